/*
 * Single-method callback that receives a View through onBind, usable as a lambda target.
 */
package app.listener;

import android.view.View;

public interface ViewBindListener {

    void onBind(View view);
}
