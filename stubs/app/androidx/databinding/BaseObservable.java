// Stand-in for androidx.databinding.BaseObservable of the data binding runtime (not served by any
// registry): the members this app calls.
package androidx.databinding;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the property callbacks and calls them on a change.
 */
public class BaseObservable implements Observable {
    // Copy-on-write, so a callback may add or remove callbacks while being notified, and values
    // set from a worker thread notify safely.
    private final CopyOnWriteArrayList<OnPropertyChangedCallback> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.addIfAbsent(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Tells every callback that the whole value changed (property id 0).
     */
    public void notifyChange() {
        notifyPropertyChanged(0);
    }

    public void notifyPropertyChanged(int fieldId) {
        for (OnPropertyChangedCallback callback : callbacks) {
            callback.onPropertyChanged(this, fieldId);
        }
    }
}
