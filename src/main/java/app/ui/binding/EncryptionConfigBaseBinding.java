/*
 * Declares a binding that holds a SettingsModel and a ConfigClickHandler, which subclasses set
 * through the two abstract setters; the constructor only forwards to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.model.SettingsModel;
import app.ui.controls.ConfigClickHandler;

public abstract class EncryptionConfigBaseBinding extends ViewDataBinding {
    public SettingsModel model;
    public ConfigClickHandler actions;

    public abstract void setModel(SettingsModel settingsModel);
    public abstract void setActions(ConfigClickHandler configClickHandler);

    public EncryptionConfigBaseBinding(Object obj, View view, int i) {
        super(obj, view, i);
    }
}
