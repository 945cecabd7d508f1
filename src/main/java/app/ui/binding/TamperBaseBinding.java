/*
 * Abstract data-binding base that binds no views itself. It only holds a PresenterHolder and a
 * StatusModel, which subclasses assign through the abstract setters, and it passes localFieldCount
 * on to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.model.StatusModel;
import app.ui.controls.PresenterHolder;

public abstract class TamperBaseBinding extends ViewDataBinding {
    public PresenterHolder tamperActions;
    public StatusModel tamperModel;

    public abstract void setTamperActions(PresenterHolder presenterHolder);

    public abstract void setTamperModel(StatusModel statusModel);

    public TamperBaseBinding(Object bindingComponent, View view, int localFieldCount) {
        super(bindingComponent, view, localFieldCount);
    }
}
