package app.ui.listeners;

import android.view.View;
import android.widget.RadioGroup;

/**
 * Radio group listener that reports a new selection to its host as a click on the group, with its
 * source id.
 */
public class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {

    private final Host host;
    private final int sourceId;

    public RadioGroupListener(Host host, int sourceId) {
        this.host = host;
        this.sourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is dropped; the handler has to read the selection from the group, passed as
        // the view.
        host.onItemClick(sourceId, group);
    }

    public interface Host {
        void onItemClick(int sourceId, View view);
    }
}
