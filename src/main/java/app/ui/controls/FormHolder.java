/*
 * Wraps a ViewBindListener presenter in a final field so it can be passed on as one object.
 */
package app.ui.controls;

import androidx.annotation.NonNull;

import app.listener.ViewBindListener;

public class FormHolder {

    @NonNull
    public final ViewBindListener presenter;

    public FormHolder(@NonNull ViewBindListener presenter) {
        this.presenter = presenter;
    }

}
