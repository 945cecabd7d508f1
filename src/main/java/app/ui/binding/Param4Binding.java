/*
 * Binds the Parameter 4 row: a spinner and two numeric inputs shown against a DeviceModel, with
 * spinner selections forwarded to a SpinnerSelectionHandler. Three observable slots track sectorD
 * (slot 0), type (slot 1) and sectorH (slot 2). The slot callbacks, setters and invalidateAll only
 * set bits in dirtyFlags and request a rebind; executeBindings takes and clears the bits,
 * re-registers only the slots whose bits are set and writes only the matching views. Bits: 0x1
 * slot 0, 0x2 slot 1, 0x4 slot 2, 0x8 new model, 0x10 new presenter, 0x20 full refresh.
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
import androidx.databinding.ObservableByte;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welsaza.s1writer.R;

import app.model.DeviceModel;
import app.ui.controls.SpinnerSelectionHandler;
import app.ui.listeners.ScrollListener;
import app.ui.spinner.ItemListener;

public class Param4Binding extends ParamModelBinding implements ScrollListener.ScrollHandler {
    /**
     * Ids of the guideline and the space, found by id and placed in slots 7 and 8; slots 0 to 6
     * hold the tagged views.
     */
    public static final SparseIntArray VIEW_IDS;
    public final ItemListener clickListener;
    public long dirtyFlags;

    public final ConstraintLayout rootLayout;
    public final TextView pageLabel;
    public final EditText pageInput;
    public final TextView byteLabel;
    public final EditText byteInput;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.guideline_vertical_40, 7);
        VIEW_IDS.put(R.id.space_param_4, 8);
    }

    public Param4Binding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, VIEW_IDS));
    }

    // The views are looked up once and then handed to the real constructor
    private Param4Binding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The base constructor keeps only the spinner (slot 2) and the label (slot 1) of these
        // four; 3 is the number of observable slots.
        super(bindingComponent, root, 3,
                (Guideline) bindings[7],
                (Space) bindings[8],
                (Spinner) bindings[2],
                (TextView) bindings[1]);
        dirtyFlags = -1;
        rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pageLabel = (TextView) bindings[3];
        this.pageLabel.setTag(null);
        this.pageInput = (EditText) bindings[4];
        this.pageInput.setTag(null);
        this.byteLabel = (TextView) bindings[5];
        this.byteLabel.setTag(null);
        this.byteInput = (EditText) bindings[6];
        this.byteInput.setTag(null);
        this.spinner.setTag(null);
        this.label.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Built with id 1; onScrolled never reads the id, so every selection takes the same path.
        clickListener = new ScrollListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 lies inside all three masks in executeBindings, so the next pass reads every
            // field and also sets the fixed labels.
            dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(final int localFieldId, Object object, final int fieldId) {
        // Slots follow the registrations in executeBindings, so onChangeModelSectorG handles
        // sectorD (slot 0), onChangeModelLevel handles type (slot 1) and onChangeModelSectorC
        // handles sectorH (slot 2).
        switch (localFieldId) {
            case 2: {
                return onChangeModelSectorC((ObservableByte) object, fieldId);
            }
            case 0: {
                return onChangeModelSectorG((ObservableByte) object, fieldId);
            }
            case 1: {
                return onChangeModelLevel((ObservableInt) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeModelSectorC(ObservableByte object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelSectorG(ObservableByte object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelLevel(ObservableInt object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setModel(DeviceModel model) {
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x8;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setPresenter(SpinnerSelectionHandler presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // Bit 0x10 lies in no mask of executeBindings: the presenter is read fresh in
            // onScrolled, so no view needs refreshing when it changes.
            dirtyFlags |= 0x10;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void onScrolled(final int id, final View view, final int position, final int itemId) {
        // Passes the spinner view, position and item id on, together with the current model, which
        // may be null; with no presenter the selection is ignored.
        final DeviceModel model = this.model;
        final SpinnerSelectionHandler presenter = this.presenter;
        if (presenter != null) {
            presenter.onItemSelected(view, position, itemId, model);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Reading and zeroing under the lock means a field changing mid-pass sets new bits for
            // a following pass.
            this.dirtyFlags = 0;
        }
        DeviceModel model = this.model;
        byte sectorDModelSectorD = 0;
        int paramLevel = 0;
        byte sectorHModelSectorH = 0;
        // 0x2F covers any field bit, the model bit and the full-refresh bit; each inner test picks
        // one field. Example: sectorH.set marks 0x4, which passes 0x2F and only 0x2C, so only
        // sectorH is re-registered and only byteInput is rewritten.
        if ((dirtyFlags & 0x2F) != 0x0L) {
            if ((dirtyFlags & 0x29) != 0x0L) {
                final ObservableByte sectorD = (model != null) ? model.sectorD : null;
                updateRegistration(0, sectorD);
                if (sectorD != null) {
                    sectorDModelSectorD = sectorD.get();
                }
            }
            if ((dirtyFlags & 0x2A) != 0x0L) {
                // The local named level reads model.type; with no model the slot is unregistered
                // and paramLevel stays 0.
                final ObservableInt level = (model != null) ? model.type : null;
                updateRegistration(1, level);
                if (level != null) {
                    paramLevel = level.get();
                }
            }
            if ((dirtyFlags & 0x2C) != 0x0L) {
                ObservableByte sectorH = null;
                if (model != null) {
                    sectorH = model.sectorH;
                }
                updateRegistration(2, sectorH);
                if (sectorH != null) {
                    sectorHModelSectorH = sectorH.get();
                }
            }
        }
        // Fixed labels and the spinner listener are set once after invalidateAll()
        if ((dirtyFlags & 0x20) != 0x0L) {
            // The fixed texts and the spinner's listener go in on full refresh only, since no
            // field change alters them.
            TextViewBindingAdapter.setText(this.pageLabel, "Page PTR");
            TextViewBindingAdapter.setText(this.byteLabel, "Byte PTR");
            c.t.b0.b0(this.spinner, clickListener);
            TextViewBindingAdapter.setText(this.label, "Parameter 4");
        }
        if ((dirtyFlags & 0x29) != 0x0L) {
            // pageInput shows sectorD and byteInput shows sectorH, each written only under its own
            // field's mask.
            c.t.b0.z0(this.pageInput, sectorDModelSectorD);
        }
        if ((dirtyFlags & 0x2C) != 0x0L) {
            c.t.b0.z0(this.byteInput, sectorHModelSectorH);
        }
        if ((dirtyFlags & 0x2A) != 0x0L) {
            // Selects the spinner entry at index type; with no model or no type observable this is
            // index 0.
            AdapterViewBindingAdapter.setSelection(this.spinner, paramLevel);
        }
    }
}
