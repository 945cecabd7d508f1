/*
 * Abstract base binding that exposes an icon, a frame, a TabLayout and a ViewPager from one
 * layout, together with the PageModel they display. Subclasses map the views, pass them to this
 * constructor and implement setViewModel to supply the model.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.model.PageModel;

public abstract class TabsBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final ViewPager pager;

    public PageModel viewModel;

    public TabsBinding(Object tag, @NonNull View root, int index,
                       @NonNull ImageView icon, @NonNull FrameLayout frame,
                       @NonNull TabLayout tabs, @NonNull ViewPager pager) {
        super(tag, root, index);
        this.icon = icon;
        this.frame = frame;
        this.tabs = tabs;
        this.pager = pager;
    }

    public abstract void setViewModel(@Nullable PageModel viewModel);

}
