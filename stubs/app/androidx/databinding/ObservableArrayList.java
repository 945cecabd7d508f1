// Stand-in for androidx.databinding.ObservableArrayList of the data binding runtime (not served by
// any registry): the app only adds to it and registers no list callback, so it is the plain list.
package androidx.databinding;

import java.util.ArrayList;

/**
 * A list of items, as the runtime's observable list; nothing in the app watches its changes.
 */
public class ObservableArrayList<T> extends ArrayList<T> {
}
