// Stand-in for the data binding runtime's ObservableArrayList under its shortened name c.k.k,
// which the app keeps.
package c.k;

import androidx.databinding.ObservableArrayList;

/**
 * The observable list under its shortened name.
 */
public class k<T> extends ObservableArrayList<T> {
}
