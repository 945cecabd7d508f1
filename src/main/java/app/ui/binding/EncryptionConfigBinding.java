/*
 * Binds the encryption settings screen: a scroll view with two cards, one holding an included key
 * layout and the other an included user-data layout. The SettingsModel and ConfigClickHandler
 * given to setModel and setActions are forwarded to both included bindings during executeBindings,
 * which then runs the children's pending bindings at once. Nothing observable is watched at this
 * level, so only the setters and invalidateAll start a rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.SettingsModel;
import app.ui.controls.ConfigClickHandler;
import com.welsaza.s1writer.R;

public class EncryptionConfigBinding extends EncryptionConfigBaseBinding {
    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;
    public final CardView mboundView1;
    public final CardView mboundView2;
    public final ScrollView mboundView0;
    public final KeyEntryBaseBinding mboundView01;
    public final ConfirmBaseBinding mboundView21;

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    static {
        // Slot 3 is the key-entry binding inside card 1, and slot 4 is the confirm binding inside
        // card 2. Slots 0 to 2 are the scroll view and the two cards.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(5);
        includes = includedLayouts;
        includedLayouts.setIncludes(1, new String[]{"partial_config_encryption_key"}, new int[]{3}, new int[]{R.layout.partial_config_encryption_key});
        includes.setIncludes(2, new String[]{"partial_config_encryption_user_data"}, new int[]{4}, new int[]{R.layout.partial_config_encryption_user_data});
        viewsWithIds = null;
    }

    public EncryptionConfigBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, includes, viewsWithIds));
    }

    private EncryptionConfigBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        // This value is replaced by invalidateAll below, which sets the refresh bit 4 and also
        // invalidates both children.
        this.dirtyFlags = -1L;
        ScrollView scrollView = (ScrollView) bindings[0];
        this.mboundView0 = scrollView;
        scrollView.setTag(null);
        CardView cardView = (CardView) bindings[1];
        this.mboundView1 = cardView;
        cardView.setTag(null);
        KeyEntryBaseBinding keyEntryBaseBinding = (KeyEntryBaseBinding) bindings[3];
        this.mboundView01 = keyEntryBaseBinding;
        setContainedBinding(keyEntryBaseBinding);
        CardView cardView2 = (CardView) bindings[2];
        this.mboundView2 = cardView2;
        cardView2.setTag(null);
        ConfirmBaseBinding confirmBaseBinding = (ConfirmBaseBinding) bindings[4];
        this.mboundView21 = confirmBaseBinding;
        setContainedBinding(confirmBaseBinding);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding has dirty bits or either child has unexecuted
        // bindings.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return this.mboundView01.hasPendingBindings() || this.mboundView21.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        this.mboundView01.invalidateAll();
        this.mboundView21.invalidateAll();
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        ConfigClickHandler configClickHandler;
        SettingsModel settingsModel;
        synchronized (this) {
            // The snapshot is taken and cleared under the lock, so a setter racing with this pass
            // marks its bit for the next one.
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SettingsModel settingsModel2 = this.model;
        ConfigClickHandler configClickHandler2 = this.actions;
        // Bit 1 is the model, bit 2 the actions and bit 4 full refresh; mask 5 pushes the model
        // and mask 6 pushes the actions. For example, setActions alone leaves dirty at 2, so only
        // setKeyEntryActions and setActions run on the children.
        long j2 = j & 6;
        if ((j & 5) != 0) {
            configClickHandler = configClickHandler2;
            this.mboundView01.setKeyEntryModel(settingsModel2);
            this.mboundView21.setModel(settingsModel2);
        } else {
            configClickHandler = configClickHandler2;
        }
        if (j2 != 0) {
            settingsModel = settingsModel2;
            this.mboundView01.setKeyEntryActions(configClickHandler);
            this.mboundView21.setActions(configClickHandler);
        } else {
            settingsModel = settingsModel2;
        }
        // The children are executed in this pass, so the key and user-data views show the values
        // just forwarded.
        this.mboundView01.executePendingBindings();
        this.mboundView21.executePendingBindings();
    }

    @Override
    public void setModel(SettingsModel settingsModel) {
        this.model = settingsModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Property ids 1 and 2 tell observers of this binding which of its two variables changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setActions(ConfigClickHandler configClickHandler) {
        this.actions = configClickHandler;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
}
