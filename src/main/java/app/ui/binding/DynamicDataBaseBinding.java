/*
 * Declares the views of the dynamic-data section (a type spinner, a URL input layout and four
 * labels), plus the DeviceModel and SpinnerSelectionHandler that subclasses bind through the two
 * abstract setters.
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
import com.google.android.material.textfield.TextInputLayout;

public abstract class DynamicDataBaseBinding extends ViewDataBinding {
    public DeviceModel model;
    public SpinnerSelectionHandler actions;
    public final Spinner typeSpinner;
    public final TextInputLayout urlLayout;
    public final TextView titleLabel;
    public final TextView messageLabel;
    public final TextView prefixLabel;
    public final TextView infoLabel;

    /**
     * The guideline and the four spaces are accepted but not stored. Only the spinner, the input
     * layout and the four labels, in parameter order, become fields.
     */
    public DynamicDataBaseBinding(Object bindingComponent, View view, int i, Guideline guideline, Space space, Space space2, Space space3, Space space4, Spinner spinner, TextInputLayout textInputLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        super(bindingComponent, view, i);
        this.typeSpinner = spinner;
        this.urlLayout = textInputLayout;
        this.titleLabel = textView;
        this.messageLabel = textView2;
        this.prefixLabel = textView3;
        this.infoLabel = textView4;
    }

    public abstract void setModel(DeviceModel deviceModel);

    public abstract void setActions(SpinnerSelectionHandler spinnerSelectionHandler);
}
