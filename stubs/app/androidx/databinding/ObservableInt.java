// Stand-in for androidx.databinding.ObservableInt of the data binding runtime (not served by any
// registry): the members this app calls.
package androidx.databinding;

/**
 * An observable int.
 */
public class ObservableInt extends BaseObservable {
    private int value;

    public int get() {
        return value;
    }

    /**
     * Notifies only when the value changed.
     */
    public void set(int value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
