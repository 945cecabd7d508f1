// Stand-in for androidx.databinding.InverseBindingListener of the data binding runtime (not served
// by any registry).
package androidx.databinding;

/**
 * Called when a bound view's value changed, to write it back into the model.
 */
public interface InverseBindingListener {
    void onChange();
}
