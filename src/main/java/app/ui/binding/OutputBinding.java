/*
 * Binds a card layout's views to a BundleModel and a TimerHolder using dirty bits. Setters and
 * observed-field callbacks set bits in dirtyFlags and request a rebind. executeBindings later
 * snapshots and clears those bits, then updates only the views whose bits are set. The model's
 * text and items fields are registered as observed slots 0 and 1, so their changes return through
 * onFieldChange, while edits to the input text flow back through inputTextChangeListener. Switch
 * toggles reach onItemChecked through checkedListener, which hands the view and the current model
 * to the presenter.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapter;
import app.ui.listeners.CheckedChangeListener;
import app.ui.controls.TimerHolder;
import app.model.BundleModel;

public class OutputBinding extends CardBinding implements
        CheckedChangeListener.CheckedHandler {
    // Fields
    public final NestedScrollView scrollView;
    public final TextView modeLabel;
    public final TextView inputText;
    public final Switch outputSwitch;
    public final RecyclerView recyclerView;

    // Dirty bits of the pending bindings
    public long dirtyFlags = -1;

    public final CompoundButton.OnCheckedChangeListener checkedListener;

    /**
     * Ignores id and isChecked, and reads model and presenter at toggle time, so a presenter set
     * later takes effect without a rebind. With no presenter the toggle does nothing, and the
     * model passed may be null.
     */
    @Override
    public final void onItemChecked(int id, CompoundButton view, boolean isChecked) {
        BundleModel model = this.model;
        TimerHolder presenter = this.presenter;
        if (presenter != null)
            presenter.presenter.onClick(view, model);
    }

    /**
     * Marks 0x4, which both the 0x15 and 0x16 masks include, so the next executeBindings re-reads
     * and re-registers both the text and items fields of the new model.
     */
    @Override
    public void setModel(BundleModel Model) {
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Bit 0x8 is tested by no branch of executeBindings, because the presenter is only read when
     * the switch is toggled.
     */
    @Override
    public void setPresenter(TimerHolder Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0)
                return true;
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, and 0x10 alone is enough because the 0x15 and 0x16 masks
            // both contain it, so the pass redoes every view.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int fieldId, final Object observable,
                                 final int change) {
        // fieldId matches the slot given to updateRegistration: 0 for the text field, 1 for items.
        // Only change 0 sets a bit; any other change or unknown id returns false, so no rebind
        // follows.
        switch (fieldId) {
            case 0: {
                c.k.n<String> value = (c.k.n<String>) observable;
                if (change == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            }
            case 1: {
                c.k.n<ItemAdapter> value = (c.k.n<ItemAdapter>) observable;
                if (change == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    // Writes the edited text back into the model
    public InverseBindingListener inputTextChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String newValue = TextViewBindingAdapter.getTextString(inputText);
            BundleModel Model = model;
            // With no model or no text field the edit is written nowhere.
            if ((Model != null)) {
                c.k.n<String> modelValue = Model.text;
                if ((modelValue != null)) {
                    modelValue.r(newValue);
                }
            }
        }
    };

    public OutputBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 7, null, null));
    }

    private OutputBinding(DataBindingComponent component, View root, Object[] fieldBindings) {
        // Indexes come from mapBindings over 7 views, and the 2 matches the two observed slots 0
        // and 1. Clearing each view's tag below removes the tags used during mapping.
        super(component, root, 2, (CardView) fieldBindings[4], (CardView) fieldBindings[1]);
        this.firstCard.setTag(null);
        this.secondCard.setTag(null);
        this.scrollView = (NestedScrollView) fieldBindings[0];
        this.scrollView.setTag(null);
        this.modeLabel = (TextView) fieldBindings[2];
        this.modeLabel.setTag(null);
        this.inputText = (TextView) fieldBindings[3];
        this.inputText.setTag(null);
        this.outputSwitch = (Switch) fieldBindings[5];
        this.outputSwitch.setTag(null);
        this.recyclerView = (RecyclerView) fieldBindings[6];
        this.recyclerView.setTag(null);
        // Stores this binding on the root under the data binding id so it can be found from the
        // view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        checkedListener = new CheckedChangeListener(this, 1);
        // Sets only the full-rebind bit, so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the bits under the lock, so a change arriving mid-pass sets fresh
        // bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String modelModel = null;
        BundleModel Model = this.model;
        ItemAdapter modelItems = null;

        // 0x17 covers every bit except the presenter bit. For example, if only the text field
        // changed (0x1), 0x1 & 0x15 is nonzero and 0x1 & 0x16 is zero, so only the text is
        // re-read.
        if ((dirtyFlags & 0x17L) != 0) {
            if ((dirtyFlags & 0x15L) != 0) {
                {
                    c.k.n<String> modelValue = null;
                    if (Model != null) {
                        modelValue = Model.text;
                    }
                    // Called even with null, so slot 0 follows the current model and the old field
                    // is dropped when the model changes.
                    updateRegistration(0, modelValue);
                    if (modelValue != null) {
                        modelModel = modelValue.c;
                    }
                }
            }
            if ((dirtyFlags & 0x16L) != 0) {
                {
                    c.k.n<ItemAdapter> modelValue = null;
                    if (Model != null) {
                        modelValue = Model.items;
                    }
                    updateRegistration(1, modelValue);

                    if (modelValue != null) {
                        modelItems = modelValue.c;
                    }
                }
            }
        }
        // Runs only after invalidateAll, since the static label, the text watcher and the switch
        // listener need setting only once.
        if ((dirtyFlags & 0x10L) != 0) {
            {
                c.t.b0.q0(this.firstCard, 2);
                c.t.b0.q0(this.secondCard, 2);
                TextViewBindingAdapter.setText(this.modeLabel, "Mode of IC:");
                // Bindings applied only on a full rebind
                TextViewBindingAdapter.setTextWatcher(this.inputText, null, null, null, inputTextChangeListener);
                Switch view = this.outputSwitch;
                CompoundButton.OnCheckedChangeListener listener = this.checkedListener;
                if (listener == null)
                    view.setOnCheckedChangeListener(null);
                else
                    view.setOnCheckedChangeListener((buttonView, isChecked)
                            -> c.t.b0.T(listener, view, buttonView, isChecked));
                c.t.b0.u0(this.outputSwitch, "Show Output Type", null, null, false);
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // modelModel stays null when the model or its text field is null, so the view is given
            // null.
            TextViewBindingAdapter.setText(this.inputText, modelModel);
        }
        if ((dirtyFlags & 0x16L) != 0) c.t.b0.o0(this.recyclerView, modelItems);
    }
}
