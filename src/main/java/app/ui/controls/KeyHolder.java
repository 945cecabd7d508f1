/*
 * Wraps a Togglable presenter in a final field so it can be passed on.
 */
package app.ui.controls;

import androidx.annotation.NonNull;

import app.listener.Togglable;

public class KeyHolder {

    @NonNull
    public final Togglable presenter;

    public KeyHolder(@NonNull Togglable presenter) {
        this.presenter = presenter;
    }

}
