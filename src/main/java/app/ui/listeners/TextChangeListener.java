package app.ui.listeners;

import android.view.View;

import app.ui.adapters.ToggleBinding;

/**
 * Text listener that forwards each change of an edit field to its handler together with its
 * source id.
 */
public class TextChangeListener implements ToggleBinding {

    private final TextHandler handler;
    private final int sourceId;

    public TextChangeListener(TextHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onTextChanged(View view, int count, CharSequence text) {
        // count and text are passed on as received; the handler tells fields apart by the sourceId
        // fixed at construction.
        handler.onTextChanged(sourceId, view, count, text);
    }

    public interface TextHandler {
        void onTextChanged(int sourceId, View view, int count, CharSequence text);
    }
}
