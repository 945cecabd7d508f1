/*
 * Abstract base for the parameter row bindings: it keeps the spinner and label views plus the
 * DeviceModel and SpinnerSelectionHandler that Param4Binding reads in executeBindings and
 * onScrolled.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.DeviceModel;
import app.ui.controls.SpinnerSelectionHandler;

public abstract class ParamModelBinding extends ViewDataBinding {

    public final Spinner spinner;

    public final TextView label;

    public DeviceModel model;
    public SpinnerSelectionHandler presenter;

    /**
     * The guideline and space arguments are accepted for the constructor signature but are not
     * stored.
     */
    public ParamModelBinding(Object bindingComponent, View root, int localFieldCount, Guideline guideline, Space space, Spinner spinner, TextView label) {
        super(bindingComponent, root, localFieldCount);
        this.spinner = spinner;
        this.label = label;
    }

    public abstract void setModel(DeviceModel model);
    public abstract void setPresenter(SpinnerSelectionHandler presenter);
}
