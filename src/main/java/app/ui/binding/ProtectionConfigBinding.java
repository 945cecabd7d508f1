/*
 * Places one included protection layout inside a card in a scroll view and forwards a ResultModel
 * and a SecureConfigClickHandler to that included WriterBinding. It observes no fields itself, so
 * pending work comes only from the two setters and invalidateAll, each of which sets a bit in
 * mDirtyFlags. executeBindings consumes those bits and always ends by running the included
 * binding's own pending bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.ResultModel;
import app.ui.controls.SecureConfigClickHandler;

import com.welsaza.s1writer.R;

public class ProtectionConfigBinding extends ProtectionConfigBindingBase {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 1 model, 2 presenter, 4 full rebind.
     */
    public long mDirtyFlags;
    public final ScrollView mboundView0;
    public final CardView mboundView1;
    public final WriterBinding protectionBinding;

    public ProtectionConfigBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the scroll view at 0, the card at 1 and the included binding at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    protected ProtectionConfigBinding(DataBindingComponent bindingComponent, View root, Object[] os) {
        // Local field count 0 means nothing is registered, which is why onFieldChange returns
        // false for every call.
        super(bindingComponent, root, 0);
        mDirtyFlags = -1L;
        mboundView0 = (ScrollView) os[0];
        mboundView0.setTag(null);
        mboundView1 = (CardView) os[1];
        mboundView1.setTag(null);
        protectionBinding = (WriterBinding) os[2];
        // Link the included binding to this containing binding.
        if (protectionBinding != null) {
            setContainedBinding(protectionBinding);
        }
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 lies in both masks 5 and 6 of executeBindings, so a full pass pushes both the
            // model and the presenter.
            mDirtyFlags = 4;
        }
        // The included binding is invalidated too, so its own full pass runs when
        // executeBindingsInternal is called.
        protectionBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (protectionBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setModel(ResultModel protectionModel) {
        this.protectionModel = protectionModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setPresenter(SecureConfigClickHandler protectionPresenter) {
        this.protectionPresenter = protectionPresenter;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ResultModel protectionModel = this.protectionModel;
        SecureConfigClickHandler protectionPresenter = this.protectionPresenter;
        // 6 is 4|2 and 5 is 4|1. Example: setPresenter alone leaves the flags at 2, so only
        // setPresenter on the included binding is called.
        long presenterFlags = dirtyFlags & 6;
        long modelFlags = dirtyFlags & 5;
        if (modelFlags != 0) {
            protectionBinding.setModel(protectionModel);
        }
        if (presenterFlags != 0) {
            protectionBinding.setPresenter(protectionPresenter);
        }
        // Runs on every pass, after the setters above, so the values pushed down reach the
        // included views in this same pass.
        protectionBinding.executeBindingsInternal();
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The protection layout is included under the card at index 1 and bound into slot 2.
        sIncludes.setIncludes(1,
                new String[]{"partial_config_protection"},
                new int[]{2},
                new int[]{R.layout.partial_config_protection});
        sViewsWithIds = null;
    }
}
