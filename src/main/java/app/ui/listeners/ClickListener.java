package app.ui.listeners;

import android.view.View;

/**
 * Click listener that forwards each click to its handler together with the source id it was
 * created with, so one handler can serve several views.
 */
public class ClickListener implements View.OnClickListener {

    private final ClickHandler handler;
    private final int sourceId;

    public ClickListener(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        // The handler gets the sourceId fixed at construction, not the view's id, to tell which
        // view was clicked.
        handler.onItemClick(sourceId, view);
    }

    public interface ClickHandler {
        void onItemClick(int sourceId, View view);
    }
}
