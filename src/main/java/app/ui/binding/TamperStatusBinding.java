/*
 * Binds a tamper status layout to a BundleModel. The model's byte array decides which box image
 * and label image Glide loads, and a full rebind also sets the title text and the image
 * descriptions. Bits 0x1 (data changed), 0x2 (new model) and 0x8 (full rebind) are combined as 0xb
 * to re-read the data; executeBindings takes and clears them under the lock.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.model.BundleModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.welsaza.s1writer.R;

public class TamperStatusBinding extends TamperBinding {

    /**
     * The constructor's invalidateAll replaces -1 with 0x8.
     */
    public long dirtyFlags = -1;

    @Nullable
    public final LinearLayout container;

    public TamperStatusBinding(DataBindingComponent component, View view) {
        // Four tagged slots and no id table: 0 container, 1 title, 2 box image, 3 text image.
        this(component, view, mapBindings(component, view,
                4, null, null));
    }

    private TamperStatusBinding(DataBindingComponent component, View view, Object[] bindings) {
        // One observable, the model's data field, is registered under local index 0.
        super(component, view, 1,
                (ImageView) bindings[2],
                (ImageView) bindings[3],
                (TextView) bindings[1]);
        this.tamperBox.setTag(null);
        this.tamperText.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleText.setTag(null);

        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localIndex, Object object, int fieldId) {
        switch (localIndex) {
            case 0 : {
                return onChangeStatusData((ObservableField<byte[]>) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeStatusData(ObservableField<byte[]> Data, int fieldId) {
        // Only fieldId 0, a whole-value change, marks the data dirty; other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    public void setStatus(@Nullable BundleModel Status) {
        this.status = Status;
        synchronized (this) {
            // 0x2 falls inside the 0xb mask, so setting a model, even a null one, re-reads the
            // data and reloads both images.
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        BundleModel model = this.status;
        byte[] statusData = null;

        if ((flags & 0xbL) != 0) {

            ObservableField<byte[]> Data = null;
            if (model != null) {
                Data = model.data;
            }
            // Registering null drops the listener left on a previous model's data field.
            updateRegistration(0, Data);

            if (Data != null) {
                statusData = Data.get();
            }
        }
        if ((flags & 0x8L) != 0) {
            if (getBuildSdkInt() >= 4) {

                this.tamperBox.setContentDescription("tamper box");

                this.tamperText.setContentDescription("tamper text");
            }

            // The title text is fixed and written only on a full rebind.
            TextViewBindingAdapter.setText(titleText, "Tamper Status");
        }
        // Worked cases: null data gives the warning box and retap text; a first byte of 0 gives
        // is_not_tampered and seal_lable; any other first byte, say 1, gives is_tampered and
        // void_lable. A non-null array must hold at least one byte, since its first byte is read.
        if ((flags & 0xbL) != 0) {

            // a first byte of 0 means the seal is intact
            int boxImage = (statusData == null) ? R.drawable.ic_warning_yellow_128dp :
                    (statusData[0] == 0) ? R.drawable.is_not_tampered :
                            R.drawable.is_tampered;
            // The same drawable serves as placeholder; no animation or transformation is applied,
            // the image is fitted to centre, and it is cached on disk in both source and decoded
            // form.
            Glide.with(this.tamperBox).load(boxImage).apply(new RequestOptions().placeholder(boxImage).dontAnimate().dontTransform().fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)).into(this.tamperBox);

            int textImage = (statusData == null) ? R.drawable.retap_text :
                    (statusData[0] == 0) ? R.drawable.seal_lable :
                            R.drawable.void_lable;
            Glide.with(this.tamperText).load(textImage).apply(new RequestOptions().placeholder(textImage).dontAnimate().dontTransform().fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)).into(this.tamperText);
        }
    }

}
