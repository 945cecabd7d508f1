// Stand-in for the data binding runtime's ObservableBoolean under its shortened name c.k.l, which
// the app keeps: the value is the public field c.
package c.k;

import androidx.databinding.ObservableBoolean;

/**
 * ObservableBoolean whose value is the public field c.
 */
public class l extends ObservableBoolean {
    public boolean c;

    @Override
    public boolean get() {
        return c;
    }

    @Override
    public void set(boolean value) {
        if (value != c) {
            c = value;
            notifyChange();
        }
    }

    /**
     * Sets the value, notifying only when it changed.
     */
    public void r(boolean value) {
        set(value);
    }
}
