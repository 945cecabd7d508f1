/*
 * Binds the user-data card: a text field kept in step both ways with the SettingsModel's
 * messageText, and an OK button whose clicks go to the ConfigClickHandler. Slot 0 watches
 * messageText, so model-side changes mark a dirty bit and executeBindings rereads the text, while
 * user edits flow back through the inverse listener. The full-refresh pass sets the fixed labels
 * and hint and attaches the listeners. The model and handler live in mModel and mActions, which
 * are inherited fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.model.SettingsModel;
import app.ui.adapters.ToggleBinding;
import app.ui.config.EncryptionSettingFragment;
import app.ui.controls.ConfigClickHandler;
import app.ui.listeners.ClickListener;
import app.ui.listeners.TextChangeListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class UserDataBinding extends ConfirmBaseBinding implements TextChangeListener.TextHandler, ClickListener.ClickHandler {
    // Writes the edited user data text back into the model.
    public InverseBindingListener userDataTextInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(UserDataBinding.this.mboundView2);
            SettingsModel settingsModel = UserDataBinding.this.mModel;
            // Edits typed while no model or no messageText is set are dropped. A successful set
            // notifies slot 0 and schedules a rebind through onFieldChange.
            if (settingsModel != null) {
                ObservableField<String> message = settingsModel.messageText;
                if (message != null) {
                    message.set(text);
                }
            }
        }
    };
    public long dirtyFlags;
    public final TextInputEditText mboundView2;
    public final TextView mboundView3;
    public final TextView mboundView4;
    public final TextInputLayout mboundView5;
    public final LinearLayout mboundView6;
    public final View.OnClickListener okButtonandroidViewViewOnClickListener;
    public final ToggleBinding userDataandroidTextAttrChanged;

    /**
     * Slot 0, the messageText registration, is the only slot; any other slot is reported as
     * unhandled.
     */
    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        if (i != 0) {
            return false;
        }
        return onChangeModelMessageText((ObservableField<String>) obj, i2);
    }

    public UserDataBinding(DataBindingComponent bindingComponent, View view) {
        // The six slots are the root layout, two labels, the input layout, the edit text and the
        // OK button; there are no includes and no untagged views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, null, null));
    }

    private UserDataBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 1 is the count of observed slots (messageText), and the OK button from slot 5 goes
        // to the base constructor.
        super(bindingComponent, view, 1, (Button) bindings[5]);
        this.dirtyFlags = -1L;
        this.mboundView1.setTag(null);
        this.mboundView6 = (LinearLayout) bindings[0];
        this.mboundView6.setTag(null);
        this.mboundView3 = (TextView) bindings[1];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[2];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextInputLayout) bindings[3];
        this.mboundView5.setTag(null);
        this.mboundView2 = (TextInputEditText) bindings[4];
        this.mboundView2.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Both listeners exist before invalidateAll schedules the full refresh that attaches them.
        this.userDataandroidTextAttrChanged = new TextChangeListener(this, 1);
        this.okButtonandroidViewViewOnClickListener = new ClickListener(this, 2);
        invalidateAll();
    }

    private boolean onChangeModelMessageText(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is full refresh; bits 1, 2 and 4 mark a messageText change, a new model and
            // new actions.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        String str;
        synchronized (this) {
            // The flags are taken and cleared under the lock, so a change during this pass is kept
            // for the next one.
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SettingsModel settingsModel = this.mModel;
        // Mask 11 means text change, model or refresh. setActions alone (dirty 4) skips rereading
        // the text, since the handler is used only when an event arrives.
        long j2 = j & 11;
        if (j2 != 0) {
            ObservableField<String> messageObservable = settingsModel != null ? settingsModel.messageText : null;
            // Re-registering slot 0 follows the current model's messageText, or clears the watch
            // when the model or the field is null, which leaves str null.
            updateRegistration(0, messageObservable);
            str = messageObservable != null ? messageObservable.get() : null;
        } else {
            str = null;
        }
        if ((j & 8) != 0) {
            // On full refresh only, the click listener, the fixed texts, the hint and the watcher
            // that feeds userDataTextInverseListener are attached once.
            this.mboundView1.setOnClickListener(this.okButtonandroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.mboundView3, "User Data");
            TextViewBindingAdapter.setText(this.mboundView4, "User Data");
            this.mboundView2.setHint("32 characters");
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, null, null, null, this.userDataTextInverseListener);
            c.t.b0.c0(this.mboundView2, this.userDataandroidTextAttrChanged);
        }
        if (j2 != 0) {
            c.t.b0.x0(this.mboundView5, 0, str, "The user data not over 32 characters");
            c.t.b0.w0(this.mboundView2, str);
        }
    }

    @Override
    public void setModel(SettingsModel settingsModel) {
        this.mModel = settingsModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setActions(ConfigClickHandler configClickHandler) {
        this.mActions = configClickHandler;
        synchronized (this) {
            // Bit 4 alone only schedules a pass; onItemClick and onTextChanged read mActions when
            // an event arrives.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void onTextChanged(int i, View view, int i2, CharSequence charSequence) {
        ConfigClickHandler configClickHandler = this.mActions;
        if (configClickHandler != null && (EncryptionSettingFragment) configClickHandler.presenter == null) {
            throw null;
        }
    }

    @Override
    public final void onItemClick(int i, View view) {
        SettingsModel settingsModel = this.mModel;
        ConfigClickHandler configClickHandler = this.mActions;
        if (configClickHandler == null) {
            return;
        }
        configClickHandler.validateAndSubmit(view, settingsModel);
    }
}
