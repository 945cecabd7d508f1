/*
 * Callback that receives the clicked View together with a BundleModel, in one lambda-friendly
 * method.
 */
package app.listener;

import android.view.View;

import app.model.BundleModel;

public interface ViewClickListener {

    void onClick(View view, BundleModel bundle);
}
