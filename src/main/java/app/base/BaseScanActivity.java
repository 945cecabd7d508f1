/*
 * Owns one child BaseFragment and drives it with integer output modes. initFragment shows a
 * WriteProgressDialogFragment in the parent fragment manager and keeps it as the child.
 * dispatchDeviceCheck, onSwitchChanged and observeDetection then pass mode codes to it, and
 * onStart dismisses it if it is still added.
 */
package app.base;

import app.nfc.dialog.TapDialogFragment;
import app.nfc.dialog.WarningDialogFragment;
import app.nfc.dialog.WriteProgressDialogFragment;
import app.ui.util.SchedulerTransformer;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public abstract class BaseScanActivity extends BaseDialogFragment {

    public BaseFragment fragment;

    public void initFragment() {
        WriteProgressDialogFragment progressDialog = new WriteProgressDialogFragment();
        progressDialog.showWithMode(getParentFragmentManager(), getClass().getSimpleName(), 0);
        fragment = progressDialog;
    }

    public boolean dispatchDeviceCheck() {
        // Nothing is dispatched unless the child is present and isAdded() holds; the result reflects isAdded()
        // after the mode change.
        if (fragment == null || !fragment.isAdded()) {
            return false;
        }

        // The mode depends on the child's type: a progress dialog gets 1, a tap dialog gets 5, a
        // warning dialog is left unchanged, and any other type gets -1.
        if (fragment instanceof WriteProgressDialogFragment) {
            fragment.setOutputMode(1);
        } else if (fragment instanceof TapDialogFragment) {
            fragment.setOutputMode(5);
        } else if (!(fragment instanceof WarningDialogFragment)) {
            fragment.setOutputMode(-1);
        }

        return fragment.isAdded();
    }


    @Override
    public void initViews() {}


    @Override
    public void onStart() {
        super.onStart();
        if (fragment != null && fragment.isAdded()) {
            fragment.dismiss();
        }
    }

    public void onSwitchChanged(Boolean enabled) {
        fragment.setOutputMode(enabled ? 4 : 2);
    }

    public void observeDetection(boolean enabled) {
        // Emits the flag after 500 ms on the schedulers supplied by SchedulerTransformer, then
        // sends 3 when detection is on and 2 when it is off.
        SchedulerTransformer.getInstance()
                .applySchedulers(Observable.just(enabled).delay(500, TimeUnit.MILLISECONDS)
                        .doOnNext((final Boolean detect) -> fragment.setOutputMode(detect ? 3 : 2)))
                .subscribe();
    }
}
