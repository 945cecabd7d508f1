package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import app.model.SettingsModel;
import app.ui.controls.ConfigClickHandler;

/**
 * Base for confirm bindings that have an OK button, a settings model and click actions.
 */
public abstract class ConfirmBaseBinding extends ViewDataBinding {
    public ConfigClickHandler confirmActions;
    public SettingsModel confirmModel;
    public final Button okButton;

    public abstract void setConfirmActions(ConfigClickHandler configClickHandler);

    public abstract void setConfirmModel(SettingsModel settingsModel);

    /**
     * okButton is the view the subclass mapped from the layout. localFieldCount goes to the
     * parent's field tracker.
     */
    public ConfirmBaseBinding(Object bindingComponent, View view, int localFieldCount, Button okButton) {
        super(bindingComponent, view, localFieldCount);
        this.okButton = okButton;
    }
}
