/*
 * Holds one row's fields plus childItems, a list of nested ItemModel objects, so a row can carry a
 * whole tree of rows.
 */
package app.model;

import androidx.databinding.ObservableArrayList;

import c.k.l;
import c.k.n;
import c.k.o;

import app.adapter.ItemAdapter;

public class ItemModel {

    public final l busy = new l();

    public final n<String> name = new n<>();

    public final n<String> description = new n<>();

    public final o width = new o();

    public final o height = new o();

    public final n<ItemAdapter> items = new n<>();

    public final ObservableArrayList<ItemModel> childItems = new ObservableArrayList<>();

    /**
     * Background color resource of the row
     */
    public final o selected = new o();

    /**
     * selected and items get no starting value here, unlike the other value fields.
     */
    public ItemModel() {

        busy.r(false);
        name.r("");
        description.r("");
        width.r(0);
        height.r(0);
    }
}
