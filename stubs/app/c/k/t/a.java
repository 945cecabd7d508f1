// Stand-in for the data binding runtime's R under its shortened name c.k.t.a, which the app keeps
// for the id of the view tag that holds a layout's binding.
package c.k.t;

/**
 * The data binding library's resource ids used by the app.
 */
public class a {
    public static final int dataBinding = androidx.databinding.library.R.id.dataBinding;
}
