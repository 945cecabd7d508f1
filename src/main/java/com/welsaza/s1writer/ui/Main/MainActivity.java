package com.welsaza.s1writer.ui.Main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import c.k.g_2;
import c.m.d.c0;
import c.m.d.l0;

import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.welsaza.s1writer.R;

import app.tool.core.base.BaseActivity;
import app.base.BaseDialogFragment;
import app.ui.main.MainFragment;
import app.ui.util.UiUtils;

import d.d.a.j;

public class MainActivity extends BaseActivity {
    @Override public void onBackPressed() {
        g.a();
    }

    @Override public void saveInstanceState(Bundle bundle) { }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the analytics and crash modules each time the activity is created, with the
        // placeholder secret passed as-is.
        j.f(this.getApplication(),"YOUR_APP_SECRET", Analytics.class, Crashes.class);
    }

    @Override public void onNewIntent(Intent intent) {super.onNewIntent(intent); }

    @Override public void onPause() {super.onPause(); }

    @Override public void onResume() {
        super.onResume();

        UiUtils.getInstance().hideKeyboard(this);
    }

    @Override public BaseDialogFragment getFragment() {
        // Looks up whatever fragment currently sits in the container; the cast fails if a fragment
        // of another type is placed there.
        return (BaseDialogFragment) n().H(R.id.layout_container);
    }

    @Override public void bindLayout() {
        g_2.d(this, R.layout.activity_main);
    }

    @Override public void restoreInstanceState(Bundle bundle) { }

    @Override public void initFragment(Bundle savedInstanceState) {
        // Only add the fragment on a fresh start; after recreation the fragment manager restores
        // it, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            MainFragment fragment = MainFragment.newInstance();
            c0 fragmentManager = n();
            l0 transaction = new c.m.d.a(fragmentManager);

            // The trailing 1 is the transaction op kind passed with the container id and tag; the
            // tag is the simple class name so the fragment can be found again by tag.
            transaction.d(R.id.layout_container, fragment, MainFragment.class.getSimpleName(), 1);
            transaction.c();
        }
    }

    @Override public void initBackground() {
        ImageView ivBg = findViewById(R.id.iv_background);
        d.b.a.c_2
                .f(this)
                .p(R.drawable.background)
                .H(ivBg);
    }
}
