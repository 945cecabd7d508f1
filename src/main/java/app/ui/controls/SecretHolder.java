/*
 * Wraps a Refreshable presenter in a final field so it can be passed on as one object.
 */
package app.ui.controls;

import androidx.annotation.NonNull;

import app.listener.Refreshable;

public class SecretHolder {

    @NonNull
    public final Refreshable presenter;

    public SecretHolder(@NonNull Refreshable presenter) {
        this.presenter = presenter;
    }

}
