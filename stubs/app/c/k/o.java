// Stand-in for the data binding runtime's ObservableInt under its shortened name c.k.o, which the
// app keeps: the value is the public field c.
package c.k;

import androidx.databinding.ObservableInt;

/**
 * ObservableInt whose value is the public field c.
 */
public class o extends ObservableInt {
    public int c;

    @Override
    public int get() {
        return c;
    }

    @Override
    public void set(int value) {
        if (value != c) {
            c = value;
            notifyChange();
        }
    }

    /**
     * Sets the value, notifying only when it changed.
     */
    public void r(int value) {
        set(value);
    }
}
