/*
 * Keeps text, image and color fields and copies all three to and from an Android Bundle under keys
 * of the same names.
 */
package app.model;

import android.os.Bundle;

import c.k.n;
import c.k.o;

public class ImageModel {

    public final n<String> text = new n<>();

    public final o image = new o();

    public final o color = new o();

    public ImageModel() {
    }

    /**
     * Missing keys come back as null for text and as 0 for image and color.
     */
    public void fromBundle(Bundle bundle) {
        text.r(bundle.getString("text"));
        image.r(bundle.getInt("image"));
        color.r(bundle.getInt("color"));
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("text", text.c);
        bundle.putInt("image", image.c);
        bundle.putInt("color", color.c);
        return bundle;
    }
}
