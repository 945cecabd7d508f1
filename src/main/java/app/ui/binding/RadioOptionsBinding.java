/*
 * Abstract base holding an action button and four radio options, passed in by a subclass
 * constructor, plus a model and presenter that the subclass fills through the abstract setters. In
 * SacModeBinding, neither field drives executeBindings(): the model receives a mode code when the
 * checked radio changes, and the presenter is used on button clicks.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.databinding.ViewDataBinding;

import app.model.StatusModel;
import app.ui.controls.PresenterHolder;

public abstract class RadioOptionsBinding extends ViewDataBinding {

    public RadioOptionsBinding(Object bindingComponent, View root, int localFieldCount
         , Button actionButton
         , RadioButton fixedOption
         , RadioButton changingOption
         , RadioButton startChangingOption
         , RadioButton stopChangingOption
        ) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.fixedOption = fixedOption;
        this.changingOption = changingOption;
        this.startChangingOption = startChangingOption;
        this.stopChangingOption = stopChangingOption;
    }
    public final Button actionButton;
    public final RadioButton fixedOption;
    public final RadioButton changingOption;
    public final RadioButton startChangingOption;
    public final RadioButton stopChangingOption;
    /**
     * Null until setModel(); any handler reading it must allow for that.
     */
    public StatusModel model;
    public PresenterHolder presenter;
    public abstract void setModel(StatusModel model);
    public abstract void setPresenter(PresenterHolder presenter);
}
