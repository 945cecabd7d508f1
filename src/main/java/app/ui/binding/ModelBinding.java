/*
 * Abstract binding base that holds a BundleModel; ListBinding implements setModel by storing it
 * and requesting a rebind.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.model.BundleModel;

public abstract class ModelBinding extends ViewDataBinding {
    public BundleModel model;

    public ModelBinding(final Object bindingComponent, final View root, final int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setModel(BundleModel p0);
}
