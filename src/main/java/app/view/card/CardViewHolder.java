package app.view.card;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.s1writer.R;

import app.listener.Refreshable;
import app.ui.binding.CardLayoutBinding;

/**
 * Row holder of ItemAdapter: one card (layout item_card) and its binding.
 */
public class CardViewHolder extends RecyclerView.ViewHolder implements Refreshable {

    public final CardLayoutBinding binding;

    public CardViewHolder(CardLayoutBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public static CardViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        // attachToParent is false because RecyclerView attaches the row itself; attaching here as
        // well would add the view twice.
        CardLayoutBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_card, parent, false);
        return new CardViewHolder(binding);
    }
}
