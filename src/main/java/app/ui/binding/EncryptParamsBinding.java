/*
 * Keeps an encryption-parameter form in step with a SettingsModel. The form's three checkbox and
 * text-field pairs, labelled SAC Key, Timestamp 1 and Timestamp 2, map to detectEnabled with
 * memoryKey, tamperEnabled with configKey, and ndefEnabled with modeText. Each checkbox mirrors
 * its boolean and also enables or disables its paired field. Model changes arrive through
 * onFieldChange as dirty bits 1 to 32, executeBindings reads, registers and applies only the
 * values whose bits are set, and user edits return through six inverse callbacks. Click and
 * checked events go to the ConfigClickHandler in keyEntryActions, and the constructor's
 * invalidateAll makes the first pass attach all listeners, labels and hints.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;

import app.model.SettingsModel;
import app.ui.config.EncryptionSettingFragment;
import app.ui.controls.ConfigClickHandler;
import app.ui.listeners.CheckedChangeListener;
import app.ui.listeners.ClickListener;
import app.ui.listeners.TextChangeListener;
import app.ui.text.TextInputListener;

public class EncryptParamsBinding extends KeyEntryBaseBinding implements ClickListener.ClickHandler, CheckedChangeListener.CheckedHandler, TextChangeListener.TextHandler {
    public final CheckBox sacCheckBox;
    public final TextInputEditText sacKeyField;
    public final CheckBox timestamp1CheckBox;
    public final TextInputEditText timestamp1Field;
    public final CheckBox timestamp2CheckBox;
    public final TextInputEditText timestamp2Field;
    /**
     * The only click router, attached only to cancelButton, so onItemClick has no need to look at
     * its source id.
     */
    public final View.OnClickListener clickListener;
    public final LinearLayout rootLayout;
    /**
     * Source id 1; onItemChecked treats ids 1, 2 and 4 the same way.
     */
    public final CompoundButton.OnCheckedChangeListener sacCheckedListener;
    // Writes the SAC key check state back into the model.
    public InverseBindingListener sacCheckedCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each toggle of sacCheckBox because it is passed to setListeners with
            // sacCheckedListener; the stored detectEnabled value comes back as bit 16 and
            // re-enables or disables sacKeyField.
            boolean checked = EncryptParamsBinding.this.sacCheckBox.isChecked();
            SettingsModel settingsModel = EncryptParamsBinding.this.keyEntryModel;
            if (settingsModel != null) {
                c.k.l enabledField = settingsModel.detectEnabled;
                if (enabledField != null) {
                    enabledField.r(checked);
                }
            }
        }
    };
    public final CompoundButton.OnCheckedChangeListener timestamp1CheckedListener;
    // Writes the SAC key text back into the model.
    public InverseBindingListener sacTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Registered as the after-change callback of sacKeyField; a stored edit comes back as
            // bit 32 and passes mask 352 on the next pass.
            String text = TextViewBindingAdapter.getTextString(EncryptParamsBinding.this.sacKeyField);
            SettingsModel settingsModel = EncryptParamsBinding.this.keyEntryModel;
            if (settingsModel != null) {
                c.k.n<String> textField = settingsModel.memoryKey;
                if (textField != null) {
                    textField.r(text);
                }
            }
        }
    };
    public final CompoundButton.OnCheckedChangeListener timestamp2CheckedListener;
    public final TextView titleText;
    /**
     * Text routers with source ids 3 and 5 exist only for the two timestamp fields; sacKeyField
     * gets just its write-back callback.
     */
    public final TextInputListener timestamp1Watcher;
    public final TextInputListener timestamp2Watcher;
    // Writes the timestamp 1 check state back into the model.
    public InverseBindingListener timestamp1CheckedCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // A stored tamperEnabled value comes back as bit 1, which under mask 321 re-checks the
            // box and sets whether timestamp1Field is enabled.
            boolean checked = EncryptParamsBinding.this.timestamp1CheckBox.isChecked();
            SettingsModel settingsModel = EncryptParamsBinding.this.keyEntryModel;
            if (settingsModel != null) {
                c.k.l enabledField = settingsModel.tamperEnabled;
                if (enabledField != null) {
                    enabledField.r(checked);
                }
            }
        }
    };
    // Writes the timestamp 1 text back into the model.
    public InverseBindingListener timestamp1TextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // A stored configKey edit comes back as bit 4 and passes mask 324 on the next pass; a
            // null model or observable drops the edit.
            String text = TextViewBindingAdapter.getTextString(EncryptParamsBinding.this.timestamp1Field);
            SettingsModel settingsModel = EncryptParamsBinding.this.keyEntryModel;
            if (settingsModel != null) {
                c.k.n<String> textField = settingsModel.configKey;
                if (textField != null) {
                    textField.r(text);
                }
            }
        }
    };
    // Writes the timestamp 2 check state back into the model.
    public InverseBindingListener timestamp2CheckedCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // A stored ndefEnabled value comes back as bit 2, which under mask 322 updates
            // timestamp2CheckBox and the enabled state of timestamp2Field.
            boolean checked = EncryptParamsBinding.this.timestamp2CheckBox.isChecked();
            SettingsModel settingsModel = EncryptParamsBinding.this.keyEntryModel;
            if (settingsModel != null) {
                c.k.l enabledField = settingsModel.ndefEnabled;
                if (enabledField != null) {
                    enabledField.r(checked);
                }
            }
        }
    };
    // Writes the timestamp 2 text back into the model.
    public InverseBindingListener timestamp2TextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // A stored modeText edit comes back as bit 8 and passes mask 328 on the next pass.
            String text = TextViewBindingAdapter.getTextString(EncryptParamsBinding.this.timestamp2Field);
            SettingsModel settingsModel = EncryptParamsBinding.this.keyEntryModel;
            if (settingsModel != null) {
                c.k.n<String> textField = settingsModel.modeText;
                if (textField != null) {
                    textField.r(text);
                }
            }
        }
    };
    // Bit set of bindings waiting to be re-run; -1 marks everything dirty.
    public long dirtyFlags = -1L;

    public EncryptParamsBinding(DataBindingComponent bindingComponent, View view) {
        // Nine views are located by index, 0 to 8, with the cancel button last.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, null, null));
    }

    // The mapped views are needed both by the superclass constructor and by this one.
    private EncryptParamsBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Six local fields give one observer slot per model observable, numbered 0 to 5 as in
        // onFieldChange.
        super(bindingComponent, view, 6, (Button) bindings[8]);

        // Each bound view's tag is cleared once the view is held in a field.
        cancelButton.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        titleText = (TextView) bindings[1];
        titleText.setTag(null);
        sacCheckBox = (CheckBox) bindings[2];
        sacCheckBox.setTag(null);
        sacKeyField = (TextInputEditText) bindings[3];
        sacKeyField.setTag(null);
        timestamp1CheckBox = (CheckBox) bindings[4];
        timestamp1CheckBox.setTag(null);
        timestamp1Field = (TextInputEditText) bindings[5];
        timestamp1Field.setTag(null);
        timestamp2CheckBox = (CheckBox) bindings[6];
        timestamp2CheckBox.setTag(null);
        timestamp2Field = (TextInputEditText) bindings[7];
        timestamp2Field.setTag(null);
        // Storing this binding on the root view under the dataBinding id lets the library look the
        // binding up from the view.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);

        // Source ids follow the rows: 1, 2 and 4 for the three checkboxes, 3 and 5 for the two
        // timestamp fields, and 6 for the button.
        this.clickListener = new ClickListener(this, 6);
        this.timestamp2CheckedListener = new CheckedChangeListener(this, 4);
        this.timestamp1CheckedListener = new CheckedChangeListener(this, 2);
        this.timestamp2Watcher = new TextChangeListener(this, 5);
        this.timestamp1Watcher = new TextChangeListener(this, 3);
        this.sacCheckedListener = new CheckedChangeListener(this, 1);

        // Replaces the initial -1 with 256, which lies in every mask of executeBindings, so the
        // first pass reads all six observables and runs the one-time setup.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n, as given to updateRegistration, sets bit 2 to the power n: slot 0 sets 1 and
        // slot 5 sets 32.
        switch (localFieldId) {
            case 0:
                return onChangeModelTamperEnabled((c.k.l) object, fieldId);
            case 1:
                return onChangeModelNdefEnabled((c.k.l) object, fieldId);
            case 2:
                return onChangeModelConfigKey((c.k.n) object, fieldId);
            case 3:
                return onChangeModelModeText((c.k.n) object, fieldId);
            case 4:
                return onChangeModelDetectEnabled((c.k.l) object, fieldId);
            case 5:
                return onChangeModelMemoryKey((c.k.n) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeModelTamperEnabled(c.k.l observableBoolean, int fieldId) {
        // Only a whole-object notification, field id 0, marks the value dirty; other ids return
        // false and schedule no rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 1 lies only in masks 321 and 383, so only timestamp1CheckBox and the enabled
            // state of timestamp1Field are refreshed.
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeModelNdefEnabled(c.k.l observableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 2 lies only in masks 322 and 383, so only the Timestamp 2 box and its field's
            // enabled state are refreshed.
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeModelConfigKey(c.k.n<String> observableValue, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 4 reaches only mask 324, which refreshes the text of timestamp1Field.
            this.dirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeModelModeText(c.k.n<String> observableValue, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 8 reaches only mask 328, which refreshes the text of timestamp2Field.
            this.dirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeModelDetectEnabled(c.k.l observableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 16 reaches only mask 336, which refreshes sacCheckBox and whether sacKeyField is
            // enabled.
            this.dirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangeModelMemoryKey(c.k.n<String> observableValue, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 32 reaches only mask 352, which refreshes the text of sacKeyField.
            this.dirtyFlags |= 32;
        }
        return true;
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        // The model passed on may be null; with no actions set the click does nothing.
        SettingsModel settingsModel = this.keyEntryModel;
        ConfigClickHandler configClickHandler = this.keyEntryActions;
        if (configClickHandler != null) {
            configClickHandler.validateAndSubmit(view, settingsModel);
        }
    }

    @Override
    public final void onItemChecked(int sourceId, CompoundButton compoundButton, boolean isChecked) {
        SettingsModel settingsModel;
        // Ids 1, 2 and 4 are the SAC, Timestamp 1 and Timestamp 2 checkboxes, and each forwards
        // the button, its new state and the model in the same way; any other id is ignored.
        switch (sourceId) {
            case 1:
                settingsModel = this.keyEntryModel;
                ConfigClickHandler configClickHandler = this.keyEntryActions;
                if (configClickHandler != null) {
                    configClickHandler.showWarningIfNeeded(compoundButton, isChecked, settingsModel);
                    return;
                }
                return;
            case 2:
                settingsModel = this.keyEntryModel;
                ConfigClickHandler configClickHandler2 = this.keyEntryActions;
                if (configClickHandler2 != null) {
                    configClickHandler2.showWarningIfNeeded(compoundButton, isChecked, settingsModel);
                    return;
                }
                return;
            case 4:
                settingsModel = this.keyEntryModel;
                ConfigClickHandler configClickHandler3 = this.keyEntryActions;
                if (configClickHandler3 != null) {
                    configClickHandler3.showWarningIfNeeded(compoundButton, isChecked, settingsModel);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(int sourceId, View view, int count, CharSequence charSequence) {
        ConfigClickHandler configClickHandler = this.keyEntryActions;
        if (configClickHandler != null) {
            // Only the timestamp field ids 3 and 5 are handled; for either, a holder whose
            // presenter is null makes throw null raise a NullPointerException, and otherwise the
            // method returns.
            switch (sourceId) {
                case 3:
                    if ((EncryptionSettingFragment) configClickHandler.presenter == null) {
                        throw null;
                    }
                    return;
                case 5:
                    if ((EncryptionSettingFragment) configClickHandler.presenter == null) {
                        throw null;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirty;
        boolean timestamp1Enabled;
        String timestamp2Text;
        String sacKeyText;
        boolean timestamp2Enabled;
        String timestamp1Text;
        boolean sacEnabled;
        synchronized (this) {
            // Taking and clearing the bits under the lock keeps changes that arrive during this
            // pass for the next one.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SettingsModel settingsModel = this.keyEntryModel;
        // 383 is bits 1 to 64 plus 256, so bit 128 from setKeyEntryActions alone skips every read.
        // When a branch is skipped its local keeps a default, but the matching view update below
        // tests the same mask, so that default never reaches a view.
        if ((383 & dirty) != 0) {
            if ((dirty & 321) != 0) {
                c.k.l observableBoolean = settingsModel != null ? settingsModel.tamperEnabled : null;
                // Moves the slot-0 listener onto the current model's observable so a replaced
                // model stops triggering rebinds; the other five slots below work the same way.
                updateRegistration(0, observableBoolean);
                // A null model or observable gives false, which leaves the box unchecked and its
                // field disabled.
                timestamp1Enabled = observableBoolean != null ? observableBoolean.c : false;
            } else {
                timestamp1Enabled = false;
            }
            if ((dirty & 322) != 0) {
                c.k.l observableBoolean2 = settingsModel != null ? settingsModel.ndefEnabled : null;
                updateRegistration(1, observableBoolean2);
                timestamp2Enabled = observableBoolean2 != null ? observableBoolean2.c : false;
            } else {
                timestamp2Enabled = false;
            }
            if ((dirty & 324) != 0) {
                c.k.n observableValue = settingsModel != null ? settingsModel.configKey : null;
                updateRegistration(2, observableValue);
                if (observableValue != null) {
                    timestamp1Text = (String) observableValue.c;
                } else {
                    timestamp1Text = null;
                }
            } else {
                timestamp1Text = null;
            }
            if ((dirty & 328) != 0) {
                c.k.n observableValue2 = settingsModel != null ? settingsModel.modeText : null;
                updateRegistration(3, observableValue2);
                if (observableValue2 != null) {
                    timestamp2Text = (String) observableValue2.c;
                } else {
                    timestamp2Text = null;
                }
            } else {
                timestamp2Text = null;
            }
            if ((dirty & 336) != 0) {
                c.k.l observableBoolean3 = settingsModel != null ? settingsModel.detectEnabled : null;
                updateRegistration(4, observableBoolean3);
                sacEnabled = observableBoolean3 != null ? observableBoolean3.c : false;
            } else {
                sacEnabled = false;
            }
            if ((dirty & 352) != 0) {
                c.k.n observableValue3 = settingsModel != null ? settingsModel.memoryKey : null;
                updateRegistration(5, observableValue3);
                if (observableValue3 != null) {
                    sacKeyText = (String) observableValue3.c;
                } else {
                    sacKeyText = null;
                }
            } else {
                sacKeyText = null;
            }
        } else {
            sacKeyText = null;
            timestamp1Text = null;
            timestamp2Text = null;
            timestamp1Enabled = false;
            timestamp2Enabled = false;
            sacEnabled = false;
        }
        // Bit 256 comes only from invalidateAll(). It attaches listeners, labels and hints once.
        if ((256 & dirty) != 0) {
            // Clicks on cancelButton reach onItemClick and from there validateAndSubmit.
            this.cancelButton.setOnClickListener(this.clickListener);
            TextViewBindingAdapter.setText(this.titleText, "Encrypt Parameter");
            TextViewBindingAdapter.setText(this.sacCheckBox, "SAC Key");
            // setListeners installs both the router to onItemChecked and the inverse callback, so
            // one toggle both forwards to the handler and stores the state.
            CompoundButtonBindingAdapter.setListeners(this.sacCheckBox, this.sacCheckedListener, this.sacCheckedCallback);
            this.sacKeyField.setHint("32 HEX Characters");
            // Only the write-back callback is attached here, so SAC key edits reach the model but
            // not onTextChanged.
            TextViewBindingAdapter.setTextWatcher(this.sacKeyField, null, null, null, this.sacTextCallback);
            TextViewBindingAdapter.setText(this.timestamp1CheckBox, "Timestamp 1");
            CompoundButtonBindingAdapter.setListeners(this.timestamp1CheckBox, this.timestamp1CheckedListener, this.timestamp1CheckedCallback);
            this.timestamp1Field.setHint("8 HEX characters");
            c.t.b0.c0(this.timestamp1Field, this.timestamp1Watcher);
            TextViewBindingAdapter.setTextWatcher(this.timestamp1Field, null, null, null, this.timestamp1TextCallback);
            TextViewBindingAdapter.setText(this.timestamp2CheckBox, "Timestamp 2");
            CompoundButtonBindingAdapter.setListeners(this.timestamp2CheckBox, this.timestamp2CheckedListener, this.timestamp2CheckedCallback);
            this.timestamp2Field.setHint("8 HEX characters");
            c.t.b0.c0(this.timestamp2Field, this.timestamp2Watcher);
            TextViewBindingAdapter.setTextWatcher(this.timestamp2Field, null, null, null, this.timestamp2TextCallback);
        }
        // For example, ticking the SAC box stores true in detectEnabled, the notification sets bit
        // 16, and 16 & 336 is nonzero, so this block checks the box and enables sacKeyField;
        // unticking disables the field again.
        if ((dirty & 336) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.sacCheckBox, sacEnabled);
            this.sacKeyField.setEnabled(sacEnabled);
        }
        // 352 is bits 256, 64 and 32: full rebind, new model or memoryKey change.
        if ((352 & dirty) != 0) {
            c.t.b0.w0(this.sacKeyField, sacKeyText);
        }
        // 321 is bits 256, 64 and 1, covering tamperEnabled.
        if ((dirty & 321) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.timestamp1CheckBox, timestamp1Enabled);
            this.timestamp1Field.setEnabled(timestamp1Enabled);
        }
        // 324 is bits 256, 64 and 4, covering configKey.
        if ((324 & dirty) != 0) {
            c.t.b0.w0(this.timestamp1Field, timestamp1Text);
        }
        // 322 is bits 256, 64 and 2, covering ndefEnabled.
        if ((322 & dirty) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.timestamp2CheckBox, timestamp2Enabled);
            this.timestamp2Field.setEnabled(timestamp2Enabled);
        }
        // 328 is bits 256, 64 and 8, covering modeText.
        if ((dirty & 328) != 0) {
            c.t.b0.w0(this.timestamp2Field, timestamp2Text);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, including bit 128, although executeBindings then updates no view
            // for it.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so earlier bits are replaced by 256, which already covers
            // every view update.
            this.dirtyFlags = 256;
        }
        requestRebind();
    }

    @Override
    public void setKeyEntryModel(SettingsModel settingsModel) {
        this.keyEntryModel = settingsModel;
        synchronized (this) {
            // Bit 64 lies in all six field masks, so a new model re-reads every observable and
            // moves all six registrations onto it; a null model unchecks the boxes and disables
            // the fields.
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setKeyEntryActions(ConfigClickHandler configClickHandler) {
        this.keyEntryActions = configClickHandler;
        synchronized (this) {
            // Bit 128 triggers no binding in executeBindings(), because the actions are read when an event
            // fires.
            this.dirtyFlags |= 128;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
}
