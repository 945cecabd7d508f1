/*
 * Abstract base for a binding over a button, an icon image and a text label. The constructor
 * stores the three views it is given, and a subclass such as IconTextCancelBinding implements
 * setModel() and setPresenter() to fill the model and presenter fields and schedule a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.ImageModel;
import app.ui.controls.FormHolder;

public abstract class IconButtonBinding extends ViewDataBinding {

    public IconButtonBinding(Object bindingComponent, View root, int localFieldCount
         , Button actionButton
         , ImageView icon
         , TextView label
        ) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.icon = icon;
        this.label = label;
    }
    public final Button actionButton;
    public final ImageView icon;
    public final TextView label;
    /**
     * Null until setModel() runs; executeBindings() in a subclass reads it on each pass.
     */
    public ImageModel model;
    public FormHolder presenter;
    public abstract void setModel(ImageModel model);
    public abstract void setPresenter(FormHolder presenter);
}
