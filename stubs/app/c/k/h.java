// Stand-in for the data binding runtime's InverseBindingListener under its shortened name c.k.h,
// which the app keeps: the bindings subclass it and override a().
package c.k;

import androidx.databinding.InverseBindingListener;

/**
 * InverseBindingListener whose onChange() runs a() (view to model).
 */
public abstract class h implements InverseBindingListener {

    public abstract void a();

    @Override
    public void onChange() {
        a();
    }
}
