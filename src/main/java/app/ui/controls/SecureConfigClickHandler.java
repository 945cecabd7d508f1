package app.ui.controls;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.listener.Expandable;
import app.model.ResultModel;
import app.ui.config.ProtectionConfigFragment;

import com.welsaza.s1writer.R;

/**
 * Routes clicks on the protection screen to its fragment after checking inputs.
 */
public class SecureConfigClickHandler {

    @NonNull
    public final Expandable presenter;

    public SecureConfigClickHandler(@NonNull Expandable presenter) {
        this.presenter = presenter;
    }

    /**
     * Checks the memory point and keys (hex text of their length) before the selected action is
     * started.
     */
    public void handleClick(@NonNull View view, @NonNull ResultModel viewModel) {
        ProtectionConfigFragment presenter = (ProtectionConfigFragment) this.presenter;

        // Cleared first so a rejected click leaves no action selected.
        presenter.actionId = 0;
        switch (view.getId()) {
            case R.id.btn_config_secure_memory_point: {
                String message = viewModel.message.get();
                // The memory point must be one or two hex characters before its keys are checked.
                if (message == null || !message.matches("[0-9A-Fa-f]{1,2}")) {
                    Toast.makeText(presenter.getContext(), "Invalid Secure MemoryPoint", Toast.LENGTH_SHORT).show();
                } else if (!String.valueOf(viewModel.label.get()).matches("[0-9A-Fa-f]{32}") ||
                        !String.valueOf(viewModel.hint.get()).matches("[0-9A-Fa-f]{32}")) {
                    Toast.makeText(presenter.getContext(), "Invalid Key", Toast.LENGTH_SHORT).show();
                } else {
                    presenter.actionId = view.getId();
                    presenter.initFragment();
                }
                break;
            }
            case R.id.btn_config_clear_authen:
                // Both keys must be exactly 32 hex characters; a key never typed (null) counts as
                // wrong.
                if (!String.valueOf(viewModel.detail.get()).matches("[0-9A-Fa-f]{32}") ||
                        !String.valueOf(viewModel.title.get()).matches("[0-9A-Fa-f]{32}")) {
                    Toast.makeText(presenter.getContext(), "Invalid Key", Toast.LENGTH_SHORT).show();
                } else {
                    presenter.actionId = view.getId();
                    presenter.initFragment();
                }
                break;
            // Other buttons start their action without any check.
            default:
                presenter.actionId = view.getId();
                presenter.initFragment();
                break;
        }
    }

}
