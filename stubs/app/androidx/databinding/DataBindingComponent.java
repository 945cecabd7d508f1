// Stand-in for androidx.databinding.DataBindingComponent of the data binding runtime (not served
// by any registry). The app has no instance binding adapters, so it declares no getters.
package androidx.databinding;

/**
 * The component handed to the bindings' constructors.
 */
public interface DataBindingComponent {
}
