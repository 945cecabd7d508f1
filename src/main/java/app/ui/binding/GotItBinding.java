/*
 * Shows a TextModel's text in messageText and a "Got it" confirmButton whose click dismisses the
 * WarningDialogFragment held by the PageHolder in promptActions. Model changes set dirty bits
 * through onFieldChange, and executeBindings applies them. Edits to messageText flow back into the
 * model through nameCallback. The constructor's invalidateAll makes the first pass set the button
 * label and attach both listeners.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.model.TextModel;
import app.nfc.dialog.WarningDialogFragment;
import app.ui.controls.PageHolder;
import app.ui.listeners.ClickListener;

public class GotItBinding extends PromptBaseBinding implements ClickListener.ClickHandler {
    public final LinearLayout rootLayout;
    public final View.OnClickListener clickListener;
    // Writes the message text back into the model.
    public InverseBindingListener nameCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(GotItBinding.this.messageText);
            TextModel textModel = GotItBinding.this.promptModel;
            if (textModel != null) {
                c.k.n<String> textField = textModel.text;
                if (textField != null) {
                    textField.r(text);
                }
            }
        }
    };
    // Bit set of bindings waiting to be re-run; -1 marks everything dirty.
    public long dirtyFlags = -1L;

    public GotItBinding(DataBindingComponent bindingComponent, View view) {
        // Three views are mapped: the root layout at 0, the message at 1 and the button at 2.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, null));
    }

    // The mapped views are needed both by the superclass constructor and by this one.
    private GotItBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // One local field, slot 0, observes the model's text.
        super(bindingComponent, view, 1, (Button) bindings[2], (TextView) bindings[1]);

        confirmButton.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        messageText.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);

        // Source id 1 is the only one, and onItemClick does not look at it.
        this.clickListener = new ClickListener(this, 1);

        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable; any other slot reports no change.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeModelText((c.k.n) object, fieldId);
    }

    private boolean onChangeModelText(c.k.n<String> observableValue, int fieldId) {
        // Only field id 0 marks the text dirty; bit 1 then passes mask 11.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        PageHolder pageHolder = this.promptActions;
        // With no actions set the click does nothing; the cast throws ClassCastException if the
        // presenter is of another type.
        if (pageHolder != null) {
            ((WarningDialogFragment) pageHolder.presenter).dismiss();
        }
    }

    @Override
    public void executeBindings() {
        long dirty;
        String text;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        TextModel textModel = this.promptModel;
        // 11 is bits 1, 2 and 8, so bit 4 from setPromptActions alone changes no view. A new model
        // sets bit 2, and 2 & 11 is nonzero, so the text is re-read and the slot-0 registration
        // moves to it.
        if ((dirty & 11) != 0) {
            c.k.n observableValue = textModel != null ? textModel.text : null;
            updateRegistration(0, observableValue);
            if (observableValue != null) {
                text = (String) observableValue.c;
            } else {
                text = null;
            }
        } else {
            text = null;
        }
        // Bit 8 comes only from invalidateAll() and attaches the click listener and the write-back callback
        // once.
        if ((dirty & 8) != 0) {
            this.confirmButton.setOnClickListener(this.clickListener);
            TextViewBindingAdapter.setText(this.confirmButton, "Got it");
            TextViewBindingAdapter.setTextWatcher(this.messageText, null, null, null, this.nameCallback);
        }
        if ((dirty & 11) != 0) {
            // A null model or text observable sets the message to null.
            TextViewBindingAdapter.setText(this.messageText, text);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Bit 4 counts as pending even though executeBindings updates no view for it.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so earlier bits are replaced by 8, which lies in mask 11
            // and covers every view update.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public void setPromptModel(TextModel textModel) {
        this.promptModel = textModel;
        synchronized (this) {
            // Bit 2 lies in mask 11, so a new model re-reads and re-registers its text.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setPromptActions(PageHolder pageHolder) {
        this.promptActions = pageHolder;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
}
