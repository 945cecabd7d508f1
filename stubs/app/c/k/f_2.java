// Stand-in for the data binding runtime's DataBindingComponent under its shortened name c.k.f_2,
// which the app keeps as a constructor parameter type.
package c.k;

import androidx.databinding.DataBindingComponent;

/**
 * The binding component type of the bindings that name it.
 */
public class f_2 implements DataBindingComponent {
}
