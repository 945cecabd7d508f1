// Stand-in for the data binding runtime's ObservableField under its shortened name c.k.n, which
// the app keeps: the value is the public field c.
package c.k;

import androidx.databinding.ObservableField;

import java.util.Objects;

/**
 * ObservableField whose value is the public field c; code that writes c directly calls p()
 * afterwards.
 */
public class n<T> extends ObservableField<T> {
    public T c;

    @Override
    public T get() {
        return c;
    }

    @Override
    public void set(T value) {
        if (!Objects.equals(value, c)) {
            c = value;
            notifyChange();
        }
    }

    /**
     * Sets the value, notifying only when it changed.
     */
    public void r(T value) {
        set(value);
    }

    /**
     * Notifies the callbacks that the value changed.
     */
    public void p() {
        notifyChange();
    }
}
