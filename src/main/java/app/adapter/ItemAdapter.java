/*
 * Feeds a RecyclerView of card rows from a list of PageSpec objects. Each bind turns its spec into
 * a new ItemModel tree through toViewModel, where every model gets its own nested ItemAdapter for
 * the spec's entries. The tree is then handed, with a SecretHolder, to the row's binding, and
 * setItems swaps the backing list and redraws every row.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.s1writer.R;

import app.ui.controls.SecretHolder;
import app.model.ItemModel;
import app.model.spec.PageSpec;
import app.view.card.CardViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter {

    public List<PageSpec> items;

    public ItemAdapter() {
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // Guards against the public items field being set to null from outside.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return CardViewHolder.create(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CardViewHolder holder = (CardViewHolder) viewHolder;
        ItemModel model = toViewModel(items.get(i));
        holder.binding.setKeyViewModel(model);
        holder.binding.setConfigInputModel(new SecretHolder(holder));
        holder.binding.executePendingBindings();

        // rows 4-7 of every 8 are tinted once the list has at least 8 rows
        boolean unshaded = !(i % 8 >= 4 && getItemCount() >= 8);
        // Example: with 20 rows, position 12 gives 12 % 8 = 4 and is tinted, while position 9
        // gives 1 and stays transparent; with 6 rows nothing is tinted.
        if (unshaded) {
            holder.binding.keyViewModel.selected.r(android.R.color.transparent);
        } else {
            holder.binding.keyViewModel.selected.r(R.color.blue_grey_050);
        }
    }

    public final ItemModel toViewModel(PageSpec spec) {
        ItemModel model = new ItemModel();
        model.busy.r(true);
        model.width.r(spec.pageIndex);
        model.height.r(spec.pageSize);
        model.name.r(spec.title);
        model.description.r(spec.summary);
        model.items.r(new ItemAdapter());
        model.items.c.setItems(spec.entries);

        // Recurses once per child, so an empty entries list yields a model with no children, and
        // the tree is as deep as the spec nesting.
        for (PageSpec child : spec.entries) {
            model.childItems.add(toViewModel(child));
        }
        return model;
    }


    public void setItems(List<PageSpec> specs) {
        items.clear();
        items.addAll(specs);
        notifyDataSetChanged();
    }
}
