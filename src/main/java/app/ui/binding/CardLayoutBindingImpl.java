package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapter;

import app.model.ItemModel;
import app.ui.controls.SecretHolder;

/**
 * Binds one card row (layout item_card) to an ItemModel: name to the title, description to the
 * subtitle, the child entries' adapter to the nested list and the selected colour resource to the
 * card background.
 */
public class CardLayoutBindingImpl extends CardLayoutBinding {
    // bits 0x1 name, 0x2 description, 0x4 selected, 0x8 keyViewModel, 0x10 configInputModel,
    // 0x20 initial binding, 0x40 items
    public long dirtyFlags = -1L;
    // The nested list of the row's child entries.
    public final RecyclerView mboundView3;

    public CardLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the root card, 1 the title, 2 the subtitle and 3 the nested list.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private CardLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed fields: name as local id 0, description as 1, selected as 2 and items as 3.
        super(bindingComponent, root, 4, (CardView) bindings[0], (TextView) bindings[2], (TextView) bindings[1]);
        this.mboundView3 = (RecyclerView) bindings[3];
        // Clearing the mapped views' tags also removes the layout tag from the root card, so the
        // same root would fail checkTag if it were bound again.
        this.mboundView3.setTag(null);
        this.cardView.setTag(null);
        this.titleLabel.setTag(null);
        this.subtitleLabel.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // The first pass runs every group, because 0x20 is in all four masks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces all bits with 0x20. Since 0x20 is part of every mask below, no group
            // is skipped.
            dirtyFlags = 0x20L;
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0-2 mark dirty bit 1 << n, id 3 bit 0x40; only fieldId 0 (the whole value)
        // counts.
        if (localFieldId < 0 || localFieldId > 3 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= localFieldId == 3 ? 0x40L : 1L << localFieldId;
        }
        return true;
    }

    @Override
    public void setKeyViewModel(@Nullable ItemModel keyViewModel) {
        this.keyViewModel = keyViewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setConfigInputModel(@Nullable SecretHolder configInputModel) {
        // Only kept for the row's owner; no view depends on it.
        this.configInputModel = configInputModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Taking and clearing the bits under the lock means changes made during binding mark
            // the next pass.
            this.dirtyFlags = 0L;
        }
        // With a null model, every group unregisters its observable and binds null or 0.
        ItemModel model = this.keyViewModel;
        String name = null;
        String description = null;
        int selected = 0;
        ItemAdapter items = null;

        // 0x29 = name (0x1) | model (0x8) | initial (0x20).
        if ((dirtyFlags & 0x29L) != 0) {
            c.k.n<String> modelName = model != null ? model.name : null;
            // Registering the new observable, or null, under the same local id replaces the
            // previous one, so a swapped-out model stops triggering this binding.
            updateRegistration(0, modelName);
            name = modelName != null ? modelName.c : null;
        }
        // 0x2a = description (0x2) | model | initial.
        if ((dirtyFlags & 0x2aL) != 0) {
            c.k.n<String> modelDescription = model != null ? model.description : null;
            updateRegistration(1, modelDescription);
            description = modelDescription != null ? modelDescription.c : null;
        }
        // 0x2c = selected (0x4) | model | initial.
        if ((dirtyFlags & 0x2cL) != 0) {
            c.k.o modelSelected = model != null ? model.selected : null;
            updateRegistration(2, modelSelected);
            selected = modelSelected != null ? modelSelected.c : 0;
        }
        // 0x68 = items (0x40) | model | initial.
        if ((dirtyFlags & 0x68L) != 0) {
            c.k.n<ItemAdapter> modelItems = model != null ? model.items : null;
            updateRegistration(3, modelItems);
            items = modelItems != null ? modelItems.c : null;
        }

        // Views are written only for groups whose bits were set, using the values read above.
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(this.titleLabel, name);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            TextViewBindingAdapter.setText(this.subtitleLabel, description);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            c.t.b0.o0(this.mboundView3, items);
        }
        // selected holds a colour resource id; 0 means none chosen yet, and the card keeps its
        // colour.
        if ((dirtyFlags & 0x2cL) != 0 && selected != 0) {
            this.cardView.setCardBackgroundColor(ViewDataBinding.getColorFromResource(this.cardView, selected));
        }
    }
}
