package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.adapter.ConfigPagerAdapter;
import app.model.PageModel;

/**
 * Binds the tab/pager layout to a PageModel. Each bit of mDirtyFlags marks one input that changed;
 * the flag mapping at the end of the class lists them.
 */
public class CoordinatorTabPagerBinding extends TabsBinding  {

    public final CoordinatorLayout coordinator;
    public long mDirtyFlags = -1L;

    /**
     * The 5 is the number of mapped views looked up from root. The private constructor casts them
     * by index 0 to 4.
     */
    public CoordinatorTabPagerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    // the mapped views are looked up once and handed to the superclass
    private CoordinatorTabPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed fields. onFieldChange() handles them as local ids 0 (loading) and 1
        // (pages).
        super(bindingComponent, root, 2
                , (ImageView) bindings[1]
                , (FrameLayout) bindings[4]
                , (TabLayout) bindings[2]
                , (ViewPager) bindings[3]);
        this.icon.setTag(null);
        this.frame.setTag(null);
        this.tabs.setTag(null);
        this.coordinator = (CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.pager.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // invalidateAll() replaces the all-ones start value of mDirtyFlags with only 0x8. Bit 0x8 falls inside
        // both 0xd and 0xe, so the first executeBindings() pass still runs every block.
        this.invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((c.k.l) object, fieldId);
            case 1 :
                return onChangeViewModelPages((c.k.n) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(c.k.l ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPages(c.k.n ViewModelPages, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are read and cleared in one locked step. A change that arrives while executeBindings() runs sets
        // a bit again and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        c.k.l ViewModelLoading = null;
        boolean ViewModelPagesLoadingNot = false;
        c.k.n ViewModelPages = null;
        ConfigPagerAdapter ViewModelPagesGet = null;
        boolean ViewModelPagesLoading = false;
        PageModel viewModel = this.viewModel;

        // 0xf is the union of every bit this pass can act on. With no flag set, the reads below
        // are skipped entirely.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd = loading (0x1) | viewModel (0x4) | initial (0x8). A change to pages alone (0x2)
            // skips this block.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.loading
                        ViewModelLoading = viewModel.loading;
                    }
                    updateRegistration(0, ViewModelLoading);


                    // When viewModel or loading is null, ViewModelPagesLoading stays false and its
                    // negation is true.
                    if (ViewModelLoading != null) {
                        // read ViewModel.loading.get()
                        ViewModelPagesLoading = ViewModelLoading.c;
                    }


                    // read !ViewModel.loading.get()
                    ViewModelPagesLoadingNot = !ViewModelPagesLoading;
            }
            // 0xe = pages (0x2) | viewModel (0x4) | initial (0x8).
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.pages
                        ViewModelPages = viewModel.pages;
                    }
                    updateRegistration(1, ViewModelPages);


                    if (ViewModelPages != null) {
                        // read ViewModel.pages.get()
                        ViewModelPagesGet = (ConfigPagerAdapter) ViewModelPages.c;
                    }
            }
        }
        // Bit 0x8 is set only by invalidateAll(), so this runs on the first pass and not on later model
        // changes.
        if ((dirtyFlags & 0x8L) != 0) {

                if (ViewDataBinding.SDK_INT >= 4) {
                    this.icon.setContentDescription("background");
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The frame gets the negation of loading, and the tabs and pager get loading itself,
            // so the two groups always receive opposite values.
            c.t.b0.A0(this.frame, ViewModelPagesLoadingNot);
            c.t.b0.A0(this.tabs, ViewModelPagesLoading);
            c.t.b0.A0(this.pager, ViewModelPagesLoading);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The adapter is null when viewModel or pages is null, and null is still passed on.
            c.t.b0.p0(this.pager, ViewModelPagesGet);
        }
    }

    @Override
    public void setViewModel(PageModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x4 lies in both 0xd and 0xe, so replacing the model refreshes visibility and the
            // adapter together.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work while any bit is still set, including bits set after the last
            // executeBindings() pass.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.pages
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
