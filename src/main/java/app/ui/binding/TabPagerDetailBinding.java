/*
 * Binds an ItemListModel to a tab and pager screen. Setters and field-change callbacks only set
 * bits in mDirtyFlags and request a rebind. executeBindings() then takes and clears those bits and
 * reruns just the blocks whose masks they hit: the adapter from model.items goes to the pager, and
 * model.loading is passed to the container negated and to the tabs and pager as is. Bits: 0x1
 * items, 0x2 loading, 0x4 model, 0x8 full invalidation.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.adapter.MainPagerAdapter;
import app.model.ItemListModel;

public class TabPagerDetailBinding extends TabPagerBinding  {

    public final CoordinatorLayout coordinator;
    /**
     * Starts as all ones, but the constructor's invalidateAll() narrows it to 0x8 before any
     * binding pass.
     */
    public long mDirtyFlags = -1L;

    public TabPagerDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    // the mapped views are looked up once and handed to the superclass
    private TabPagerDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: local id 0 is model.items and id 1 is model.loading. These ids must
        // match the updateRegistration() calls and the onFieldChange() cases.
        super(bindingComponent, root, 2
                , (ImageView) bindings[1]
                , (FrameLayout) bindings[4]
                , (TabLayout) bindings[2]
                , (ViewPager) bindings[3]);
        this.icon.setTag(null);
        this.container.setTag(null);
        this.tabs.setTag(null);
        this.coordinator = (CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.pager.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // invalidateAll() leaves only 0x8 set. That bit lies inside both 0xd and 0xe, so the first pass binds
        // both the items and the loading state.
        this.invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelItems((c.k.n) object, fieldId);
            case 1 :
                return onChangeModelLoading((c.k.l) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelItems(c.k.n ModelItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLoading(c.k.l ModelLoading, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so a change that arrives during this pass sets its
            // bit afresh instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemListModel model = this.model;
        c.k.l ModelLoading = null;
        boolean ModelItemsModelLoadingNot = false;
        boolean ModelLoading1 = false;
        MainPagerAdapter ModelItemsGet = null;
        c.k.n ModelItems = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd combines items 0x1, model 0x4 and full 0x8. A loading change alone (0x2) gives
            // 0x2 & 0xd = 0, so the items are not read again.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (model != null) {
                        // read model.items
                        ModelItems = model.items;
                    }
                    // Runs even when ModelItems is null, so registration id 0 follows whatever
                    // value was just read.
                    updateRegistration(0, ModelItems);


                    if (ModelItems != null) {
                        // read model.items.get()
                        ModelItemsGet = (MainPagerAdapter) ModelItems.c;
                    }
            }
            // 0xe combines loading 0x2, model 0x4 and full 0x8. An items change alone gives 0x1 &
            // 0xe = 0, so the loading block is skipped.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (model != null) {
                        // read model.loading
                        ModelLoading = model.loading;
                    }
                    updateRegistration(1, ModelLoading);


                    // With no model or no loading field, ModelLoading1 stays false, so the
                    // container receives true and the tabs and pager receive false.
                    if (ModelLoading != null) {
                        // read model.loading.get()
                        ModelLoading1 = ModelLoading.c;
                    }


                    // read !model.loading.get()
                    ModelItemsModelLoadingNot = !ModelLoading1;
            }
        }
        // Only invalidateAll() sets 0x8, so the description is set on the first pass and after
        // later invalidations, never on model changes.
        if ((dirtyFlags & 0x8L) != 0) {

                if (ViewDataBinding.SDK_INT >= 4) {
                    this.icon.setContentDescription("background");
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            c.t.b0.A0(this.container, ModelItemsModelLoadingNot);
            c.t.b0.A0(this.tabs, ModelLoading1);
            c.t.b0.A0(this.pager, ModelLoading1);
        }
        // Uses the same mask as the items read, so ModelItemsGet is never passed at its default
        // merely because its block was skipped.
        if ((dirtyFlags & 0xdL) != 0) {

            c.t.b0.p0(this.pager, ModelItemsGet);
        }
    }

    @Override
    public void setModel(ItemListModel model) {
        this.model = model;
        synchronized(this) {
            // 0x4 lies in both 0xd and 0xe, so a new model re-reads and re-registers items and
            // loading on the next pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, dropping other pending bits. 0x8 alone still reaches every
            // block because it sits in 0xd and 0xe.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    /* flag mapping
        flag 0 (0x1L): model.items
        flag 1 (0x2L): model.loading
        flag 2 (0x4L): model
        flag 3 (0x8L): null
    flag mapping end*/
}
