package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import c.m.d.l;

/**
 * Base fragment that splits the view lifecycle into abstract steps. Data loads right after the
 * content view is created, views bind before any saved state is restored, and listeners are
 * attached in X.
 */
public abstract class BaseFragment extends l {
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    public abstract void bindViews();

    public abstract void initListeners();

    public abstract void initState(Bundle savedInstanceState);

    public abstract void loadData();

    public abstract void restoreState(Bundle savedInstanceState);

    public abstract void setOutputMode(int mode);


    @Override
    public void S(Bundle savedInstanceState) {
        super.S(savedInstanceState);
    }

    @Override
    public View V(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view exists before loadData runs.
        View contentView = createContentView(inflater, container);
        loadData();
        return contentView;
    }

    @Override
    public void m0(View view, Bundle savedInstanceState) {
        bindViews();
        // restoreState runs only when there is saved state to restore.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    public void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        initState(savedInstanceState);
    }

    @Override
    public void k0() {
        super.k0();
    }

    @Override
    public void X() {
        super.X();
        initListeners();
    }

    @Override
    public void l0() {
        super.l0();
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
