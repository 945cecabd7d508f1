/*
 * Splits DialogFragment's lifecycle into abstract hooks that every subclass must implement,
 * including setOutputMode, which BaseScanActivity drives with integer mode codes. The remaining
 * lifecycle overrides only forward to super.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * Base fragment that splits the view lifecycle into abstract steps. Data loads right after the
 * content view is created, views bind before any saved state is restored, and listeners are
 * attached in onDestroyView.
 */
public abstract class BaseFragment extends DialogFragment {
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    public abstract void bindViews();

    public abstract void initListeners();

    public abstract void initState(Bundle savedInstanceState);

    public abstract void loadData();

    public abstract void restoreState(Bundle savedInstanceState);

    public abstract void setOutputMode(int mode);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = createContentView(inflater, container);
        // loadData runs before onCreateView returns, while getView() still returns null, so loaded
        // data has to reach views through the content view or later hooks.
        loadData();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews();
        // savedInstanceState is null on first creation, so restoreState runs only on re-creation,
        // and always after bindViews.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // super runs first so the DialogFragment's own dialog state is in the Bundle before
        // initState writes subclass keys.
        super.onSaveInstanceState(savedInstanceState);
        initState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        initListeners();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
