// Stand-in for androidx.databinding.ObservableField of the data binding runtime (not served by
// any registry): the members this app calls.
package androidx.databinding;

import java.util.Objects;

/**
 * An observable value of any type.
 */
public class ObservableField<T> extends BaseObservable {
    private T value;

    public T get() {
        return value;
    }

    /**
     * Notifies only when the value changed (by equals), so writing back the same text from a
     * two-way binding does not start another round.
     */
    public void set(T value) {
        if (!Objects.equals(value, this.value)) {
            this.value = value;
            notifyChange();
        }
    }
}
