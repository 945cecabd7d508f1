package app.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import c.m.d.m;

/**
 * Base dialog that binds views as soon as the content view is created and defers loadData to X.
 * Unlike BaseFragment, j0 and the later overrides here do not call super.
 */
public abstract class BaseDialogFragment extends m {

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    public abstract void bindViews();

    public abstract void initViews();

    public abstract void initState(Bundle savedInstanceState);

    public abstract void loadData();

    public abstract void restoreState(Bundle instanceState);

    public void handleIntent(Intent intent) {}

    @Override
    public void S(Bundle savedInstanceState) {
        super.S(savedInstanceState);
    }

    @Override
    public View V(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = createContentView(inflater, container);
        bindViews();
        return contentView;
    }

    @Override
    public void m0(View view, Bundle savedInstanceState) {
        initViews();
        // restoreState runs only when there is saved state to restore.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    public void j0(Bundle savedInstanceState) {
        initState(savedInstanceState);
    }

    @Override
    public void X() {
        F = true;
        loadData();
    }

    @Override
    public void k0() {
        F = true;
    }

    @Override
    public void l0() {
        F = true;
    }

    @Override
    public void W() {
        F = true;
    }

    @Override
    public void e0() {
        F = true;
    }

    @Override
    public void i0() {
        F = true;
    }
}
