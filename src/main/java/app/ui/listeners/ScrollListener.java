package app.ui.listeners;

import android.view.View;

/**
 * Spinner listener that forwards each selection (position and the spinner's view id) to its
 * handler together with its source id.
 */
public class ScrollListener implements app.ui.adapter.ItemListener, app.ui.adapters.ItemListener {

    private final ScrollHandler handler;
    private final int sourceId;

    public ScrollListener(ScrollHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onItemSelected(View view, int position, int viewId) {
        // viewId is the spinner's view id, while sourceId is the one this listener was made with;
        // both pass on unchanged.
        handler.onScrolled(sourceId, view, position, viewId);
    }

    public interface ScrollHandler {
        void onScrolled(int sourceId, View view, int position, int viewId);
    }
}
