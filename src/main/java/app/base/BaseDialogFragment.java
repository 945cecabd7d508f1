/*
 * Splits a fragment's view lifecycle into abstract steps that subclasses fill in. The content view
 * is created, then bindViews runs before the view is returned. Once the view is attached,
 * initViews runs, and restoreState follows only when there is saved state. initState receives the
 * outgoing Bundle on save, and handleIntent is an optional hook that does nothing by default.
 */
package app.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base dialog that binds views as soon as the content view is created and defers loadData to
 * onDestroyView. Unlike BaseFragment, onSaveInstanceState here does not call super.
 */
public abstract class BaseDialogFragment extends Fragment {

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    public abstract void bindViews();

    public abstract void initViews();

    public abstract void initState(Bundle savedInstanceState);

    public abstract void loadData();

    public abstract void restoreState(Bundle instanceState);

    public void handleIntent(Intent intent) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews is called before onCreateView returns, so the fragment's getView() does not
        // yet return this view and bindings must go through the inflated content view.
        View contentView = createContentView(inflater, container);
        bindViews();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews();
        // On a first creation savedInstanceState is null and restoreState is skipped, so initViews
        // alone has to leave the views in a usable state.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        initState(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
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
