/*
 * The constructor starts code at a byte zero, text at an empty string, and enabled at false.
 */
package app.model;

import c.k.l;
import c.k.m;
import c.k.n;

public class StatusModel {

    public final m code = new m();

    public final n<String> text = new n<>();

    public final l enabled = new l();

    public StatusModel() {
        code.r((byte) 0);
        text.r("");
        enabled.r(false);
    }
}
