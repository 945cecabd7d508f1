/*
 * Abstract base for a parameter-row binding that keeps the Spinner and label TextView given to its
 * constructor and discards the guideline and spacer arguments. It declares setModel and
 * setPresenter, and NdefParam2Binding stores the values they receive in the public model and
 * presenter fields.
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

public abstract class NdefParam2BindingBase extends ViewDataBinding {
    public NdefParam2BindingBase(Object bindingComponent, View root, int localFieldCount,
                                            Guideline verticalGuideLine, Space spacer, Spinner spinner, TextView label) {
        super(bindingComponent, root, localFieldCount);
        this.spinner = spinner;
        this.label = label;
    }

    public final Spinner spinner;
    public final TextView label;

    public abstract void setModel(DeviceModel model);

    public abstract void setPresenter(SpinnerSelectionHandler presenter);

    public DeviceModel model;
    public SpinnerSelectionHandler presenter;
}
