/*
 * Hosts the main screen by placing a MainFragment into the layout_container view and showing a
 * Glide-loaded background image. getFragment returns whatever fragment currently fills that
 * container. onCreate starts App Center analytics and crash reporting, and onResume hides the soft
 * keyboard. The save and restore hooks are empty because this screen keeps no state of its own.
 */
package com.welsaza.s1writer.ui.Main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;

import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.welsaza.s1writer.R;

import app.tool.core.base.BaseActivity;
import app.base.BaseDialogFragment;
import app.ui.main.MainFragment;
import app.ui.util.UiUtils;

import com.microsoft.appcenter.AppCenter;

public class MainActivity extends BaseActivity {
    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    @Override public void saveInstanceState(Bundle bundle) { }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // App Center is started on the application object with the Analytics and Crashes services,
        // and the read and write screens make the same call.
        AppCenter.start(this.getApplication(),"YOUR_APP_SECRET", Analytics.class, Crashes.class);
    }

    @Override public void onNewIntent(Intent intent) {super.onNewIntent(intent); }

    @Override public void onPause() {super.onPause(); }

    @Override public void onResume() {
        super.onResume();

        // This runs on every return to the foreground, so the soft keyboard is closed each time
        // the screen reappears.
        UiUtils.getInstance().hideKeyboard(this);
    }

    @Override public BaseDialogFragment getFragment() {
        // The result is null when the container is empty, and the cast throws if the fragment
        // there is not a BaseDialogFragment.
        return (BaseDialogFragment) getSupportFragmentManager().findFragmentById(R.id.layout_container);
    }

    @Override public void bindLayout() {
        DataBindingUtil.setContentView(this, R.layout.activity_main);
    }

    @Override public void restoreInstanceState(Bundle bundle) { }

    @Override public void initFragment(Bundle savedInstanceState) {
        // After a recreation the fragment manager restores the existing fragment, so adding one
        // again would stack a second copy in the container.
        if (savedInstanceState == null) {
            MainFragment fragment = MainFragment.newInstance();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // The tag is the simple class name so the fragment can be found again by tag.
            transaction.add(R.id.layout_container, fragment, MainFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    @Override public void initBackground() {
        ImageView ivBg = findViewById(R.id.iv_background);
        // Glide loads the drawable asynchronously and ties the request to this activity's
        // lifecycle.
        Glide
                .with(this)
                .load(R.drawable.background)
                .into(ivBg);
    }
}
