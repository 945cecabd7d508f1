/*
 * Abstract data-binding base that holds the OK button passed in by a subclass constructor, plus a
 * ConfigClickHandler and a SettingsModel that concrete bindings assign through the two abstract
 * setters.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import app.model.SettingsModel;
import app.ui.controls.ConfigClickHandler;

public abstract class ConfirmBaseBinding extends ViewDataBinding {
    public ConfigClickHandler mActions;
    public SettingsModel mModel;
    public final Button mboundView1;

    public abstract void setActions(ConfigClickHandler configClickHandler);

    public abstract void setModel(SettingsModel settingsModel);

    public ConfirmBaseBinding(Object bindingComponent, View view, int localFieldCount, Button okButton) {
        super(bindingComponent, view, localFieldCount);
        this.mboundView1 = okButton;
    }
}
