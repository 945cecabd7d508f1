package app.ui.spinner;

import android.view.View;

/**
 * Receives a spinner selection: the spinner, the selected position and the spinner's view id.
 */
public interface ItemListener {

    /**
     * position is the selected index; viewId tells which spinner fired.
     */
    void onItemSelected(View view, int position, int viewId);
}
