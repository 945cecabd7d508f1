/*
 * Wraps a Clickable presenter in a final field so it can be passed on as one object.
 */
package app.ui.controls;

import androidx.annotation.NonNull;

import app.listener.Clickable;

public class PresenterHolder {

    @NonNull
    public final Clickable presenter;

    public PresenterHolder(@NonNull Clickable presenter) {
        this.presenter = presenter;
    }

}
