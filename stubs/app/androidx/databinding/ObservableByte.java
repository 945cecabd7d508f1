// Stand-in for androidx.databinding.ObservableByte of the data binding runtime (not served by any
// registry): the members this app calls.
package androidx.databinding;

/**
 * An observable byte.
 */
public class ObservableByte extends BaseObservable {
    private byte value;

    public byte get() {
        return value;
    }

    /**
     * Notifies only when the value changed.
     */
    public void set(byte value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
