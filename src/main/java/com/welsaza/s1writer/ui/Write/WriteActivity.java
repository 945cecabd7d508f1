/*
 * Hosts the write screen, which has a tab pager backed by MainPagerAdapter and a TapFragment in
 * layout_container. onResume enables TagDriver foreground dispatch and onPause disables it. Tag
 * intents reaching onNewIntent go to TagDriver first and then to the fragment of the pager page
 * currently shown. The result of isNfcEnabled is passed to the model's loading field at setup and
 * on each resume, and the saved flag is kept under "is_activated".
 */
package com.welsaza.s1writer.ui.Write;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import c.k.n;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;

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

import com.microsoft.appcenter.AppCenter;

import nfc.reader.TagDriver;

public class WriteActivity extends BaseActivity {
    public TabPagerBinding binding;
    public TagDriver nfcHelper;

    @Override public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override public void saveInstanceState(Bundle bundle) {
        ItemListModel model = this.binding.model;
        Bundle b = new Bundle();

        // The value is stored under "is_activated", the same key restoreInstanceState reads back.
        b.putBoolean("is_activated", model.loading.c);

        bundle.putBundle("model", b);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCenter.start(this.getApplication(),"YOUR_APP_SECRET", Analytics.class, Crashes.class);
    }

    @Override public void onNewIntent(Intent intent) {
        // TagDriver handles the intent before the visible page's fragment does.
        this.nfcHelper.handleIntent(this, intent);

        BaseDialogFragment fragment = this.getFragment();
        // The current page's fragment can be missing, so the intent is forwarded only when the
        // lookup finds one.
        if (fragment != null) {
            fragment.handleIntent(intent);
        }
    }

    @Override public void onPause() {
        super.onPause();
        this.nfcHelper.disableForegroundDispatch(this);
    }

    @Override public void onResume() {
        super.onResume();

        this.nfcHelper.enableForegroundDispatch(this);
        UiUtils.getInstance().hideKeyboard(this);
        // NFC can be switched in system settings while the activity is paused, so its state is
        // read again on every resume.
        this.binding.model.loading.r(this.nfcHelper.isNfcEnabled());

    }

    @Override public BaseDialogFragment getFragment() {
        // The lookup targets the page currently shown in the pager rather than layout_container,
        // so tag intents reach only the visible tab.
        return (BaseDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + binding.pager.getCurrentItem());
    }

    @Override public void bindLayout() {
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_write);
        this.binding.setModel(new ItemListModel());
    }

    @Override public void restoreInstanceState(Bundle bundle) {
        ItemListModel model = this.binding.model;
        if (model != null) {
            Bundle b = bundle.getBundle("model");
            model.loading.r(b.getBoolean("is_activated"));
        }
    }

    @Override public void initFragment(Bundle savedInstanceState) {
        // TapFragment is added only on a fresh start, because after recreation the fragment
        // manager restores it.
        if (savedInstanceState == null) {
            TapFragment fragment = TapFragment.newInstance();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.add(R.id.layout_container, fragment, TapFragment.class.getSimpleName());
            transaction.commit();
        }

        this.binding.tabs.setupWithViewPager(binding.pager);
    }

    @Override public void initBackground() {
        // nfcHelper is assigned here and is later dereferenced by onResume, onPause and
        // onNewIntent.
        this.nfcHelper = TagDriver.getInstance();

        n items = this.binding.model.items;
        MainPagerAdapter adapter = new MainPagerAdapter(this.getSupportFragmentManager());
        if (adapter != items.c) {
            items.c = adapter;
            items.p();
        }

        // The NFC state is applied once at setup and again by onResume.
        this.binding.model.loading.r(this.nfcHelper.isNfcEnabled());

        ImageView ivBg = this.findViewById(R.id.iv_background);
        Glide.with(this)
                .load(R.drawable.background)
                .into(ivBg);
    }
}
