/*
 * Binds an NDEF configuration screen made of a fixed label, a two-way subtitle text field, two
 * buttons and five included section bindings inside a linear layout. Setters and change callbacks
 * set bits in mDirtyFlags under the object lock. executeBindings takes a snapshot of those bits,
 * clears them, updates only what the set bits select, and then calls executeBindingsInternal on
 * every section. A DeviceModel and a SpinnerSelectionHandler flow down to the sections, while
 * edits to the subtitle flow back into the model. onItemClick handles the ids 1 and 2 carried by
 * the two ClickListeners by reaching the CheckFragment held by the handler.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.model.DeviceModel;
import app.ui.config.CheckFragment;
import app.ui.controls.SpinnerSelectionHandler;
import app.ui.listeners.ClickListener;

import com.welsaza.s1writer.R;

public class NdefConfigBinding extends ButtonsBaseBinding implements ClickListener.ClickHandler {
    /**
     * Describes the five layouts included under view index 4 and their binding slots 6 to 10; the
     * static block fills it in.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    /**
     * Pending-work bits: 1 subtitle, 2 urlSection, 4 infoSection, 8 userDataSection, 16
     * prefixSection, 32 messageSection, 64 model, 128 actions, 256 full rebind from invalidateAll.
     * The constructor starts it at -1, then invalidateAll narrows it to 256.
     */
    public long mDirtyFlags;
    public final ScrollView mboundView0;
    public final TextView mboundView1;
    public final TextView mboundView2;
    public final LinearLayout mboundView4;
    /**
     * executeBindings wires mCallback1 to secondButton and mCallback2 to firstButton; the ids 1
     * and 2 they carry match the cases in onItemClick.
     */
    public final View.OnClickListener mCallback1;
    public final View.OnClickListener mCallback2;
    // Writes the edited text of mboundView2 back into the model's subtitle.
    public InverseBindingListener mboundView2androidTextAttr = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(NdefConfigBinding.this.mboundView2);
            DeviceModel model = NdefConfigBinding.this.model;
            // When the model or its subtitle holder is null the edit is dropped; otherwise the
            // text is handed to the holder's r method.
            if (model != null) {
                c.k.n<String> modelSubtitle = model.subtitle;
                if (modelSubtitle != null) {
                    modelSubtitle.r(text);
                }
            }
        }
    };

    public NdefConfigBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the 11 tagged views and included bindings into the array whose
        // fixed indices the protected constructor depends on.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    protected NdefConfigBinding(DataBindingComponent bindingComponent, View root, Object[] os) {
        // Local field count 6 covers slot 0 for the subtitle holder and slots 1 to 5 for the
        // sections dispatched in onFieldChange. os[5] and os[3] are the two buttons and os[6] to
        // os[10] the included bindings.
        super(bindingComponent, root, 6, (Button) os[5], (Button) os[3], (DynamicDataBaseBinding) os[6], (SpinnerBaseBinding) os[7], (NdefParam2BindingBase) os[8], (NdefParam3BindingBase) os[9], (ParamModelBinding) os[10]);
        mDirtyFlags = -1L;
        // The binding tags that mapBindings used to find these views are cleared once the views
        // are captured.
        firstButton.setTag(null);
        secondButton.setTag(null);
        mboundView0 = (ScrollView) os[0];
        mboundView0.setTag(null);
        mboundView1 = (TextView) os[1];
        mboundView1.setTag(null);
        mboundView2 = (TextView) os[2];
        mboundView2.setTag(null);
        mboundView4 = (LinearLayout) os[4];
        mboundView4.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        // Schedules the first pass, which with bit 256 set fills every view and section.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 256 instead of OR-ing is enough because every mask in executeBindings
            // contains bit 256, so a full pass covers any bit it overwrites.
            mDirtyFlags = 256;
        }
        // The sections are invalidated as well, so their own next pass is a full one.
        urlSection.invalidateAll();
        prefixSection.invalidateAll();
        messageSection.invalidateAll();
        infoSection.invalidateAll();
        userDataSection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true as soon as this binding or any section has work, checking the sections
            // in the same order executeBindings runs them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (urlSection.hasPendingBindings()) {
            return true;
        }
        if (prefixSection.hasPendingBindings()) {
            return true;
        }
        if (messageSection.hasPendingBindings()) {
            return true;
        }
        if (infoSection.hasPendingBindings()) {
            return true;
        }
        if (userDataSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the subtitle holder registered in executeBindings and slots 1 to 5 are the
        // sections; an unknown slot returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0:
                return onChangeModelSubtitle((c.k.n) object, fieldId);
            case 1:
                return onChangeUrlSection((DynamicDataBaseBinding) object, fieldId);
            case 2:
                return onChangeInfoSection((NdefParam3BindingBase) object, fieldId);
            case 3:
                return onChangeUserDataSection((ParamModelBinding) object, fieldId);
            case 4:
                return onChangePrefixSection((SpinnerBaseBinding) object, fieldId);
            case 5:
                return onChangeMessageSection((NdefParam2BindingBase) object, fieldId);
            default:
                return false;
        }
    }

    private final boolean onChangeModelSubtitle(c.k.n object, int fieldId) {
        // Only field id 0 marks the subtitle dirty. Bit 1 later refreshes mboundView2 and nothing
        // else.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private final boolean onChangeUrlSection(DynamicDataBaseBinding object, int fieldId) {
        // Bits 2 through 32 keep hasPendingBindings true, but no mask in executeBindings tests
        // them; section changes are carried by each section's executeBindingsInternal, which runs
        // on every pass.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private final boolean onChangePrefixSection(SpinnerBaseBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    private final boolean onChangeMessageSection(NdefParam2BindingBase object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    private final boolean onChangeInfoSection(NdefParam3BindingBase object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private final boolean onChangeUserDataSection(ParamModelBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setModel(DeviceModel model) {
        // Bit 64 falls in the subtitle mask 321 and the section-model mask 320 but not in 0x180. A
        // new model therefore re-reads the subtitle and reaches all five sections without rewiring
        // the buttons.
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 64;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setActions(SpinnerSelectionHandler presenter) {
        // Bit 128 falls only in mask 0x180, so the new handler is passed to the sections and
        // nothing else changes. onItemClick reads actions at click time.
        this.actions = presenter;
        synchronized (this) {
            mDirtyFlags |= 128;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        String modelSubtitle = null;
        long dirtyFlags = 0;
        c.k.n<String> modelSubtitle1 = null;
        synchronized (this) {
            // Taking the snapshot and clearing the flags under the lock means a change that
            // arrives during this pass sets a fresh bit and causes another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DeviceModel model = this.model;
        SpinnerSelectionHandler presenter = this.actions;
        // 321 is 256|64|1: full rebind, new model or subtitle change. Example: an edited subtitle
        // sets only bit 1, so 1 & 321 is nonzero and the text is refreshed, while 1 & 320 and 1 &
        // 0x180 are 0 and the sections are skipped.
        long subtitleFlag = dirtyFlags & 321;
        if (subtitleFlag != 0) {
            if (model != null) {
                modelSubtitle1 = model.subtitle;
            }
            // Moves the slot-0 observation to the current holder, so a swapped model is followed;
            // a null holder drops the registration.
            updateRegistration(0, modelSubtitle1);
            if (modelSubtitle1 != null) {
                modelSubtitle = modelSubtitle1.c;
            }
        }
        // 0x180 is 256|128, a full rebind or a new handler; 320 is 256|64, a full rebind or a new
        // model.
        long callbackFlag = dirtyFlags & 0x180;
        long modelFlags = dirtyFlags & 256;
        long modelAndPresenterFlags = 320 & dirtyFlags;
        // Listeners, the fixed label and the two-way text watcher are set only on the full rebind
        // from invalidateAll(), never on later passes.
        if (modelFlags != 0) {
            firstButton.setOnClickListener(mCallback2);
            secondButton.setOnClickListener(mCallback1);
            TextViewBindingAdapter.setText(mboundView1, "Mode of IC:");
            TextViewBindingAdapter.setTextWatcher(mboundView2, null, null, null, mboundView2androidTextAttr);
        }
        if (subtitleFlag != 0) {
            // modelSubtitle stays null when the model or its holder is null, so the field then
            // receives null text.
            TextViewBindingAdapter.setText(mboundView2, modelSubtitle);
        }
        if (modelAndPresenterFlags != 0) {
            urlSection.setModel(model);
            prefixSection.setModel(model);
            messageSection.setModel(model);
            infoSection.setModel(model);
            userDataSection.setModel(model);
        }
        if (callbackFlag != 0) {
            // urlSection and prefixSection take the handler through setActions; the other three
            // take it through setPresenter.
            urlSection.setActions(presenter);
            prefixSection.setActions(presenter);
            messageSection.setPresenter(presenter);
            infoSection.setPresenter(presenter);
            userDataSection.setPresenter(presenter);
        }
        // These calls follow the setModel and setActions calls above, so values pushed down appear
        // in this same pass.
        urlSection.executeBindingsInternal();
        prefixSection.executeBindingsInternal();
        messageSection.executeBindingsInternal();
        infoSection.executeBindingsInternal();
        userDataSection.executeBindingsInternal();
    }

    @Override
    public final void onItemClick(int itemIndex, View view) {
        SpinnerSelectionHandler presenter;
        // Case 1 clears applied on the CheckFragment and closes it. Case 2 applies the current
        // model, and the fragment closes only if applyConfig returns non-null and closeOnApply is
        // set. A null handler makes either case do nothing.
        switch (itemIndex) {
            case 1:
                presenter = this.actions;
                if (presenter == null) {
                    break;
                }
                // The handler's presenter must be a CheckFragment, or this cast throws
                // ClassCastException.
                CheckFragment fragment = (CheckFragment) presenter.presenter;
                fragment.applied = false;
                fragment.close();
                break;
            case 2:
                DeviceModel model = this.model;
                SpinnerSelectionHandler p = this.actions;
                if (p == null) {
                    break;
                }
                CheckFragment checkFragment = (CheckFragment) p.presenter;
                // The model is passed as is, even when null, together with the fragment's context
                // and true.
                if (checkFragment.applyConfig(model, checkFragment.getContext(), true) != null && checkFragment.closeOnApply) {
                    checkFragment.close();
                }
                break;
            default:
                break;
        }
    }

    static {
        // The 11 slots match the count given to mapBindings; the five layouts sit under the
        // LinearLayout at index 4 and bind to slots 6 to 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(4,
                new String[]{"partial_config_ndef_message", "partial_config_ndef_param_1", "partial_config_ndef_param_2", "partial_config_ndef_param_3", "partial_config_ndef_param_4"},
                new int[]{6, 7, 8, 9, 10},
                new int[]{R.layout.partial_config_ndef_message, R.layout.partial_config_ndef_param_1, R.layout.partial_config_ndef_param_2, R.layout.partial_config_ndef_param_3, R.layout.partial_config_ndef_param_4});
        // No view is looked up by id alone.
        sViewsWithIds = null;
    }
}
