/*
 * Abstract base for a tab and pager screen with an icon and a container. It stores the four views
 * passed in, and TabPagerDetailBinding implements setModel() and reads model.items and
 * model.loading from the model field when it binds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.model.ItemListModel;

public abstract class TabPagerBinding extends ViewDataBinding {

    public TabPagerBinding(Object bindingComponent, View root, int localFieldCount
         , ImageView icon
         , FrameLayout container
         , TabLayout tabs
         , ViewPager pager
        ) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.container = container;
        this.tabs = tabs;
        this.pager = pager;
    }
    public final ImageView icon;
    public final FrameLayout container;
    public final TabLayout tabs;
    public final ViewPager pager;
    public ItemListModel model;
    public abstract void setModel(ItemListModel model);
}
