/*
 * Abstract base binding for a field made of an icon, a ripple background, a secret text view and a
 * label, together with the ProgressModel they display. NfcFieldBinding supplies the layout
 * mapping, the rebinding logic and setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.ProgressModel;

import com.welsaza.s1writer.widgets.layouts.RippleBackground;
import com.welsaza.s1writer.widgets.views.SecretTextView;

public abstract class RippleFieldBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RippleBackground rippleView;

    @NonNull
    public final SecretTextView secretText;

    @NonNull
    public final TextView label;

    /**
     * NfcFieldBinding reads this in executeBindings and in its inverse listeners; a null model
     * means default view values and no write-back.
     */
    public ProgressModel viewModel;

    public RippleFieldBinding(Object tag, @NonNull View root, int index,
                              @NonNull Guideline Guideline, @NonNull Guideline Guideline2,
                              @NonNull ImageView icon, @NonNull RippleBackground rippleView,
                              @NonNull SecretTextView field, @NonNull TextView label) {
        super(tag, root, index);
        this.icon = icon;
        this.rippleView = rippleView;
        this.secretText = field;
        this.label = label;
    }

    public abstract void setViewModel(@Nullable ProgressModel viewModel);

}
