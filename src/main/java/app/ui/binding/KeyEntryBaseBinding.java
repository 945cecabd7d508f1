/*
 * Abstract data-binding base that holds the cancel button given by a subclass constructor plus a
 * ConfigClickHandler and a SettingsModel. EncryptParamsBinding's setters store these, and its
 * event handlers and executeBindings read them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import app.model.SettingsModel;
import app.ui.controls.ConfigClickHandler;

public abstract class KeyEntryBaseBinding extends ViewDataBinding {
    public final Button cancelButton;
    public ConfigClickHandler keyEntryActions;
    public SettingsModel keyEntryModel;

    public abstract void setKeyEntryActions(ConfigClickHandler configClickHandler);

    public abstract void setKeyEntryModel(SettingsModel settingsModel);

    public KeyEntryBaseBinding(Object bindingComponent, View view, int localFieldCount, Button cancelButton) {
        super(bindingComponent, view, localFieldCount);
        this.cancelButton = cancelButton;
    }
}
