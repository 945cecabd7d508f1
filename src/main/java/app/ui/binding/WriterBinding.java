/*
 * Abstract data binding base for a layout with three buttons and four switches, holding a
 * ResultModel and a SecureConfigClickHandler that concrete bindings receive through the two
 * abstract setters.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import androidx.databinding.ViewDataBinding;

import app.model.ResultModel;
import app.ui.controls.SecureConfigClickHandler;

public abstract class WriterBinding extends ViewDataBinding {

    public final Button firstButton;

    public final Button secondButton;

    public final Button thirdButton;

    public final Switch firstSwitch;

    public final Switch secondSwitch;

    public final Switch thirdSwitch;

    public final Switch fourthSwitch;

    public ResultModel model;
    /**
     * Hands the binding component, root and observable slot count to ViewDataBinding, then keeps
     * each view in the field named for its parameter position.
     */
    public WriterBinding(Object bindingComponent, View root, int localFieldCount, Button firstButton, Button secondButton, Button thirdButton, Switch firstSwitch, Switch secondSwitch, Switch thirdSwitch, Switch fourthSwitch) {
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.thirdSwitch = thirdSwitch;
        this.fourthSwitch = fourthSwitch;
    }

    public abstract void setModel(ResultModel model);

    public SecureConfigClickHandler presenter;
    public abstract void setPresenter(SecureConfigClickHandler presenter);
}
