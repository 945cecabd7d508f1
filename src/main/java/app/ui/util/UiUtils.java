/*
 * Holds two UI helpers reached through a shared instance that getInstance creates lazily:
 * converting dp values to pixels and hiding the soft keyboard.
 */
package app.ui.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UiUtils {

    public static UiUtils instance;

    public UiUtils() {
    }

    /**
     * convert dp to pixels
     *
     * @param context context whose display metrics are used
     * @param dp      value in dp
     * @return value in pixels
     */
    public float dpToPx(Context context, float dp) {
        float pixelDensity = context.getResources().getDisplayMetrics().densityDpi;
        // pixelDensity is a float, so the ratio keeps its fraction: 16 dp at 420 dpi gives 16 *
        // (420 / 160) = 42 px.
        return (dp * (pixelDensity / DisplayMetrics.DENSITY_DEFAULT));
    }

    public void hideKeyboard(Activity activity) {
        // The focused view supplies the window token; with nothing focused the method does nothing
        // and any open keyboard stays up.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // HIDE_NOT_ALWAYS does not hide a keyboard that was opened with SHOW_FORCED.
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static UiUtils getInstance() {
        if(instance == null) {
            instance = new UiUtils();

        }

        return instance;
    }
}
