/*
 * Keeps the URL field and the type spinner in step with a DeviceModel in both directions. Model
 * changes arrive through two observed slots, title and progress, which set dirty bits, and
 * executeBindings rereads only the values those bits cover. User edits flow back into the title
 * through the inverse listener. Spinner selections and text changes go through the ScrollHandler
 * and TextHandler callbacks to the SpinnerSelectionHandler. The first pass after construction also
 * sets the fixed labels, the hint and the listeners.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.model.DeviceModel;
import app.ui.adapters.ItemListener;
import app.ui.adapters.ToggleBinding;
import app.ui.config.CheckFragment;
import app.ui.controls.SpinnerSelectionHandler;
import app.ui.listeners.ScrollListener;
import app.ui.listeners.TextChangeListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welsaza.s1writer.R;

/**
 * Binding for the NDEF URL section: a type spinner bound to the model's progress and a URL field bound
 * to its title.
 */
public class NdefUrlBinding extends DynamicDataBaseBinding implements ScrollListener.ScrollHandler, TextChangeListener.TextHandler {
    /**
     * Maps the ids of views that carry no binding tag to slots 8 to 12 (the guideline and four
     * spaces), so mapBindings can place them in the 13-slot array.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    // Writes the edited URL text back into the model.
    public InverseBindingListener urlTextInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(NdefUrlBinding.this.urlInput);
            DeviceModel deviceModel = NdefUrlBinding.this.model;
            // An edit made while no model or no title field is set is dropped. Otherwise, setting
            // the title notifies slot 0, which marks bit 1 and schedules a rebind.
            if (deviceModel != null) {
                ObservableField<String> title = deviceModel.title;
                if (title != null) {
                    title.set(text);
                }
            }
        }
    };
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;
    public final TextInputEditText urlInput;
    public final ItemListener typeSpinnerandroidSelectedItemPositionAttrChanged;
    public final ToggleBinding urlandroidTextAttrChanged;

    static {
        viewIdMap.put(R.id.guideline_vertical_30, 8);
        viewIdMap.put(R.id.space_title, 9);
        viewIdMap.put(R.id.space_prefix, 10);
        viewIdMap.put(R.id.space_message, 11);
        viewIdMap.put(R.id.space_dynamic_title, 12);
    }

    @Override
    public boolean onFieldChange(int i, Object observable, int fieldId) {
        // Slot 0 is the model's title field, slot 1 its progress value; each sets its own dirty bit.
        switch (i) {
            case 0:
                ObservableField<String> titleObservable = (ObservableField<String>) observable;
                // Only whole-value changes (field id 0) count; any other property id is ignored
                // and reported as unhandled.
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            case 1:
                ObservableInt progressObservable = (ObservableInt) observable;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 is full refresh; bits 1, 2, 4 and 8 mark title, progress, model and actions.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        String str;
        long dirty;
        int progress = 0;
        synchronized (this) {
            dirty = this.dirtyFlags;
            // The flags are snapshotted and cleared under the lock, so a change arriving during
            // this pass marks bits for the next one.
            this.dirtyFlags = 0;
        }
        DeviceModel rawModel = this.model;
        // Mask 23 covers title 1, progress 2, model 4 and refresh 16; the actions bit alone skips both
        // reads.
        if ((23 & dirty) != 0) {
            // Mask 21 means title, model or refresh. A title edit alone (dirty 1) rereads only the
            // title and leaves the spinner untouched, while setModel (dirty 4) passes both masks
            // and rereads both title and progress.
            if ((21 & dirty) != 0) {
                ObservableField<String> titleObservable = rawModel != null ? rawModel.title : null;
                // Re-registering slot 0 moves the title watch to the current model's field, or
                // drops it when there is none. Edits to a replaced model's title then no longer
                // mark this binding.
                updateRegistration(0, titleObservable);
                str = titleObservable != null ? titleObservable.get() : null;
            } else {
                str = null;
            }
            // Mask 22 is progress, model or refresh; progress stays 0 when the model or its progress is
            // null.
            if ((dirty & 22) != 0) {
                ObservableInt progressObservable = rawModel != null ? rawModel.progress : null;
                updateRegistration(1, progressObservable);
                if (progressObservable != null) {
                    progress = progressObservable.get();
                }
            }
        } else {
            str = null;
            progress = 0;
        }
        if ((16 & dirty) != 0) {
            // This runs only on the full refresh from invalidateAll. The fixed hint and label
            // texts, the inverse text watcher and the two change listeners are set once, not on
            // every model change.
            this.urlInput.setHint("url");
            c.t.b0.c0(this.urlInput, this.urlandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.urlInput, null, null, null, this.urlTextInverseListener);
            c.t.b0.b0(this.typeSpinner, this.typeSpinnerandroidSelectedItemPositionAttrChanged);
            TextViewBindingAdapter.setText(this.titleLabel, "Dynamic Data");
            TextViewBindingAdapter.setText(this.messageLabel, "NDEF Message");
            TextViewBindingAdapter.setText(this.prefixLabel, "Prefix");
            TextViewBindingAdapter.setText(this.infoLabel, "NDEF Information");
        }
        if ((21 & dirty) != 0) {
            c.t.b0.w0(this.urlInput, str);
            c.t.b0.x0(this.urlLayout, 1, str, "Enter your URL");
        }
        if ((dirty & 22) != 0) {
            // For example, progress 3 selects the fourth spinner entry; with no model or no
            // progress field, the selection falls back to position 0.
            AdapterViewBindingAdapter.setSelection(this.typeSpinner, progress);
        }
    }

    @Override
    public void setModel(DeviceModel deviceModel) {
        this.model = deviceModel;
        synchronized (this) {
            // Bit 4 forces both title and progress to be reread, since both belong to the new
            // model.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setActions(SpinnerSelectionHandler spinnerSelectionHandler) {
        this.actions = spinnerSelectionHandler;
        synchronized (this) {
            // Bit 8 only schedules a pass, because onScrolled and onTextChanged read the handler
            // from the field when an event arrives.
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public NdefUrlBinding(DataBindingComponent bindingComponent, View view) {
        // The 13 slots cover the root, four labels, the spinner, the input layout, the edit text
        // and the five untagged views from viewIdMap.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 13, null, viewIdMap));
    }

    private NdefUrlBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 2 is the number of observed slots (title and progress) that onFieldChange handles.
        super(bindingComponent, view, 2, (Guideline) bindings[8], (Space) bindings[12], (Space) bindings[11], (Space) bindings[10], (Space) bindings[9], (Spinner) bindings[3], (TextInputLayout) bindings[5], (TextView) bindings[7], (TextView) bindings[4], (TextView) bindings[2], (TextView) bindings[1]);
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.urlInput = (TextInputEditText) bindings[6];
        this.urlInput.setTag(null);
        this.typeSpinner.setTag(null);
        this.urlLayout.setTag(null);
        this.titleLabel.setTag(null);
        this.messageLabel.setTag(null);
        this.prefixLabel.setTag(null);
        this.infoLabel.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // The listeners are created after the views are captured and before invalidateAll
        // schedules the first full refresh, which attaches them.
        this.typeSpinnerandroidSelectedItemPositionAttrChanged = new ScrollListener(this, 1);
        this.urlandroidTextAttrChanged = new TextChangeListener(this, 2);
        invalidateAll();
    }

    @Override
    public final void onScrolled(int i, View view, int scrollPosition, int oldPosition) {
        DeviceModel model = this.model;
        SpinnerSelectionHandler actions = this.actions;
        if (actions != null) {
            actions.onItemSelected(view, scrollPosition, oldPosition, model);
        }
    }

    @Override
    public final void onTextChanged(int i, View view, int scrollPosition, CharSequence charSequence) {
        DeviceModel model = this.model;
        SpinnerSelectionHandler actions = this.actions;
        if (actions != null) {
            CheckFragment checker = (CheckFragment) actions.presenter;
            if (checker == null) {
                throw null;
            }
            // The action button stays disabled until the mode has been checked.
            if (model.subtitle.get() == null) {
                checker.binding.firstButton.setEnabled(false);
                Toast.makeText(checker.getContext(), "Please click 'Check' for check mode first.", Toast.LENGTH_SHORT).show();
            } else {
                checker.binding.firstButton.setEnabled(true);
            }
        }
    }
}
