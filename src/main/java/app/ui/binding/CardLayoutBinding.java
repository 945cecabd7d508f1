/*
 * Abstract binding for a card layout. It keeps the card and the title and subtitle text views that
 * a subclass passes in. It also holds two nullable model fields, with abstract setters that
 * subclasses implement.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.model.ItemModel;
import app.ui.controls.SecretHolder;

public abstract class CardLayoutBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TextView subtitleLabel;
    @NonNull
    public final TextView titleLabel;
    @Nullable
    public SecretHolder configInputModel;
    @Nullable
    public ItemModel keyViewModel;

    public CardLayoutBinding(Object binderComponent, View root, int buttonCount, CardView cardView, TextView subtitleLabel, TextView titleLabel) {
        // buttonCount goes to ViewDataBinding as its count of observed local-field slots, so it
        // must cover every slot index a subclass registers.
        super(binderComponent, root, buttonCount);
        this.cardView = cardView;
        this.subtitleLabel = subtitleLabel;
        this.titleLabel = titleLabel;
    }

    public abstract void setKeyViewModel(@Nullable ItemModel keyViewModel);

    public abstract void setConfigInputModel(@Nullable SecretHolder configInputModel);
}
