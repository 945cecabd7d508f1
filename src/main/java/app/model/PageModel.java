/*
 * Pairs a ConfigPagerAdapter holder with a loading flag started at false.
 */
package app.model;

import c.k.l;
import c.k.n;

import app.adapter.ConfigPagerAdapter;

public class PageModel {

    public final n<ConfigPagerAdapter> pages = new n<>();

    public final l loading = new l();

    public PageModel() {

        loading.r(false);
    }
}
