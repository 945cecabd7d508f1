/*
 * Copies four of its five fields to and from an Android Bundle under fixed keys that both methods
 * must keep matched; items is left out in both directions.
 */
package app.model;

import android.os.Bundle;

import c.k.l;
import c.k.n;
import c.k.o;

import app.adapter.ItemAdapter;

public class BundleModel {

    public final n<ItemAdapter> items = new n<>();

    public final n<byte[]> data = new n<>();

    public final l enabled = new l();

    public final o mode = new o();

    public final n<String> text = new n<>();

    public BundleModel() {
        enabled.r(false);
        mode.r(0);
    }

    /**
     * Missing keys fall back to the Bundle defaults: false, null, 0 and null.
     */
    public void fromBundle(Bundle bundle) {
        enabled.r(bundle.getBoolean("detect"));
        data.r(bundle.getByteArray("tamper"));
        mode.r(bundle.getInt("output_mode"));
        text.r(bundle.getString("mode"));
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("detect", enabled.c);
        bundle.putByteArray("tamper", data.c);
        bundle.putInt("output_mode", mode.c);
        bundle.putString("mode", text.c);
        return bundle;
    }
}
