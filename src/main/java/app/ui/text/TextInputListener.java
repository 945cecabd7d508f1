package app.ui.text;

import android.view.View;

/**
 * Receives the text of an edit field each time it changes, with the field itself.
 */
public interface TextInputListener {

    /**
     * view is the field whose text changed; text is its new content.
     */
    void onTextChanged(View view, int count, CharSequence text);
}
