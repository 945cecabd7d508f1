/*
 * Abstract base binding for a tamper status view made of two images and a title text, together
 * with the BundleModel they reflect. TamperStatusBinding implements setStatus and turns the
 * model's data bytes into images.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.model.BundleModel;

public abstract class TamperBinding extends ViewDataBinding {

    @NonNull
    public final ImageView tamperBox;

    @NonNull
    public final ImageView tamperText;

    @NonNull
    public final TextView titleText;

    /**
     * May be null; TamperStatusBinding then shows the warning and retap images.
     */
    public BundleModel status;

    public TamperBinding(Object tag, @NonNull View root, int index,
                         @NonNull ImageView box, @NonNull ImageView text, @NonNull TextView title) {
        super(tag, root, index);
        this.tamperBox = box;
        this.tamperText = text;
        this.titleText = title;
    }

    public abstract void setStatus(@Nullable BundleModel status);

}
