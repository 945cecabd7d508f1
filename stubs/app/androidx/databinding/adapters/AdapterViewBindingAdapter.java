// Stand-in for the data binding runtime's AdapterViewBindingAdapter (not served by any
// registry): the selection adapter the bindings call.
package androidx.databinding.adapters;

import android.widget.AdapterView;

public class AdapterViewBindingAdapter {

    /**
     * Selects the position when it differs.
     */
    public static void setSelection(AdapterView<?> view, int position) {
        if (view.getSelectedItemPosition() != position) {
            view.setSelection(position);
        }
    }
}
