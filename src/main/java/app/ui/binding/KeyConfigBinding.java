/*
 * Two-way binding between a ResultModel and a form of five hex text fields, four lock switches and
 * three buttons. Each model holder is registered in one of slots 0-8, and a reported change sets
 * its dirty bit. The next executeBindings pass then pushes text, length errors and switch captions
 * into the views. User edits flow back through the InverseBindingListener fields, which write the
 * widget's text or checked state into the matching model holder. Text, check and click events also
 * reach onTextChanged, onItemChecked and onItemClick by listener id, where the presenter set
 * through setPresenter is consulted.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.model.ResultModel;
import app.ui.adapters.ToggleBinding;
import app.ui.config.ProtectionConfigFragment;
import app.listener.Expandable;
import app.ui.controls.SecureConfigClickHandler;
import app.ui.listeners.CheckedChangeListener;
import app.ui.listeners.ClickListener;
import app.ui.listeners.TextChangeListener;
import core.binding.RvBindingAdapter;
import support.binding.adapter.util.BindingHelper;

public class KeyConfigBinding extends WriterBinding implements CheckedChangeListener.CheckedHandler, TextChangeListener.TextHandler, ClickListener.ClickHandler {
    // Inverse Binding Event Handlers
    public InverseBindingListener memoryPointWatcher = new InverseBindingListener() {
        // Attached to memoryPointEdit during the first binding pass. It reads the edit's text via
        // BindingHelper.getTextString and passes it to r on model.message, the holder that the
        // 0x20 block later pushes back into the same edit. Without a model or a message holder the
        // typed value stays only in the widget.
        @Override
        public void onChange() {
            // Inverse of model.secureMemoryPoint
            String secureMemoryPoint = BindingHelper.getTextString(memoryPointEdit);
            // localize variables for thread safety
            ResultModel model = KeyConfigBinding.this.model;
            if (model != null) {
                c.k.n<String> modelSecureMemoryPoint = model.message;
                if (modelSecureMemoryPoint != null) {
                    modelSecureMemoryPoint.r(secureMemoryPoint);
                }
            }
        }
    };
    public InverseBindingListener keyWatcher = new InverseBindingListener() {
        // Same pattern for keyEdit: its text goes to model.label, the holder watched in slot 6
        // that refills keyEdit whenever bit 0x40 is set.
        @Override
        public void onChange() {
            // Inverse of model.keyAuthen
            String keyAuthen = BindingHelper.getTextString(keyEdit);
            // localize variables for thread safety
            ResultModel model = KeyConfigBinding.this.model;
            if (model != null) {
                c.k.n<String> modelKeyAuthen = model.label;
                if (modelKeyAuthen != null) {
                    modelKeyAuthen.r(keyAuthen);
                }
            }
        }
    };
    public InverseBindingListener keyConfigWatcher = new InverseBindingListener() {
        // keyConfigEdit text goes to model.hint, the holder observed in slot 2 and applied back to
        // keyConfigEdit under mask 0xa04.
        @Override
        public void onChange() {
            // Inverse of model.keyConfig
            String keyConfig = BindingHelper.getTextString(keyConfigEdit);
            // localize variables for thread safety
            ResultModel model = KeyConfigBinding.this.model;
            if (model != null) {
                c.k.n<String> modelKeyConfig = model.hint;
                if (modelKeyConfig != null) {
                    modelKeyConfig.r(keyConfig);
                }
            }
        }
    };
    public InverseBindingListener clearMutualKeyWatcher = new InverseBindingListener() {
        // clearMutualKeyEdit text goes to model.detail, watched in slot 1. A null model or holder
        // means the edit is not recorded anywhere.
        @Override
        public void onChange() {
            // Inverse of model.clearMutualKeyAuthen
            String clearMutualKeyAuthen = BindingHelper.getTextString(clearMutualKeyEdit);
            // localize variables for thread safety
            ResultModel model = KeyConfigBinding.this.model;
            if (model != null) {
                c.k.n<String> modelClearMutualKeyAuthen = model.detail;
                if (modelClearMutualKeyAuthen != null) {
                    modelClearMutualKeyAuthen.r(clearMutualKeyAuthen);
                }
            }
        }
    };
    public InverseBindingListener clearKeyConfigWatcher = new InverseBindingListener() {
        // clearKeyConfigEdit text goes to model.title, watched in slot 4 and re-applied under mask
        // 0xa10.
        @Override
        public void onChange() {
            // Inverse of model.clearMutualKeyConfig
            String clearMutualKeyConfig = BindingHelper.getTextString(clearKeyConfigEdit);
            // localize variables for thread safety
            ResultModel model = KeyConfigBinding.this.model;
            if (model != null) {
                c.k.n<String> modelClearMutualKeyConfig = model.title;
                if (modelClearMutualKeyConfig != null) {
                    modelClearMutualKeyConfig.r(clearMutualKeyConfig);
                }
            }
        }
    };
    public InverseBindingListener keyAuthenSwitchListener = new InverseBindingListener() {
        // firstSwitch's checked state goes to model.ready, the same holder (slot 7) that feeds
        // firstSwitch's caption state. It is attached beside clearMutualSwitchListener through one
        // BindingHelper.setListeners call.
        @Override
        public void onChange() {
            // Inverse of model.configSectionLocked
            boolean checked = firstSwitch.isChecked();
            // localize variables for thread safety
            ResultModel model = KeyConfigBinding.this.model;
            if (model != null) {
                c.k.l modelConfigSectionLocked = model.ready;
                if (modelConfigSectionLocked != null) {
                    modelConfigSectionLocked.r(checked);
                }
            }
        }
    };
    public InverseBindingListener keyConfigSwitchListener = new InverseBindingListener() {
        // secondSwitch's checked state goes to model.visible, the slot 0 holder that drives
        // secondSwitch's caption under mask 0xa01.
        @Override
        public void onChange() {
            // Inverse of model.keyLocked
            boolean checked = secondSwitch.isChecked();
            // localize variables for thread safety
            ResultModel model = KeyConfigBinding.this.model;
            if (model != null) {
                c.k.l modelKeyLocked = model.visible;
                if (modelKeyLocked != null) {
                    modelKeyLocked.r(checked);
                }
            }
        }
    };
    public InverseBindingListener secureMemorySwitchListener = new InverseBindingListener() {
        // thirdSwitch's checked state goes to model.enabled, the slot 8 holder read back under
        // mask 0xb00.
        @Override
        public void onChange() {
            // Inverse of model.timeStampLocked
            boolean checked = thirdSwitch.isChecked();
            // localize variables for thread safety
            ResultModel model = KeyConfigBinding.this.model;
            if (model != null) {
                c.k.l modelTimeStampLocked = model.enabled;
                if (modelTimeStampLocked != null) {
                    modelTimeStampLocked.r(checked);
                }
            }
        }
    };
    public InverseBindingListener userDataSwitchListener = new InverseBindingListener() {
        // fourthSwitch's checked state goes to model.success, the slot 3 holder read back under
        // mask 0xa08.
        @Override
        public void onChange() {
            // Inverse of model.userDataLocked
            boolean checked = fourthSwitch.isChecked();
            // localize variables for thread safety
            ResultModel model = KeyConfigBinding.this.model;
            if (model != null) {
                c.k.l modelUserDataLocked = model.success;
                if (modelUserDataLocked != null) {
                    modelUserDataLocked.r(checked);
                }
            }
        }
    };
    // bits 0x1-0x100: observed model fields, 0x200: model, 0x400: presenter, 0x800: initial binding
    public long dirtyFlags = -1L;
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final TextView clearMutualAuthenLabel;
    @NonNull
    public final TextView secureMemoryLabel;
    @NonNull
    public final TextInputLayout memoryPointLayout;
    @NonNull
    public final TextInputEditText memoryPointEdit;
    @NonNull
    public final TextView keyAuthenLabel;
    @NonNull
    public final TextInputLayout keyLayout;
    @NonNull
    public final TextInputEditText keyEdit;
    @NonNull
    public final TextView keyConfigLabel;
    @NonNull
    public final TextInputLayout keyConfigLayout;
    @NonNull
    public final TextInputEditText keyConfigEdit;
    @NonNull
    public final TextView keyAuthenClearLabel;
    @NonNull
    public final TextView writeAccessLockLabel;
    @NonNull
    public final TextInputLayout clearMutualKeyLayout;
    @NonNull
    public final TextInputEditText clearMutualKeyEdit;
    @NonNull
    public final TextView keyConfigClearLabel;
    @NonNull
    public final TextInputLayout clearKeyConfigLayout;
    @NonNull
    public final TextInputEditText clearKeyConfigEdit;
    @NonNull
    public final TextView secureMemoryClearLabel;
    // listeners
    public final CompoundButton.OnCheckedChangeListener clearMutualSwitchListener;
    public final ToggleBinding keyConfigChangeAdapter;
    public final CompoundButton.OnCheckedChangeListener clearKeySwitchListener;
    public final ToggleBinding clearKeyConfigAdapter;
    public final View.OnClickListener clearMutualClickListener;
    public final CompoundButton.OnCheckedChangeListener secureMemorySwitchChangeListener;
    public final View.OnClickListener keyClickListener;
    public final ToggleBinding memoryPointAdapter;
    public final CompoundButton.OnCheckedChangeListener userDataSwitchChangeListener;
    public final ToggleBinding keyAdapter;
    public final View.OnClickListener configClickListener;
    public final ToggleBinding keyConfigAdapter;

    public KeyConfigBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans root for the 26 bound views and returns them in an array indexed by
        // binding position. The private constructor casts each entry into its field.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, null, null));
    }

    private KeyConfigBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Passes 9 as the number of observed slots, matching indices 0-8 used by
        // updateRegistration and onFieldChange. It also passes the three buttons and four switches
        // that the superclass holds.
        super(bindingComponent, root, 9
                , (Button) views[8]
                , (Button) views[25]
                , (Button) views[19]
                , (Switch) views[22]
                , (Switch) views[24]
                , (Switch) views[23]
                , (Switch) views[21]
        );
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.containerLayout = (LinearLayout) views[0];
        this.containerLayout.setTag(null);
        this.clearMutualAuthenLabel = (TextView) views[1];
        this.clearMutualAuthenLabel.setTag(null);
        this.secureMemoryLabel = (TextView) views[10];
        this.secureMemoryLabel.setTag(null);
        this.memoryPointLayout = (TextInputLayout) views[11];
        this.memoryPointLayout.setTag(null);
        this.memoryPointEdit = (TextInputEditText) views[12];
        this.memoryPointEdit.setTag(null);
        this.keyAuthenLabel = (TextView) views[13];
        this.keyAuthenLabel.setTag(null);
        this.keyLayout = (TextInputLayout) views[14];
        this.keyLayout.setTag(null);
        this.keyEdit = (TextInputEditText) views[15];
        this.keyEdit.setTag(null);
        this.keyConfigLabel = (TextView) views[16];
        this.keyConfigLabel.setTag(null);
        this.keyConfigLayout = (TextInputLayout) views[17];
        this.keyConfigLayout.setTag(null);
        this.keyConfigEdit = (TextInputEditText) views[18];
        this.keyConfigEdit.setTag(null);
        this.keyAuthenClearLabel = (TextView) views[2];
        this.keyAuthenClearLabel.setTag(null);
        this.writeAccessLockLabel = (TextView) views[20];
        this.writeAccessLockLabel.setTag(null);
        this.clearMutualKeyLayout = (TextInputLayout) views[3];
        this.clearMutualKeyLayout.setTag(null);
        this.clearMutualKeyEdit = (TextInputEditText) views[4];
        this.clearMutualKeyEdit.setTag(null);
        this.keyConfigClearLabel = (TextView) views[5];
        this.keyConfigClearLabel.setTag(null);
        this.clearKeyConfigLayout = (TextInputLayout) views[6];
        this.clearKeyConfigLayout.setTag(null);
        this.clearKeyConfigEdit = (TextInputEditText) views[7];
        this.clearKeyConfigEdit.setTag(null);
        this.secureMemoryClearLabel = (TextView) views[9];
        this.secureMemoryClearLabel.setTag(null);
        this.firstSwitch.setTag(null);
        this.secondSwitch.setTag(null);
        this.thirdSwitch.setTag(null);
        this.fourthSwitch.setTag(null);
        // Storing this binding under the dataBinding id lets DataBindingUtil.getBinding(root) find
        // it again.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // listeners
        this.clearMutualSwitchListener = new CheckedChangeListener(this, 9);
        this.keyConfigChangeAdapter = new TextChangeListener(this, 5);
        this.clearKeySwitchListener = new CheckedChangeListener(this, 10);
        this.clearKeyConfigAdapter = new TextChangeListener(this, 6);
        this.clearMutualClickListener = new ClickListener(this, 3);
        this.secureMemorySwitchChangeListener = new CheckedChangeListener(this, 11);
        this.keyClickListener = new ClickListener(this, 7);
        this.memoryPointAdapter = new TextChangeListener(this, 2);
        this.userDataSwitchChangeListener = new CheckedChangeListener(this, 8);
        this.keyAdapter = new TextChangeListener(this, 4);
        this.configClickListener = new ClickListener(this, 12);
        this.keyConfigAdapter = new TextChangeListener(this, 1);
        // invalidateAll replaces the -1 initializer with 0x800 and requests a rebind. The first
        // executeBindings therefore wires every listener and reads all nine model holders.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int sourceId, Object object, int fieldId) {
        // sourceId is the slot index given to updateRegistration in executeBindings. For example,
        // a change on model.label arrives as sourceId 6 and sets bit 0x40. Returning true tells
        // ViewDataBinding the change matters so it schedules a rebind; slots outside 0-8 return
        // false.
        switch (sourceId) {
            case 0: {
                return onChangeModelKeyLocked((c.k.l) object, fieldId);
            }
            case 1: {
                return onChangeModelClearMutualKeyAuthen((c.k.n) object, fieldId);
            }
            case 2: {
                return onChangeModelKeyConfig((c.k.n) object, fieldId);
            }
            case 3: {
                return onChangeModelUserDataLocked((c.k.l) object, fieldId);
            }
            case 4: {
                return onChangeModelClearMutualKeyConfig((c.k.n) object, fieldId);
            }
            case 5: {
                return onChangeModelSecureMemoryPoint((c.k.n) object, fieldId);
            }
            case 6: {
                return onChangeModelKeyAuthen((c.k.n) object, fieldId);
            }
            case 7: {
                return onChangeModelConfigSectionLocked((c.k.l) object, fieldId);
            }
            case 8: {
                return onChangeModelTimeStampLocked((c.k.l) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeModelKeyLocked(c.k.l modelKeyLocked, int fieldId) {
        // Only field id 0 counts as a change of the holder; any other id is ignored and returns
        // false. Bit 0x1 later selects the secondSwitch caption update.
        if (fieldId == 0) {
            // The lock guards dirtyFlags against executeBindings, which reads and clears it under
            // the same monitor.
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelClearMutualKeyAuthen(c.k.n modelClearMutualKeyAuthen, int fieldId) {
        // Bit 0x2 refreshes the clearMutualKeyLayout error and the clearMutualKeyEdit text.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelKeyConfig(c.k.n modelKeyConfig, int fieldId) {
        // Bit 0x4 refreshes the keyConfigLayout error and the keyConfigEdit text.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelUserDataLocked(c.k.l modelUserDataLocked, int fieldId) {
        // Bit 0x8 refreshes the fourthSwitch caption.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelClearMutualKeyConfig(c.k.n modelClearMutualKeyConfig, int fieldId) {
        // Bit 0x10 refreshes the clearKeyConfigLayout error and the clearKeyConfigEdit text.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelSecureMemoryPoint(c.k.n modelSecureMemoryPoint, int fieldId) {
        // Bit 0x20 refreshes the memoryPointLayout error and the memoryPointEdit text.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelKeyAuthen(c.k.n modelKeyAuthen, int fieldId) {
        // Bit 0x40 refreshes the keyLayout error and the keyEdit text.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelConfigSectionLocked(c.k.l modelConfigSectionLocked, int fieldId) {
        // Bit 0x80 refreshes the firstSwitch caption.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelTimeStampLocked(c.k.l modelTimeStampLocked, int fieldId) {
        // Bit 0x100 refreshes the thirdSwitch caption.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onItemChecked(int id, CompoundButton button, boolean isChecked) {
        // Ids 8-11 come from the four CheckedChangeListener instances attached to the switches
        // alongside the inverse listeners. Every case does the same thing: with a presenter set,
        // its presenter field is cast to ProtectionConfigFragment and the button id is read. A
        // null field reaches throw null, which Java raises as a NullPointerException. A value of
        // another Expandable type fails the cast.
        switch (id) {
            //callbacks for CheckedChange
            case 8: {
                // Id 8 comes from userDataSwitchChangeListener on fourthSwitch.
                SecureConfigClickHandler presenter = this.presenter;
                if (presenter != null) {
                    Expandable callback = presenter.presenter;
                    button.getId();
                    if ((ProtectionConfigFragment) callback == null) {
                        throw null;
                    }
                }
                break;
            }
            case 9: {
                // Id 9 comes from clearMutualSwitchListener on firstSwitch.
                SecureConfigClickHandler presenter = this.presenter;
                if (presenter != null) {
                    Expandable callback = presenter.presenter;
                    button.getId();
                    if ((ProtectionConfigFragment) callback == null) {
                        throw null;
                    }
                }
                break;
            }
            case 10: {
                // Id 10 comes from clearKeySwitchListener on thirdSwitch.
                SecureConfigClickHandler presenter = this.presenter;
                if (presenter != null) {
                    Expandable callback = presenter.presenter;
                    button.getId();
                    if ((ProtectionConfigFragment) callback == null) {
                        throw null;
                    }
                }
                break;
            }
            case 11: {
                // Id 11 comes from secureMemorySwitchChangeListener on secondSwitch.
                SecureConfigClickHandler presenter = this.presenter;
                if (presenter != null) {
                    Expandable callback = presenter.presenter;
                    button.getId();
                    if ((ProtectionConfigFragment) callback == null) {
                        throw null;
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onTextChanged(int id, View view, int count,
                                    CharSequence s) {
        // Which edit an id stands for is fixed only by the wiring in executeBindings, not by the
        // listener field names. Each case checks the presenter's presenter field the same way
        // onItemChecked does.
        switch (id) {
            //callbacks for TrigeredChange
            case 2: {
                // Id 2 comes from clearKeyConfigEdit, through memoryPointAdapter.
                SecureConfigClickHandler presenter = this.presenter;
                if (presenter != null && (ProtectionConfigFragment) presenter.presenter == null) {
                    throw null;
                }
                break;
            }
            case 1: {
                // Id 1 comes from clearMutualKeyEdit, through keyConfigAdapter.
                SecureConfigClickHandler presenter = this.presenter;
                if (presenter != null && (ProtectionConfigFragment) presenter.presenter == null) {
                    throw null;
                }
                break;
            }
            case 5: {
                // Id 5 comes from keyEdit, through keyConfigChangeAdapter.
                SecureConfigClickHandler presenter = this.presenter;
                if (presenter != null && (ProtectionConfigFragment) presenter.presenter == null) {
                    throw null;
                }
                break;
            }
            case 6: {
                // Id 6 comes from keyConfigEdit, through clearKeyConfigAdapter.
                SecureConfigClickHandler presenter = this.presenter;
                if (presenter != null && (ProtectionConfigFragment) presenter.presenter == null) {
                    throw null;
                }
                break;
            }
            case 4: {
                // Id 4 comes from memoryPointEdit, through keyAdapter.
                SecureConfigClickHandler presenter = this.presenter;
                if (presenter != null && (ProtectionConfigFragment) presenter.presenter == null) {
                    throw null;
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are copied and zeroed under the lock. A change reported during this pass then
        // sets fresh bits and triggers another pass instead of being cleared unseen.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // localize variables for thread safety
        ResultModel model = this.model;
        boolean modelKeyLockedGet;
        String modelClearMutualKeyAuthenGet;
        String modelKeyConfigGet;
        String modelClearMutualKeyConfigGet;
        String modelSecureMemoryPointGet;
        String modelKeyAuthenGet;
        boolean modelTimeStampLockedGet;
        boolean modelConfigSectionLockedGet;
        boolean modelUserDataLockedGet;

        // 0xbff is every bit except the presenter bit 0x400. setPresenter alone therefore reads no
        // model value and changes no view.
        if ((dirtyFlags & 0xbffL) != 0L) {
            // Each read mask joins the holder's own bit with 0x200 (model replaced) and 0x800
            // (full refresh). After setModel the flags are 0x200, so every mask matches and all
            // nine holders are re-registered against the new model. A lone 0x1 re-reads only
            // model.visible.
            if ((dirtyFlags & 0xa01L) != 0L) {
                // read model.keyLocked
                c.k.l modelKeyLocked = model != null ? model.visible : null;
                // updateRegistration points slot 0 at the current holder, or clears it when the
                // model or holder is null. Events from a replaced model's holder then stop
                // reaching onFieldChange.
                updateRegistration(0, modelKeyLocked);
                // A missing model or holder yields false, which is what setSwitchText then
                // receives.
                modelKeyLockedGet = modelKeyLocked != null ? modelKeyLocked.c : false;
            } else {
                modelKeyLockedGet = false;
            }
            if ((dirtyFlags & 0xa02L) != 0L) {
                // read model.clearMutualKeyAuthen
                c.k.n<String> modelClearMutualKeyAuthen = model != null ? model.detail : null;
                updateRegistration(1, modelClearMutualKeyAuthen);
                // Text values fall back to null when the model or holder is missing, and
                // setInputText then receives null.
                modelClearMutualKeyAuthenGet = modelClearMutualKeyAuthen != null ? modelClearMutualKeyAuthen.c : null;
            } else {
                modelClearMutualKeyAuthenGet = null;
            }
            if ((dirtyFlags & 0xa04L) != 0L) {
                // read model.keyConfig
                c.k.n<String> modelKeyConfig = model != null ? model.hint : null;
                updateRegistration(2, modelKeyConfig);
                modelKeyConfigGet = modelKeyConfig != null ? modelKeyConfig.c : null;
            } else {
                modelKeyConfigGet = null;
            }
            if ((dirtyFlags & 0xa08L) != 0L) {
                // read model.userDataLocked
                c.k.l modelUserDataLocked = model != null ? model.success : null;
                updateRegistration(3, modelUserDataLocked);
                modelUserDataLockedGet = modelUserDataLocked != null ? modelUserDataLocked.c : false;
            } else {
                modelUserDataLockedGet = false;
            }
            if ((dirtyFlags & 0xa10L) != 0L) {
                // read model.clearMutualKeyConfig
                c.k.n<String> modelClearMutualKeyConfig = model != null ? model.title : null;
                updateRegistration(4, modelClearMutualKeyConfig);
                modelClearMutualKeyConfigGet = modelClearMutualKeyConfig != null ? modelClearMutualKeyConfig.c : null;
            } else {
                modelClearMutualKeyConfigGet = null;
            }
            if ((dirtyFlags & 0xa20L) != 0L) {
                // read model.secureMemoryPoint
                c.k.n<String> modelSecureMemoryPoint = model != null ? model.message : null;
                updateRegistration(5, modelSecureMemoryPoint);
                modelSecureMemoryPointGet = modelSecureMemoryPoint != null ? modelSecureMemoryPoint.c : null;
            } else {
                modelSecureMemoryPointGet = null;
            }
            if ((dirtyFlags & 0xa40L) != 0L) {
                // read model.keyAuthen
                c.k.n<String> modelKeyAuthen = model != null ? model.label : null;
                updateRegistration(6, modelKeyAuthen);
                modelKeyAuthenGet = modelKeyAuthen != null ? modelKeyAuthen.c : null;
            } else {
                modelKeyAuthenGet = null;
            }
            if ((dirtyFlags & 0xa80L) != 0L) {
                // read model.configSectionLocked
                c.k.l modelConfigSectionLocked = model != null ? model.ready : null;
                updateRegistration(7, modelConfigSectionLocked);
                modelConfigSectionLockedGet = modelConfigSectionLocked != null ? modelConfigSectionLocked.c : false;
            } else {
                modelConfigSectionLockedGet = false;
            }
            if ((dirtyFlags & 0xb00L) != 0L) {
                // read model.timeStampLocked
                c.k.l modelTimeStampLocked = model != null ? model.enabled : null;
                updateRegistration(8, modelTimeStampLocked);
                modelTimeStampLockedGet = modelTimeStampLocked != null ? modelTimeStampLocked.c : false;
            } else {
                modelTimeStampLockedGet = false;
            }
        } else {
            // These defaults only satisfy definite assignment. Each apply block below repeats its
            // read mask, and every such mask lies within 0xbff, so none of them runs when this
            // branch is taken.
            modelClearMutualKeyAuthenGet = null;
            modelKeyConfigGet = null;
            modelSecureMemoryPointGet = null;
            modelKeyAuthenGet = null;
            modelClearMutualKeyConfigGet = null;
            modelTimeStampLockedGet = false;
            modelKeyLockedGet = false;
            modelUserDataLockedGet = false;
            modelConfigSectionLockedGet = false;
        }
        // batch finished
        if ((dirtyFlags & 0x800L) != 0L) {
            // Listeners and fixed labels are installed only on a full refresh (0x800), since they
            // do not depend on model values. Buttons report ids 3 (firstButton), 12 (secondButton)
            // and 7 (thirdButton) to onItemClick. Each edit gets a TextChangeListener plus an
            // inverse watcher, and each switch gets a CheckedChangeListener paired with its
            // inverse listener.
            this.firstButton.setOnClickListener(clearMutualClickListener);
            this.secondButton.setOnClickListener(configClickListener);
            this.thirdButton.setOnClickListener(keyClickListener);
            RvBindingAdapter.setLabel(this.clearMutualAuthenLabel, "Clear Mutual Authen");
            RvBindingAdapter.setLabel(this.secureMemoryLabel, "Secure Memory Point");
            RvBindingAdapter.setTextChangedListener(this.memoryPointEdit, keyAdapter);
            BindingHelper.setTextWatcher(this.memoryPointEdit, null, null, null, memoryPointWatcher);
            RvBindingAdapter.setLabel(this.keyAuthenLabel, "Key Authen");
            RvBindingAdapter.setTextChangedListener(this.keyEdit, keyConfigChangeAdapter);
            BindingHelper.setTextWatcher(this.keyEdit, null, null, null, keyWatcher);
            RvBindingAdapter.setLabel(this.keyConfigLabel, "Key Config");
            RvBindingAdapter.setTextChangedListener(this.keyConfigEdit, clearKeyConfigAdapter);
            BindingHelper.setTextWatcher(this.keyConfigEdit, null, null, null, keyConfigWatcher);
            RvBindingAdapter.setLabel(this.keyAuthenClearLabel, "Key authen for clear mutual authen");
            RvBindingAdapter.setLabel(this.writeAccessLockLabel, "Write Access Lock");
            RvBindingAdapter.setTextChangedListener(this.clearMutualKeyEdit, keyConfigAdapter);
            BindingHelper.setTextWatcher(this.clearMutualKeyEdit, null, null, null, clearMutualKeyWatcher);
            RvBindingAdapter.setLabel(this.keyConfigClearLabel, "Key config for clear mutual authen");
            RvBindingAdapter.setTextChangedListener(this.clearKeyConfigEdit, memoryPointAdapter);
            BindingHelper.setTextWatcher(this.clearKeyConfigEdit, null, null, null, clearKeyConfigWatcher);
            RvBindingAdapter.setLabel(this.secureMemoryClearLabel, "Secure Memory Point");
            BindingHelper.setListeners(this.firstSwitch, clearMutualSwitchListener, keyAuthenSwitchListener);
            BindingHelper.setListeners(this.secondSwitch, secureMemorySwitchChangeListener, keyConfigSwitchListener);
            BindingHelper.setListeners(this.thirdSwitch, clearKeySwitchListener, secureMemorySwitchListener);
            BindingHelper.setListeners(this.fourthSwitch, userDataSwitchChangeListener, userDataSwitchListener);
        }
        if ((dirtyFlags & 0xa20L) != 0L) {
            // The memory point passes an expected length of 2 to setLengthError, while the four
            // key fields below pass 32. The error is set on the layout and the text on its edit.
            RvBindingAdapter.setLengthError(this.memoryPointLayout, 2, modelSecureMemoryPointGet, "The memory point must be 2 HEX character");
            RvBindingAdapter.setInputText(this.memoryPointEdit, modelSecureMemoryPointGet);
        }
        if ((dirtyFlags & 0xa40L) != 0L) {
            RvBindingAdapter.setLengthError(this.keyLayout, 32, modelKeyAuthenGet, "The key must be 32 HEX character");
            RvBindingAdapter.setInputText(this.keyEdit, modelKeyAuthenGet);
        }
        if ((dirtyFlags & 0xa04L) != 0L) {
            RvBindingAdapter.setLengthError(this.keyConfigLayout, 32, modelKeyConfigGet, "The key must be 32 HEX character");
            RvBindingAdapter.setInputText(this.keyConfigEdit, modelKeyConfigGet);
        }
        if ((dirtyFlags & 0xa02L) != 0L) {
            RvBindingAdapter.setLengthError(this.clearMutualKeyLayout, 32, modelClearMutualKeyAuthenGet, "The Clear Mutual Authen must be 32 HEX character");
            RvBindingAdapter.setInputText(this.clearMutualKeyEdit, modelClearMutualKeyAuthenGet);
        }
        if ((dirtyFlags & 0xa10L) != 0L) {
            RvBindingAdapter.setLengthError(this.clearKeyConfigLayout, 32, modelClearMutualKeyConfigGet, "The Clear Mutual Authen must be 32 HEX character");
            RvBindingAdapter.setInputText(this.clearKeyConfigEdit, modelClearMutualKeyConfigGet);
        }
        if ((dirtyFlags & 0xa80L) != 0L) {
            // Each switch's caption state comes from its own holder: firstSwitch from model.ready,
            // secondSwitch from model.visible, thirdSwitch from model.enabled and fourthSwitch
            // from model.success. These are the same holders the inverse listeners write.
            RvBindingAdapter.setSwitchText(this.firstSwitch, "Config section (0xD9 - 0xDF)", "Lock", "Unlock", modelConfigSectionLockedGet);
        }
        if ((dirtyFlags & 0xa01L) != 0L) {
            RvBindingAdapter.setSwitchText(this.secondSwitch, "Key", "Lock", "Unlock", modelKeyLockedGet);
        }
        // 0xb00 pairs bit 0x100 (slot 8, model.enabled) with the model and refresh bits.
        if ((dirtyFlags & 0xb00L) != 0L) {
            RvBindingAdapter.setSwitchText(this.thirdSwitch, "Time stamp", "Lock", "Unlock", modelTimeStampLockedGet);
        }
        if ((dirtyFlags & 0xa08L) != 0L) {
            RvBindingAdapter.setSwitchText(this.fourthSwitch, "User Data (0xD1 - 0xD8)", "Lock", "Unlock", modelUserDataLockedGet);
        }
    }

    @Override
    public void setModel(ResultModel model) {
        // The new model is stored before bit 0x200 is set, so the pass that bit triggers reads it.
        // requestRebind schedules that pass rather than running it inline.
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setPresenter(SecureConfigClickHandler presenter) {
        // No apply block tests bit 0x400, so this rebind updates no views. The presenter is read
        // only when a listener fires, and while it is null, clicks and checks are ignored.
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int id, View view) {
        // Ids 3, 7 and 12 come from the three ClickListener fields. Every case forwards the
        // clicked view and the current model, which may be null, to presenter.handleClick, so the
        // handler tells the buttons apart by the view. Without a presenter the click is ignored.
        switch (id) {
            //callbacks for Click
            case 3: {
                ResultModel model = this.model;
                SecureConfigClickHandler presenter = this.presenter;
                if (presenter != null) {
                    presenter.handleClick(view, model);
                }
                break;
            }
            case 7: {
                ResultModel model = this.model;
                SecureConfigClickHandler presenter = this.presenter;
                if (presenter != null) {
                    presenter.handleClick(view, model);
                }
                break;
            }
            case 12: {
                ResultModel model = this.model;
                SecureConfigClickHandler presenter = this.presenter;
                if (presenter != null) {
                    presenter.handleClick(view, model);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including a lone presenter bit 0x400.
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x800 instead of ORing it in. That is enough because every apply mask
            // includes 0x800, so any pending holder bits are covered by the full refresh.
            dirtyFlags = 0x800L;
        }
        requestRebind();
    }
}
