/*
 * Binds a layout whose root is a RecyclerView to a BundleModel: the ItemAdapter held in
 * model.items is read and handed, with the RecyclerView, to c.t.b0.o0. The setter, the observable
 * callback and invalidateAll only set bits in dirtyFlags and request a rebind. executeBindings
 * takes and clears the bits under the lock and reapplies the adapter when bit 0x1 (items changed),
 * 0x2 (new model) or 0x8 (full refresh) is set.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapter;
import app.model.BundleModel;

public class ListBinding extends ModelBinding {
    public long dirtyFlags;

    public final RecyclerView recyclerView;

    public ListBinding(final DataBindingComponent bindingComponent, final View root) {
        // One slot and no id map: the root RecyclerView is the only bound view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    // The views are looked up once and then handed to the real constructor
    private ListBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 1);
        dirtyFlags = -1;
        this.recyclerView = ((RecyclerView) bindings[0]);
        this.recyclerView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The full-refresh bit lies inside the 0xB mask, so the first executeBindings reads
            // the adapter even before any model is set.
            dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(final int localFieldId, Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeModelItems((ObservableField) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeModelItems(ObservableField object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setModel(BundleModel model) {
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableField items = null;
        BundleModel model = this.model;
        ItemAdapter adapter = null;
        if ((dirtyFlags & 0xB) != 0x0L) {
            if (model != null) {
                items = model.items;
            }
            // Points slot 0 at the current items observable, so a later set on it calls
            // onFieldChange with slot 0 and marks bit 0x1; a null model or null items leaves
            // adapter null for the call below.
            updateRegistration(0, items);

            if (items != null) {
                // The value is cast to ItemAdapter, so items must hold one, or a
                // ClassCastException is thrown here.
                adapter = (ItemAdapter) items.get();
            }
        }

        if ((dirtyFlags & 0xB) != 0x0L) {
            c.t.b0.o0(this.recyclerView, adapter);
        }
    }
}
