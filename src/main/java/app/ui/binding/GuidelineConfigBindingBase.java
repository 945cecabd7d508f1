/*
 * Abstract data-binding base that declares setModel for a VersionModel and setPresenter for a
 * KeyHolder, with public fields to hold them. Its constructor passes only the binding component,
 * root view and local field count to ViewDataBinding and keeps none of the three guidelines.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.VersionModel;
import app.ui.controls.KeyHolder;

public abstract class GuidelineConfigBindingBase extends ViewDataBinding {
    public GuidelineConfigBindingBase(Object bindingComponent, View root, int localFieldCount,
                                             Guideline horizontalGuideLine, Guideline horizontalLiteral,
                                             Guideline horizontalResult) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setModel(VersionModel guidelineModel);

    public abstract void setPresenter(KeyHolder guidelinePresenter);

    public VersionModel guidelineModel;
    public KeyHolder guidelinePresenter;
}
