package app.ui.controls;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import app.listener.Selectable;
import app.model.SettingsModel;
import app.nfc.dialog.WarningDialogFragment;
import app.ui.config.EncryptionSettingFragment;

import com.welsaza.s1writer.R;

/**
 * Routes clicks from the encryption settings screen to its fragment after checking input lengths.
 */
public class ConfigClickHandler {

    @NonNull
    public final Selectable presenter;

    public ConfigClickHandler(@NonNull Selectable presenter) {
        this.presenter = presenter;
    }

    /**
     * Checks the key and timestamps (hex text of their length) and the user data length before the
     * selected action is started.
     */
    public void validateAndSubmit(@NonNull View view, @NonNull SettingsModel viewModel) {
        // The cast throws if the presenter is anything other than an EncryptionSettingFragment.
        EncryptionSettingFragment presenter = (EncryptionSettingFragment) this.presenter;

        // Cleared first so a rejected click leaves no action selected.
        presenter.selectedId = 0;
        switch (view.getId()) {
            case R.id.btn_key:
                // The key is only checked when detection is on and must be exactly 32 hex
                // characters; a timestamp is 8 hex characters, spaces counting as zeros.
                if (viewModel.detectEnabled.get() &&
                        !viewModel.memoryKey.get().matches("[0-9A-Fa-f]{32}")) {
                    Toast.makeText(presenter.getContext(), "Invalid Key", Toast.LENGTH_SHORT).show();
                    return;
                } else if ((viewModel.tamperEnabled.get() &&
                        !viewModel.configKey.get().matches("[0-9A-Fa-f ]{8}")) ||
                        (viewModel.ndefEnabled.get() &&
                                !viewModel.modeText.get().matches("[0-9A-Fa-f ]{8}"))) {
                    Toast.makeText(presenter.getContext(), "Invalid Timestamp", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.btn_user_data: {
                String data = viewModel.messageText.get();
                // Null is rejected; an empty string passes, and up to 32 bytes are allowed.
                if (data == null || data.getBytes().length > 32) {
                    Toast.makeText(presenter.getContext(), "Invalid User Data", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            }
            default:
                break;
        }
        // Only reached when every check passed, so the fragment never starts with bad input.
        presenter.selectedId = view.getId();
        presenter.initFragment();
    }

    /**
     * Shows the warning dialog only while detection is on; the view and flag arguments are not
     * read.
     */
    public void showWarningIfNeeded(@NonNull View unused,
                                    boolean disabled, @NonNull SettingsModel viewModel) {
        EncryptionSettingFragment presenter = (EncryptionSettingFragment) this.presenter;

        FragmentManager manager = presenter.getParentFragmentManager();
        if (viewModel.detectEnabled.get()) {
            WarningDialogFragment dialog = new WarningDialogFragment();
            dialog.mode = 1;
            // With no fragment manager the dialog is built but never shown.
            if (manager != null) {
                dialog.show(manager, "warning");
            }
        }
    }

}
