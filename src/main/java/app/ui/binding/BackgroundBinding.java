/*
 * Binds a layout holding a coordinator container, an image and a frame. The constructor maps three
 * views, hands the image and frame to ImageBinding and marks everything dirty. The only binding
 * work is setting the image's content description when the single 0x1 flag is pending; no
 * observable fields are tracked, so field changes never request a rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import com.welsaza.s1writer.R;

public class BackgroundBinding extends ImageBinding {

    /**
     * Starts at -1, but the constructor's invalidateAll immediately replaces it with 0x1, the only
     * bit this binding uses.
     */
    public long dirtyFlags = -1;

    @Nullable
    public final CoordinatorLayout container;

    public BackgroundBinding(DataBindingComponent component, View view) {
        // Three slots: 0 is the root container, 1 the image and 2 the frame, which is found
        // through sViewIds.
        this(component, view, mapBindings(component, view,
                3, null, sViewIds));
    }

    private BackgroundBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Zero local fields are passed because this binding registers no observables.
        super(component, view, 0,
                (ImageView) bindings[1],
                (FrameLayout) bindings[2]);
        this.icon.setTag(null);
        this.container = (CoordinatorLayout) bindings[0];
        this.container.setTag(null);
        // Stores this binding on the root view under the data binding tag id, so it can be looked
        // up from the view later.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1;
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

        return false;
    }

    @Override
    public void executeBindings() {
        long flags;
        // The flags are read and cleared together under the lock, so a change flagged during the
        // pass stays pending for the next one.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((flags & 0x1L) != 0) {
            // setContentDescription needs API level 4 or later.
            if (getBuildSdkInt() >= 4) {

                this.icon.setContentDescription("background");
            }
        }
    }

    /**
     * Maps the layout_container id to slot 2, for a view located by id rather than by a binding
     * tag.
     */
    public static final SparseIntArray sViewIds;
    static {
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.layout_container, 2);
    }

}
