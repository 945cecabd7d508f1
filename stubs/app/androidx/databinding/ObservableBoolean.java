// Stand-in for androidx.databinding.ObservableBoolean of the data binding runtime (not served by
// any registry): the members this app calls.
package androidx.databinding;

/**
 * An observable boolean.
 */
public class ObservableBoolean extends BaseObservable {
    private boolean value;

    public boolean get() {
        return value;
    }

    /**
     * Notifies only when the value changed.
     */
    public void set(boolean value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
