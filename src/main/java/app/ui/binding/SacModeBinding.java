package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welsaza.s1writer.R;

import app.model.StatusModel;
import app.ui.config.DynamicDataFragment;
import app.ui.controls.PresenterHolder;
import app.ui.listeners.ClickListener;
import app.ui.listeners.RadioGroupListener;

/**
 * Static text, colours and listeners are applied once, on the pass after invalidateAll(). Nothing in executeBindings()
 * depends on the model or presenter.
 */
public class SacModeBinding extends RadioOptionsBinding implements RadioGroupListener.Host, ClickListener.ClickHandler  {

    public final RadioGroup mboundView0;
    public final TextView description;

    public SacModeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
    }

    // the mapped views are looked up once and handed to the superclass
    private SacModeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The observed-field count is 0, so onFieldChange() never has a field to handle and returns false.
        super(bindingComponent, root, 0
                , (Button) bindings[6]
                , (RadioButton) bindings[2]
                , (RadioButton) bindings[5]
                , (RadioButton) bindings[3]
                , (RadioButton) bindings[4]);
        this.actionButton.setTag(null);
        this.mboundView0 = (RadioGroup) bindings[0];
        this.mboundView0.setTag(null);
        this.description = (TextView) bindings[1];
        this.description.setTag(null);
        this.fixedOption.setTag(null);
        this.changingOption.setTag(null);
        this.startChangingOption.setTag(null);
        this.stopChangingOption.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // The callback ids 1 and 2 are passed in and reach onItemClick as commandKey: 1 is the
        // radio group (it sets the mode), 2 the write button.
        this.mCallback1 = new RadioGroupListener(this, 1);
        this.mCallback2 = new ClickListener(this, 2);
        // invalidateAll() sets only 0x4, the one bit executeBindings() acts on, so this single pass fills every label and
        // listener.
        this.invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onItemClick(int commandKey, View v) {
        // Copied to a local so a concurrent setPresenter cannot swap the value between the null
        // check and its use.
        PresenterHolder presenter_1 = presenter;
        if (commandKey == 1) {
            // The checked radio picks the mode btn_sac_mode writes to DA byte 3: fixed 00, keeps
            // changing C0, starts after tampering 40, stops after tampering 80.
            int checked = ((RadioGroup) v).getCheckedRadioButtonId();
            if (model != null) {
                model.code.r((byte) (checked == R.id.rb_sac_changing ? 0xC0 : checked == R.id.rb_sac_start_changing
                        ? 0x40 : checked == R.id.rb_sac_stop_changing ? 0x80 : 0x00));
            }
        } else if (presenter_1 != null) {
            // The cast fails at runtime unless the presenter held is a DynamicDataFragment.
            DynamicDataFragment fragment = (DynamicDataFragment) presenter_1.presenter;
            // The id of the clicked view is stored before initFragment() so that the fragment sees
            // the new selection.
            fragment.selectedId = v.getId();
            fragment.initFragment();
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 0x4 is checked. The 0x1 and 0x2 bits from setModel and setPresenter are cleared
        // above without effect here.
        if ((dirtyFlags & 0x4L) != 0) {

            this.actionButton.setOnClickListener(mCallback2);
            this.mboundView0.setOnCheckedChangeListener(mCallback1);
            TextViewBindingAdapter.setText(this.description, "Smart Authenticated Code Mode");
            this.description.setTextColor(ViewDataBinding.getColorFromResource(this.description, R.color.grey_700));
            TextViewBindingAdapter.setText(this.fixedOption, "SAC is fixed");
            this.fixedOption.setTextColor(ViewDataBinding.getColorFromResource(this.fixedOption, R.color.grey_500));
            TextViewBindingAdapter.setText(this.changingOption, "SAC keeps changing");
            this.changingOption.setTextColor(ViewDataBinding.getColorFromResource(this.changingOption, R.color.grey_500));
            TextViewBindingAdapter.setText(this.startChangingOption, "SAC starts changing after tampering event");
            this.startChangingOption.setTextColor(ViewDataBinding.getColorFromResource(this.startChangingOption, R.color.grey_500));
            TextViewBindingAdapter.setText(this.stopChangingOption, "SAC stops changing after tampering event");
            this.stopChangingOption.setTextColor(ViewDataBinding.getColorFromResource(this.stopChangingOption, R.color.grey_500));
        }
    }

    @Override
    public void setModel(StatusModel model) {
        this.model = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setPresenter(PresenterHolder presenter) {
        this.presenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public final RadioGroup.OnCheckedChangeListener mCallback1;
    public final View.OnClickListener mCallback2;
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): presenter
        flag 2 (0x4L): null
    flag mapping end*/
}
