/*
 * Abstract base holding a nullable BundleModel. Subclasses such as RecyclerBinding implement
 * setViewModel to store it, mark their dirty bits and request a rebind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.model.BundleModel;

public abstract class ViewModelBinding extends ViewDataBinding {

    @Nullable
    public BundleModel viewModel;

    public ViewModelBinding(Object binderComponent, View root, int buttonCount) {
        super(binderComponent, root, buttonCount);
    }

    public abstract void setViewModel(@Nullable BundleModel viewModel);
}
