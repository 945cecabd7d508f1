/*
 * Handles a spinner selection by writing the chosen position into one of DeviceModel's int values,
 * picked by the spinner's view id. When the model has a subtitle, the handler then applies the
 * configuration through CheckFragment and re-enables the spinner. Without a subtitle, the spinner
 * is disabled and a toast asks the user to run a check first.
 */
package app.ui.controls;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableInt;

import app.listener.Dismissible;
import app.model.DeviceModel;
import app.ui.config.CheckFragment;

import com.welsaza.s1writer.R;

public class SpinnerSelectionHandler {

    @NonNull
    public final Dismissible presenter;

    public SpinnerSelectionHandler(@NonNull Dismissible presenter) {
        this.presenter = presenter;
    }

    public void onItemSelected(@NonNull View spinner, int index,
                               int viewId,  @NonNull DeviceModel model) {
        // The presenter must be a CheckFragment; any other Dismissible fails this cast.
        CheckFragment presenter = (CheckFragment) this.presenter;

        // The index is still stored below even when this branch disables the spinner.
        if (model.subtitle.get() == null) {
            spinner.setEnabled(false);
            Toast.makeText(presenter.getContext(), "Please click 'Check' for check mode first.", Toast.LENGTH_SHORT).show();
        }

        // store the selected position in the value that belongs to the spinner
        ObservableInt integerValue;
        // Each branch writes only an index that differs from the stored one; a view id not listed
        // here stores nothing.
        if (viewId == R.id.spn_param_1) {
            integerValue = model.status;
            if (index != integerValue.get()) {
                integerValue.set(index);
            }
        } else if (viewId == R.id.spn_param_2) {
            integerValue = model.mode;
            if (index != integerValue.get()) {
                integerValue.set(index);
            }
        } else if (viewId == R.id.spn_param_3) {
            integerValue = model.level;
            if (index != integerValue.get()) {
                integerValue.set(index);
            }
        } else if (viewId == R.id.spn_param_4) {
            integerValue = model.type;
            if (index != integerValue.get()) {
                integerValue.set(index);
            }
        } else if (viewId == R.id.spn_prefix_select) {
            integerValue = model.progress;
            if (index != integerValue.get()) {
                integerValue.set(index);
            }
        }

        // The subtitle is checked after the store, so applyConfig sees the new index; with
        // spn_param_2 and index 2, for example, model.mode becomes 2 before the config is applied.
        if (model.subtitle.get() != null) {
            presenter.applyConfig(model, presenter.getContext(), false);
            spinner.setEnabled(true);
        }
    }

}
