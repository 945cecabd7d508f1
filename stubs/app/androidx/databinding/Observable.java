// Stand-in for androidx.databinding.Observable of the data binding runtime (not served by any
// registry): the members this app calls.
package androidx.databinding;

/**
 * An object whose properties can be watched; property id 0 means "the whole value changed".
 */
public interface Observable {

    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    /**
     * Called with the observable and the id of the changed property.
     */
    abstract class OnPropertyChangedCallback {
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
