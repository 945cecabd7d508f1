/*
 * Declares a binding with one spinner and its label, holding a DeviceModel and a
 * SpinnerSelectionHandler that subclasses set through the abstract setters. The guideline and
 * space passed to the constructor are not kept.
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

public abstract class SpinnerBaseBinding extends ViewDataBinding {
    public DeviceModel model;
    public SpinnerSelectionHandler actions;
    public final Spinner spinner;
    public final TextView label;

    public SpinnerBaseBinding(Object bindingComponent, View view, int i, Guideline guideline, Space space, Spinner spinner, TextView textView) {
        super(bindingComponent, view, i);
        this.spinner = spinner;
        this.label = textView;
    }

    public abstract void setModel(DeviceModel deviceModel);
    public abstract void setActions(SpinnerSelectionHandler spinnerSelectionHandler);
}
