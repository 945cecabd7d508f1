/*
 * Declares the shared shape of a data-binding class for a screen with two buttons and five
 * included sections (URL, prefix, message, info and user data). Subclasses receive a DeviceModel
 * and a SpinnerSelectionHandler through the two abstract setters and keep them in the public
 * fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import app.model.DeviceModel;
import app.ui.controls.SpinnerSelectionHandler;

public abstract class ButtonsBaseBinding extends ViewDataBinding {
    public DeviceModel model;
    public SpinnerSelectionHandler actions;
    public final Button firstButton;
    public final Button secondButton;
    public final DynamicDataBaseBinding urlSection;
    public final SpinnerBaseBinding prefixSection;
    public final NdefParam2BindingBase messageSection;
    public final NdefParam3BindingBase infoSection;
    public final ParamModelBinding userDataSection;

    /**
     * Each section is passed to setContainedBinding right after it is stored. This links the child
     * binding to this one as its container.
     */
    public ButtonsBaseBinding(Object bindingComponent, View view, int i, Button firstButton, Button secondButton, DynamicDataBaseBinding urlSection, SpinnerBaseBinding prefixSection, NdefParam2BindingBase messageSection, NdefParam3BindingBase infoSection, ParamModelBinding userDataSection) {
        super(bindingComponent, view, i);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.urlSection = urlSection;
        setContainedBinding(urlSection);
        this.prefixSection = prefixSection;
        setContainedBinding(prefixSection);
        this.messageSection = messageSection;
        setContainedBinding(messageSection);
        this.infoSection = infoSection;
        setContainedBinding(infoSection);
        this.userDataSection = userDataSection;
        setContainedBinding(userDataSection);
    }

    public abstract void setModel(DeviceModel deviceModel);
    public abstract void setActions(SpinnerSelectionHandler spinnerSelectionHandler);
}
