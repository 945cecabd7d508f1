/*
 * Abstract data-binding base that keeps the confirm button and message view handed in by a
 * subclass constructor, plus the PageHolder and TextModel that subclasses assign in the abstract
 * setters. GotItBinding reads them when binding and on clicks.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.TextModel;
import app.ui.controls.PageHolder;

public abstract class PromptBaseBinding extends ViewDataBinding {
    public final Button confirmButton;
    public final TextView messageText;
    public PageHolder promptActions;
    public TextModel promptModel;

    public abstract void setPromptActions(PageHolder pageHolder);

    public abstract void setPromptModel(TextModel textModel);

    public PromptBaseBinding(Object bindingComponent, View view, int localFieldCount, Button confirmButton, TextView messageText) {
        super(bindingComponent, view, localFieldCount);
        this.confirmButton = confirmButton;
        this.messageText = messageText;
    }
}
