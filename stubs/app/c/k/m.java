// Stand-in for the data binding runtime's ObservableByte under its shortened name c.k.m, which the
// app keeps: the value is the public field c.
package c.k;

import androidx.databinding.ObservableByte;

/**
 * ObservableByte whose value is the public field c.
 */
public class m extends ObservableByte {
    public byte c;

    @Override
    public byte get() {
        return c;
    }

    @Override
    public void set(byte value) {
        if (value != c) {
            c = value;
            notifyChange();
        }
    }

    /**
     * Sets the value, notifying only when it changed.
     */
    public void r(byte value) {
        set(value);
    }
}
