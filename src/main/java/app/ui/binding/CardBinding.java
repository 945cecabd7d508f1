/*
 * Abstract data binding base for a layout with two CardView children, holding a BundleModel and a
 * TimerHolder that concrete bindings receive through the two abstract setters.
 */
package app.ui.binding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.model.BundleModel;
import app.ui.controls.TimerHolder;

public abstract class CardBinding extends ViewDataBinding {

    public final CardView firstCard;

    public final CardView secondCard;

    public BundleModel model;
    public TimerHolder presenter;

    /**
     * Hands the binding component, root and observable slot count to ViewDataBinding, then keeps
     * both cards as given.
     */
    public CardBinding(Object bindingComponent, View root, int localFieldCount, CardView firstCard, CardView secondCard) {
        super(bindingComponent, root, localFieldCount);
        this.firstCard = firstCard;
        this.secondCard = secondCard;
    }

    public abstract void setModel(BundleModel model);
    public abstract void setPresenter(TimerHolder presenter);
}
