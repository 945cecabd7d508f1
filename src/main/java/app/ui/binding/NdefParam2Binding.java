/*
 * Binds the Parameter 2 row: a spinner whose selection tracks the model's mode holder and two edit
 * fields showing bytes from its sectorB and sectorF holders. Slots 0, 1 and 2 observe sectorF,
 * mode and sectorB. Each of their changes, setModel, setPresenter and invalidateAll sets a bit in
 * mDirtyFlags. executeBindings re-reads only the holders whose masks include a set bit. Spinner
 * events reach onScrolled and are handed with the current model to the presenter.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.model.DeviceModel;
import app.ui.adapter.ItemListener;
import app.ui.controls.SpinnerSelectionHandler;
import app.ui.listeners.ScrollListener;

import com.welsaza.s1writer.R;

public class NdefParam2Binding extends NdefParam2BindingBase implements ScrollListener.ScrollHandler {
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 1 sectorF, 2 mode, 4 sectorB, 8 model, 16 presenter, 32 full rebind.
     */
    public long mDirtyFlags;
    public final ConstraintLayout mboundView0;
    public final TextView mboundView1;
    public final EditText mboundView2;
    public final TextView mboundView3;
    public final EditText mboundView4;
    public final ItemListener itemListener;

    public NdefParam2Binding(DataBindingComponent bindingComponent, View root) {
        // Slots 7 and 8 hold the guideline and spacer found through sViewsWithIds; 0 to 6 are
        // tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    protected NdefParam2Binding(DataBindingComponent bindingComponent, View root, Object[] os) {
        // Three local fields back the sectorF, mode and sectorB registrations. The superclass
        // keeps os[2] as spinner and os[1] as label.
        super(bindingComponent, root, 3, (Guideline) os[7], (Space) os[8], (Spinner) os[2], (TextView) os[1]);
        mDirtyFlags = -1L;
        mboundView0 = (ConstraintLayout) os[0];
        mboundView0.setTag(null);
        mboundView1 = (TextView) os[3];
        mboundView1.setTag(null);
        mboundView2 = (EditText) os[4];
        mboundView2.setTag(null);
        mboundView3 = (TextView) os[5];
        mboundView3.setTag(null);
        mboundView4 = (EditText) os[6];
        mboundView4.setTag(null);
        spinner.setTag(null);
        label.setTag(null);

        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        itemListener = new ScrollListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Masks 41, 42, 44 and 47 all contain 32, so replacing the flags still triggers a
            // complete pass.
            mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls below: 0 sectorF, 1 mode, 2 sectorB.
        switch (localFieldId) {
            case 0:
                return onChangeModelSectorF((c.k.m) object, fieldId);
            case 1:
                return onChangeModelMode((c.k.o) object, fieldId);
            case 2:
                return onChangeModelSectorB((c.k.m) object, fieldId);
            default:
                return false;
        }
    }

    private final boolean onChangeModelSectorF(c.k.m object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private final boolean onChangeModelMode(c.k.o object, int fieldId) {
        // Only field id 0 marks mode dirty; any other id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private final boolean onChangeModelSectorB(c.k.m object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setModel(DeviceModel model) {
        this.model = model;
        synchronized (this) {
            // Bit 8 sits in masks 41, 42 and 44, so swapping the model re-registers and re-reads
            // all three holders.
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setPresenter(SpinnerSelectionHandler presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // Bit 16 drives nothing in executeBindings, because onScrolled fetches presenter at
            // event time.
            mDirtyFlags |= 16;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        int modelModeGet = 0;
        c.k.m modelSectorB = null;
        c.k.o modelMode = null;
        c.k.m modelSectorFGet = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DeviceModel model = this.model;
        byte modelSectorFGetGet = 0;
        byte modelSectorBGetGet = 0;
        // Example: a change to sectorB sets bit 4. 4 & 47 is nonzero, only 4 & 44 matches inside,
        // so sectorB alone is re-read and only mboundView2 is refreshed.
        if ((dirtyFlags & 47) != 0) {
            if ((dirtyFlags & 41) != 0) {
                if (model != null) {
                    modelSectorFGet = model.sectorF;
                }
                updateRegistration(0, modelSectorFGet);
                if (modelSectorFGet != null) {
                    modelSectorFGetGet = modelSectorFGet.c;
                }
            }
            if ((dirtyFlags & 42) != 0) {
                if (model != null) {
                    modelMode = model.mode;
                }
                // A null model leaves modelMode null, which drops slot 1's registration and keeps
                // the selection index at 0.
                updateRegistration(1, modelMode);
                if (modelMode != null) {
                    modelModeGet = modelMode.c;
                }
            }
            if ((dirtyFlags & 44) != 0) {
                if (model != null) {
                    modelSectorB = model.sectorB;
                }
                updateRegistration(2, modelSectorB);
                if (modelSectorB != null) {
                    modelSectorBGetGet = modelSectorB.c;
                }
            }
        }
        // Bit 32 is set only by invalidateAll(), so listener and labels are wired once.
        if ((32 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(mboundView1, "Page PTR");
            TextViewBindingAdapter.setText(mboundView3, "Byte PTR");
            c.t.b0.b0(spinner, itemListener);
            TextViewBindingAdapter.setText(label, "Parameter 2");
        }
        if ((dirtyFlags & 44) != 0) {
            // mboundView2, labelled Page PTR, gets the sectorB byte; mboundView4, labelled Byte
            // PTR, gets the sectorF byte. Both default to 0 when the model or holder is null.
            c.t.b0.z0(mboundView2, modelSectorBGetGet);
        }
        if ((dirtyFlags & 41) != 0) {
            c.t.b0.z0(mboundView4, modelSectorFGetGet);
        }
        if ((dirtyFlags & 42) != 0) {
            AdapterViewBindingAdapter.setSelection(spinner, modelModeGet);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // The guideline and this row's spacer fill slots 7 and 8 by id.
        sViewsWithIds.put(R.id.guideline_vertical_40, 7);
        sViewsWithIds.put(R.id.space_param_2, 8);
    }

    @Override
    public final void onScrolled(int itemId, View targetView, int x, int y) {
        DeviceModel model = this.model;
        SpinnerSelectionHandler presenter = this.presenter;
        if (presenter != null) {
            presenter.onItemSelected(targetView, x, y, model);
        }
    }
}
