/*
 * Pairs a MainPagerAdapter holder with a loading flag that the constructor starts at false.
 */
package app.model;

import c.k.l;
import c.k.n;

import app.adapter.MainPagerAdapter;

public class ItemListModel {

    public final n<MainPagerAdapter> items = new n<>();

    public final l loading = new l();

    public ItemListModel() {

        loading.r(false);
    }
}
