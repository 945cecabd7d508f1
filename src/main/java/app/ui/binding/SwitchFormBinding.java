/*
 * Abstract base for a form with an action button, a text input and a switch. The constructor
 * stores the views it is given, and the model and presenter are filled only through the abstract
 * setModel() and setPresenter(), which a concrete binding implements.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import app.model.StatusModel;
import app.ui.controls.PresenterHolder;

public abstract class SwitchFormBinding extends ViewDataBinding {

    public SwitchFormBinding(Object bindingComponent, View root, int localFieldCount
         , Button actionButton
         , TextInputEditText input
         , Switch toggle
        ) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.input = input;
        this.toggle = toggle;
    }
    public final Button actionButton;
    public final TextInputEditText input;
    public final Switch toggle;
    /**
     * Both fields stay null until their setters run, so any reader must check for null.
     */
    public StatusModel model;
    public PresenterHolder presenter;
    public abstract void setModel(StatusModel model);
    public abstract void setPresenter(PresenterHolder presenter);
}
