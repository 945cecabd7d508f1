/*
 * Wraps a ViewClickListener presenter in a final field so it can be passed on as one object.
 */
package app.ui.controls;

import androidx.annotation.NonNull;

import app.listener.ViewClickListener;

public class TimerHolder {

    @NonNull
    public final ViewClickListener presenter;

    public TimerHolder(@NonNull ViewClickListener presenter) {
        this.presenter = presenter;
    }

}
