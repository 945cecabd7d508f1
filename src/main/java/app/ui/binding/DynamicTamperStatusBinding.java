/*
 * Keeps a tamper-status form in step with a StatusModel's text and enabled observables, in both
 * directions; the form has two labels, a text input inside a TextInputLayout, a switch and a
 * button. Observable changes arrive through onFieldChange, which sets bits in dirtyFlags.
 * executeBindings takes and clears those bits under the lock and pushes only the affected values
 * into the views. User edits flow back through the two inverse callbacks, while the click, checked
 * and text routers call this class's handlers, which reach the DynamicDataFragment held by the
 * presenter. The constructor ends with invalidateAll, so the first executeBindings attaches every
 * listener and the fixed labels.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welsaza.s1writer.R;

import app.model.StatusModel;
import app.ui.config.DynamicDataFragment;
import app.ui.controls.PresenterHolder;
import app.ui.listeners.CheckedChangeListener;
import app.ui.listeners.ClickListener;
import app.ui.listeners.TextChangeListener;
import app.ui.text.TextInputListener;

public class DynamicTamperStatusBinding extends SwitchFormBinding implements ClickListener.ClickHandler, CheckedChangeListener.CheckedHandler, TextChangeListener.TextHandler {
    public final LinearLayout rootLayout;
    public final TextView statusText;
    public final TextInputLayout tamperFlagLayout;
    public final TextView titleText;
    /**
     * These three routers are built in the constructor with source ids 3 (click), 2 (switch) and 1
     * (text) and attached during the first full rebind; the handlers in this class never branch on
     * the source id.
     */
    public final View.OnClickListener clickListener;
    public final CompoundButton.OnCheckedChangeListener switchListener;
    public final TextInputListener textWatcher;
    // Writes the edited tamper flag back into the model.
    public InverseBindingListener tamperFlagCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs after each edit because the first full rebind registers it as the after-change
            // callback of input; when the model or its text observable is null the edit is not
            // stored.
            String text = TextViewBindingAdapter.getTextString(DynamicTamperStatusBinding.this.input);
            StatusModel model = DynamicTamperStatusBinding.this.model;
            if (model != null) {
                c.k.n<String> textField = model.text;
                if (textField != null) {
                    textField.r(text);
                }
            }
        }
    };
    // Bit set of bindings waiting to be re-run; -1 marks everything dirty.
    public long dirtyFlags = -1L;
    // Writes the switch state back into the model.
    public InverseBindingListener switchCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Installed next to switchListener by setListeners, so one toggle both reaches
            // onItemChecked and stores the new state; a null model or enabled observable drops the
            // state.
            boolean checked = DynamicTamperStatusBinding.this.toggle.isChecked();
            StatusModel model = DynamicTamperStatusBinding.this.model;
            if (model != null) {
                c.k.l enabledField = model.enabled;
                if (enabledField != null) {
                    enabledField.r(checked);
                }
            }
        }
    };

    public DynamicTamperStatusBinding(DataBindingComponent bindingComponent, View view) {
        // Seven views are found by index, 0 to 6, and the private constructor reads them back from
        // that array.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, null));
    }

    // The mapped views are needed both by the superclass constructor and by this one.
    private DynamicTamperStatusBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Two local fields match the two observer slots, 0 for model.text and 1 for model.enabled;
        // indices 6, 4 and 5 are the button, input and switch kept by the superclass.
        super(bindingComponent, view, 2, (Button) bindings[6], (TextInputEditText) bindings[4], (Switch) bindings[5]);

        // Each bound view's tag is cleared once the view is held in a field.
        actionButton.setTag(null);
        input.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        titleText = (TextView) bindings[1];
        titleText.setTag(null);
        statusText = (TextView) bindings[2];
        statusText.setTag(null);
        tamperFlagLayout = (TextInputLayout) bindings[3];
        tamperFlagLayout.setTag(null);
        toggle.setTag(null);
        // Storing this binding on the root view under the dataBinding id lets the library look the
        // binding up from the view.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);

        this.switchListener = new CheckedChangeListener(this, 2);
        this.clickListener = new ClickListener(this, 3);
        this.textWatcher = new TextChangeListener(this, 1);

        // Replaces the initial -1 with bit 16 alone; because 16 lies inside masks 21, 22 and 23,
        // the first executeBindings still reads both observables and attaches all listeners.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers are the ones given to updateRegistration in executeBindings; any other slot
        // reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeModelText((c.k.n) object, fieldId);
            case 1:
                return onChangeModelEnabled((c.k.l) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeModelText(c.k.n<String> observableValue, int fieldId) {
        // Only a whole-object notification, field id 0, marks the text dirty; any other id returns
        // false and schedules no rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 1 falls only under masks 21 and 23, so a text change refreshes the input and its
            // layout but not the switch.
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeModelEnabled(c.k.l observableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 2 falls only under masks 22 and 23, so an enabled change refreshes only the
            // switch.
            this.dirtyFlags |= 2;
        }
        return true;
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        final PresenterHolder presenter = this.presenter;
        if (presenter != null) {
            // If the holder exists but holds no fragment, throw null raises a
            // NullPointerException.
            DynamicDataFragment dynamicDataFragment = (DynamicDataFragment) presenter.presenter;
            if (dynamicDataFragment == null) {
                throw null;
            }
            // selectedId is set first so that initFragment sees the id of the clicked view.
            dynamicDataFragment.selectedId = view.getId();
            dynamicDataFragment.initFragment();
        }
    }

    @Override
    public final void onItemChecked(int sourceId, CompoundButton compoundButton, boolean isChecked) {
        final PresenterHolder presenter = this.presenter;
        // Apart from this check the toggle causes no action here; the new state reaches the model
        // through switchCallback.
        if (presenter != null && (DynamicDataFragment) presenter.presenter == null) {
            throw null;
        }
    }

    @Override
    public final void onTextChanged(int sourceId, View view, int count, CharSequence charSequence) {
        final StatusModel model = this.model;
        final PresenterHolder presenter = this.presenter;
        if (presenter != null) {
            if ((DynamicDataFragment) presenter.presenter == null) {
                throw null;
            }
            // Only edits from the view with id edit_tamper_flag are copied into model.text.
            if (view.getId() == R.id.edit_tamper_flag) {
                c.k.n textField = model.text;
                String text = String.valueOf(charSequence);
                // The store is skipped when the new string is the same reference as the one
                // already held.
                if (text != textField.c) {
                    textField.c = text;
                    textField.p();
                }
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirty;
        String text;
        boolean enabled = false;
        // Taking and clearing the bits under the lock means a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        StatusModel model = this.model;
        // Mask 23 is bits 1, 2, 4 and 16, so bit 8 from setPresenter alone skips every read. For
        // example, after setModel the bits are 4; 4 & 21 and 4 & 22 are both nonzero, so text and
        // enabled are both re-read.
        if ((23 & dirty) != 0) {
            if ((dirty & 21) != 0) {
                c.k.n observableValue = model != null ? model.text : null;
                // Moves the slot-0 listener onto the current model's text observable, so a
                // replaced model stops triggering rebinds; a null model leaves text null.
                updateRegistration(0, observableValue);
                if (observableValue != null) {
                    text = (String) observableValue.c;
                } else {
                    text = null;
                }
            } else {
                text = null;
            }
            if ((dirty & 22) != 0) {
                c.k.l observableBoolean = model != null ? model.enabled : null;
                // Same for slot 1; with no model or no enabled observable the switch is given
                // false.
                updateRegistration(1, observableBoolean);
                if (observableBoolean != null) {
                    enabled = observableBoolean.c;
                }
            }
        } else {
            text = null;
        }
        // Bit 16 is set only by invalidateAll(), so listeners and fixed labels are attached once per full
        // rebind.
        if ((dirty & 16) != 0) {
            this.actionButton.setOnClickListener(this.clickListener);
            c.t.b0.c0(this.input, this.textWatcher);
            TextViewBindingAdapter.setTextWatcher(this.input, null, null, null, this.tamperFlagCallback);
            TextViewBindingAdapter.setText(this.titleText, "Tamper Status");
            this.titleText.setTextColor(ViewDataBinding.getColorFromResource(this.titleText, R.color.grey_700));
            TextViewBindingAdapter.setText(this.statusText, "Tamper status");
            CompoundButtonBindingAdapter.setListeners(this.toggle, this.switchListener, this.switchCallback);
        }
        // 21 is bits 16, 4 and 1, so the input and its layout are updated on a full rebind, a new
        // model or a text change.
        if ((dirty & 21) != 0) {
            c.t.b0.w0(this.input, text);
            c.t.b0.x0(this.tamperFlagLayout, 1, text, "The value must be 2 HEX character");
        }
        // 22 is bits 16, 4 and 2, so the switch is updated on a full rebind, a new model or an
        // enabled change.
        if ((dirty & 22) != 0) {
            c.t.b0.u0(this.toggle, "Update Tamper Status to EEPROM", null, null, enabled);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including bit 8 from setPresenter, reports pending work even though
            // executeBindings then updates no view for it.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so earlier bits are replaced by 16, which already covers
            // every view update.
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public void setModel(StatusModel statusModel) {
        this.model = statusModel;
        synchronized (this) {
            // Bit 4 lies in masks 21, 22 and 23, so a new model re-reads both observables and
            // moves both registrations onto it.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setPresenter(PresenterHolder presenterHolder) {
        this.presenter = presenterHolder;
        synchronized (this) {
            // Bit 8 re-runs nothing in executeBindings(), because the presenter is read only when a handler
            // fires.
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
}
