/*
 * Abstract base binding that holds the image view for concrete bindings, such as
 * BackgroundBinding, which pass it in after mapping the layout's views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    public ImageBinding(Object tag, @NonNull View root, int index,
                        @NonNull ImageView icon, @NonNull FrameLayout unused) {
        super(tag, root, index);
        this.icon = icon;
    }

}
