/*
 * Binds a scrolling screen of two cards, each holding one included layout, and relays a
 * StatusModel and a PresenterHolder to both included bindings. Setting either value marks a dirty
 * bit and schedules a rebind. executeBindings then copies the values into the children and runs
 * their pending bindings in the same pass. No observable field is watched here, so a rebind starts
 * only through the two setters or invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.StatusModel;
import app.ui.controls.PresenterHolder;
import com.welsaza.s1writer.R;

public class DynamicConfigBinding extends TamperBaseBinding {
    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;
    public final CardView mboundView1;
    public final CardView mboundView2;
    public final ScrollView mboundView0;
    public final RadioOptionsBinding mboundView01;
    public final SwitchFormBinding mboundView11;

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    static {
        // There are five binding slots: 0 is the scroll view, 1 and 2 are the cards, and 3 and 4
        // are the bindings of the layouts included inside cards 1 and 2.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(5);
        includes = includedLayouts;
        includedLayouts.setIncludes(1, new String[]{"partial_config_dynamic_sac_mode"}, new int[]{3}, new int[]{R.layout.partial_config_dynamic_sac_mode});
        includes.setIncludes(2, new String[]{"partial_config_dynamic_tamper_status"}, new int[]{4}, new int[]{R.layout.partial_config_dynamic_tamper_status});
        viewsWithIds = null;
    }

    public DynamicConfigBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, includes, viewsWithIds));
    }

    private DynamicConfigBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        // The -1 is overwritten by invalidateAll at the end of this constructor, which leaves only
        // the full-refresh bit 4 set.
        this.dirtyFlags = -1L;
        ScrollView scrollView = (ScrollView) bindings[0];
        this.mboundView0 = scrollView;
        scrollView.setTag(null);
        CardView cardView = (CardView) bindings[1];
        this.mboundView1 = cardView;
        cardView.setTag(null);
        RadioOptionsBinding radioOptionsBinding = (RadioOptionsBinding) bindings[3];
        this.mboundView01 = radioOptionsBinding;
        setContainedBinding(radioOptionsBinding);
        CardView cardView2 = (CardView) bindings[2];
        this.mboundView2 = cardView2;
        cardView2.setTag(null);
        SwitchFormBinding switchFormBinding = (SwitchFormBinding) bindings[4];
        this.mboundView11 = switchFormBinding;
        setContainedBinding(switchFormBinding);
        // Tags the root view with this binding so the library can find the binding from the view
        // later.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work means either this binding's own dirty bits or unexecuted bindings in either
        // child.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return this.mboundView01.hasPendingBindings() || this.mboundView11.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is full refresh; bits 1 and 2 mark the model and the presenter. Both children
            // are invalidated too, so they redraw everything on the next pass.
            this.dirtyFlags = 4L;
        }
        this.mboundView01.invalidateAll();
        this.mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        PresenterHolder presenterHolder;
        StatusModel statusModel;
        synchronized (this) {
            // The flags are read and cleared under the lock, so a setter that runs meanwhile sets
            // its bit for the next pass and is not lost.
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        StatusModel statusModel2 = this.tamperModel;
        PresenterHolder presenterHolder2 = this.tamperActions;
        long j2 = j & 6;
        // Mask 5 means model or refresh, and mask 6 means presenter or refresh. After
        // setTamperModel alone (dirty 1), only setModel is pushed to the children; after
        // invalidateAll (dirty 4), both values are pushed.
        if ((j & 5) != 0) {
            statusModel = statusModel2;
            this.mboundView01.setModel(statusModel);
            this.mboundView11.setModel(statusModel);
        } else {
            statusModel = statusModel2;
        }
        if (j2 != 0) {
            presenterHolder = presenterHolder2;
            this.mboundView01.setPresenter(presenterHolder);
            this.mboundView11.setPresenter(presenterHolder);
        } else {
            presenterHolder = presenterHolder2;
        }
        // The children are executed here, so their views show the values just pushed before this
        // call returns.
        this.mboundView01.executePendingBindings();
        this.mboundView11.executePendingBindings();
    }

    @Override
    public void setTamperModel(StatusModel statusModel) {
        this.tamperModel = statusModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setTamperActions(PresenterHolder presenterHolder) {
        this.tamperActions = presenterHolder;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
}
