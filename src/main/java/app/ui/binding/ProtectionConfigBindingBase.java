/*
 * Abstract binding base that declares setters for a ResultModel and a SecureConfigClickHandler,
 * with public fields where ProtectionConfigBinding stores them before requesting a rebind.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.model.ResultModel;
import app.ui.controls.SecureConfigClickHandler;

public abstract class ProtectionConfigBindingBase extends ViewDataBinding {
    public ProtectionConfigBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setModel(ResultModel protectionModel);

    public abstract void setPresenter(SecureConfigClickHandler protectionPresenter);

    public ResultModel protectionModel;
    public SecureConfigClickHandler protectionPresenter;
}
