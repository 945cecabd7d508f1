/*
 * Wraps a Closable presenter in a final field so it can be passed on.
 */
package app.ui.controls;

import androidx.annotation.NonNull;

import app.listener.Closable;

public class PageHolder {

    @NonNull
    public final Closable presenter;

    public PageHolder(@NonNull Closable presenter) {
        this.presenter = presenter;
    }

}
