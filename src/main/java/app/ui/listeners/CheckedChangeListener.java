package app.ui.listeners;

import android.widget.CompoundButton;

/**
 * Checked-change listener that forwards each change to its handler together with its source id.
 */
public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final CheckedHandler handler;
    private final int sourceId;

    public CheckedChangeListener(CheckedHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Every change is forwarded, including ones made from code; the handler tells sources
        // apart by sourceId.
        handler.onItemChecked(sourceId, button, isChecked);
    }

    public interface CheckedHandler {
        void onItemChecked(int sourceId, CompoundButton button, boolean isChecked);
    }
}
