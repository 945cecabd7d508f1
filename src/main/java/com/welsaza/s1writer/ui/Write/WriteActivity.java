package com.welsaza.s1writer.ui.Write;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import c.k.g_2;
import c.k.n;
import c.m.d.c0;
import c.m.d.l0;

import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.welsaza.s1writer.R;

import app.adapter.MainPagerAdapter;
import app.tool.core.base.BaseActivity;
import app.base.BaseDialogFragment;
import app.ui.binding.TabPagerBinding;
import app.model.ItemListModel;
import app.ui.read.TapFragment;
import app.ui.util.UiUtils;

import d.d.a.j;

public class WriteActivity extends BaseActivity {
    public TabPagerBinding binding;
    public f.a.a.a.a.f.a nfcHelper;

    @Override public void onBackPressed() {
        g.a();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override public void saveInstanceState(Bundle bundle) {
        ItemListModel model = this.binding.model;
        Bundle b = new Bundle();

        // Only the activated flag is saved, under the same keys restoreInstanceState reads.
        b.putBoolean("is_activated", model.activated.c);

        bundle.putBundle("model", b);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        j.f(this.getApplication(),"YOUR_APP_SECRET", Analytics.class, Crashes.class);
    }

    @Override public void onNewIntent(Intent intent) {
        this.nfcHelper.m(this, intent);

        BaseDialogFragment fragment = this.getFragment();
        // The current page may have no fragment yet, so the intent is dropped in that case.
        if (fragment != null) {
            fragment.handleIntent(intent);
        }
    }

    @Override public void onPause() {
        super.onPause();
        this.nfcHelper.c(this);
    }

    @Override public void onResume() {
        super.onResume();

        this.nfcHelper.d(this);
        UiUtils.getInstance().hideKeyboard(this);
        // The activated flag is read again on every resume, since the helper state can change
        // while paused.
        this.binding.model.activated.r(this.nfcHelper.b());

    }

    @Override public BaseDialogFragment getFragment() {
        // Fetches the fragment for the visible pager page using the pager's own fragment tag
        // format.
        return (BaseDialogFragment) n()
                .I("android:switcher:" + R.id.pager + ":" + binding.pager.getCurrentItem());
    }

    @Override public void bindLayout() {
        this.binding = g_2.d(this, R.layout.activity_write);
        this.binding.setModel(new ItemListModel());
    }

    @Override public void restoreInstanceState(Bundle bundle) {
        ItemListModel model = this.binding.model;
        if (model != null) {
            // Fails if no "model" bundle was saved.
            Bundle b = bundle.getBundle("model");
            model.activated.r(b.getBoolean("is_activated"));
        }
    }

    @Override public void initFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            TapFragment fragment = TapFragment.newInstance();
            c0 fragmentManager = n();
            l0 transaction = new c.m.d.a(fragmentManager);

            transaction.d(R.id.layout_container, fragment, TapFragment.class.getSimpleName(), 1);
            transaction.c();
        }

        this.binding.tabs.setupWithViewPager(binding.pager);
    }

    @Override public void initBackground() {
        this.nfcHelper = f.a.a.a.a.f.a.k();

        n items = this.binding.model.items;
        MainPagerAdapter adapter = new MainPagerAdapter(this.n());
        // A freshly built adapter always differs, so the assignment and notification always run.
        if (adapter != items.c) {
            items.c = adapter;
            items.p();
        }

        this.binding.model.activated.r(this.nfcHelper.b());

        ImageView ivBg = this.findViewById(R.id.iv_background);
        d.b.a.c_2.f(this)
                .p(R.drawable.background)
                .H(ivBg);
    }
}
