/*
 * Six public fields and no constructor, so none of them is given a starting value through r.
 */
package app.model;

import c.k.l;
import c.k.n;
import c.k.o;

public class ProgressModel {

    public final l loading = new l();

    public final o progress = new o();

    public final n<String> title = new n<>();

    public final n<String> subtitle = new n<>();

    public final o count = new o();

    public final o enabled = new o();
}
