/*
 * Keeps one RecyclerView in step with the adapter held by viewModel.items. setViewModel or a
 * change on that slot sets a dirty bit, and requestRebind leads to executeBindings. That pass
 * snapshots and clears the bits, re-registers slot 0 on the current items holder and hands its
 * adapter to RvBindingAdapter.bindAdapter.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapter;
import app.model.BundleModel;
import core.binding.RvBindingAdapter;

/**
 * Binds viewModel.items to a single RecyclerView, and that adapter field is the only observed
 * slot, 0.
 */
public class RecyclerBinding extends ViewModelBinding {
    /**
     * Bits: 0x1 means slot 0 changed, 0x2 means the view model was replaced, and 0x8 means a full
     * refresh from invalidateAll. The -1 value lasts only until the constructor's invalidateAll
     * runs.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, null, null));
    }

    private RecyclerBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        super(bindingComponent, view, 1);
        RecyclerView recyclerView = (RecyclerView) views[0];
        this.recyclerView = recyclerView;

        this.recyclerView.setTag(null);

        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int sourceId, Object object, int fieldId) {
        switch (sourceId) {
            case 0:
                return onChangeViewModelAdapter((c.k.n) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelAdapter(c.k.n viewModelAdapter, int fieldId) {

        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BundleModel viewModel = this.viewModel;
        ItemAdapter viewModelAdapterGet = null;

        // Mask 0xb covers all three bits, so any pending change re-reads items. For example, after
        // setViewModel(null) the flags are 0x2, the holder is null, slot 0 is cleared and
        // bindAdapter receives a null adapter.
        long l = dirtyFlags & 0xbL;
        if (l != 0L) {
            c.k.n viewModelAdapter = viewModel != null ? viewModel.items : null;
            // Re-registering on every pass moves slot 0 to whatever holder the current view model
            // has, so a replaced holder's changes stop reaching onFieldChange.
            updateRegistration(0, viewModelAdapter);
            if (viewModelAdapter != null) {
                viewModelAdapterGet = (ItemAdapter) viewModelAdapter.c;
            }
        }

        if (l != 0L) {
            RvBindingAdapter.bindAdapter(this.recyclerView, viewModelAdapterGet);
        }
    }

    @Override
    public void setViewModel(@Nullable BundleModel viewModel) {
        this.viewModel = viewModel;

        synchronized (this) {
            dirtyFlags |= 0x2L;
        }

        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, yet 0x8 alone still passes the 0xb mask, so a full refresh
            // re-reads everything.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
