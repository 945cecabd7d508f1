/*
 * Nine fields, four of type l and five of type n, each given a starting value by the constructor
 * through r.
 */
package app.model;

import c.k.l;
import c.k.n;

public class ResultModel {

    public final n<String> message = new n<>();

    public final l success = new l();

    public final l ready = new l();

    public final l enabled = new l();

    public final l visible = new l();

    public final n<String> title = new n<>();

    public final n<String> detail = new n<>();

    public final n<String> hint = new n<>();

    public final n<String> label = new n<>();

    public ResultModel() {
        // Every n field here starts at null rather than an empty string.
        message.r(null);
        success.r(false);
        ready.r(false);
        enabled.r(false);
        visible.r(false);
        title.r(null);
        detail.r(null);
        hint.r(null);
        label.r(null);
    }
}
