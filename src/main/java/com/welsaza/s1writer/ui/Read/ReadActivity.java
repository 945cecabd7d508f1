/*
 * Reads an NFC tag and hands the result to the container fragment and to every page of the tab
 * pager. onResume enables TagDriver foreground dispatch and onPause disables it, so tag intents
 * arrive in onNewIntent only while the screen is in front. onNewIntent builds a reactive chain:
 * initReader detects the tag mode, and the flag it emits goes to the container fragment as the
 * "is_tap" extra. readTagPages then fills the TagReader singleton with page blocks, the first URI
 * record and session bytes. When the chain completes the intent is dispatched to all pages, and
 * 500 ms later the flag reaches setTapState. bindLayout must set binding and initBackground must
 * set nfcHelper before these callbacks run.
 */
package com.welsaza.s1writer.ui.Read;

import android.content.Intent;
import android.nfc.NdefRecord;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.ImageView;

import c.k.n;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.welsaza.s1writer.R;

import app.adapter.ConfigPagerAdapter;
import app.tool.core.base.BaseActivity;
import app.base.BaseDialogFragment;
import app.ui.binding.TabsBinding;
import app.model.PageModel;
import app.nfc.TagReader;
import app.nfc.tag.TagModeDetector;
import app.ui.read.TapFragment;
import app.ui.util.HexUtils;
import app.ui.util.SchedulerTransformer;
import app.ui.util.UiUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.ScalarCallable;
import io.reactivex.internal.operators.observable.ObservableScalarXMap;

import nfc.reader.TagDriver;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class ReadActivity extends BaseActivity {
    public TabsBinding binding;
    public TagDriver nfcHelper;

    @Override public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override public void saveInstanceState(Bundle bundle) {
        PageModel model = this.binding.viewModel;
        Bundle b = new Bundle();

        // The value is stored under "is_tap", the same key restoreInstanceState reads back.
        b.putBoolean("is_tap", model.loading.c);

        bundle.putBundle("model", b);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCenter.start(this.getApplication(),"YOUR_APP_SECRET", Analytics.class, Crashes.class);
    }

    @Override public void onNewIntent(Intent intent) {
        // The driver handles the intent before the reactive chain below starts reading the tag.
        this.nfcHelper.handleIntent(this, intent);
        SchedulerTransformer transformer = SchedulerTransformer.getInstance();

        Callable initCall = ReadActivity::initReader;
        ObjectHelper.requireNonNull(initCall, "supplier is null");
        // initReader runs only once the chain is subscribed at the end of this method, and it
        // always emits true.
        Observable initObservable = Observable.fromCallable(initCall);
        // putExtra changes the intent itself, so the same intent later sent to every pager page
        // also carries "is_tap".
        Consumer forwardTap = (Consumer<Boolean>) tap -> this.getFragment().handleIntent(intent.putExtra("is_tap", tap));
        Consumer<Object> emptyConsumer = Functions.emptyConsumer();
        Action emptyAction = Functions.EMPTY_ACTION;
        Observable initialized = initObservable.doOnNext(forwardTap);

        Function readPages = (Function<Boolean, ObservableSource>) ReadActivity::readTagPages;
        int bufferSize = Observable.bufferSize();
        ObjectHelper.requireNonNull(readPages, "mapper is null");
        ObjectHelper.verifyPositive(Integer.MAX_VALUE, "maxConcurrency");
        ObjectHelper.verifyPositive(bufferSize, "bufferSize");
        // flat-map the init result, short-cutting sources that already hold a single value
        Observable pagesRead;
        // A source that already holds one value is mapped at once, and a null value yields an
        // empty stream, so readTagPages is never called. Any other source is flat-mapped with
        // unbounded concurrency and the default buffer size.
        if (initialized instanceof ScalarCallable) {
            Object value = ((ScalarCallable) initialized).call();
            pagesRead = value == null ? Observable.empty() : ObservableScalarXMap.scalarXMap(value, readPages);
        } else {
            pagesRead = initialized.flatMap(readPages, false, Integer.MAX_VALUE, bufferSize);
        }

        Action dispatchAll = () -> this.dispatchIntent(intent);
        // doOnComplete sits before delay, so dispatchIntent runs as soon as reading finishes,
        // while the emitted flag waits 500 ms before reaching setTapState.
        Observable delayed = pagesRead.doOnComplete(dispatchAll).delay(500L, TimeUnit.MILLISECONDS);
        Consumer updateTap = (Consumer<Boolean>) this::setTapState;
        // Nothing in the chain runs until this subscribe call.
        transformer.applySchedulers(delayed.doOnNext(updateTap)).subscribe();
    }

    @Override public void onPause() {
        super.onPause();
        // Disabling dispatch here and enabling it in onResume keeps tag intents flowing only while
        // this activity is in the foreground.
        this.nfcHelper.disableForegroundDispatch(this);
    }

    @Override public void onResume() {
        super.onResume();

        this.nfcHelper.enableForegroundDispatch(this);
        UiUtils.getInstance().hideKeyboard(this);
    }

    /**
     * The detected mode is stored as tagType on the shared TagReader. The constant true becomes
     * the tap flag passed down the chain.
     */
    public static Boolean initReader() {
        TagReader reader = TagReader.getInstance();
        reader.tagType = TagModeDetector.getInstance().detectTagMode();
        return true;
    }

    /**
     * Fills TagReader with page blocks, the first URI record and session bytes, then calls
     * readSuccess. It returns the tap flag unchanged as a one-item stream so the chain keeps
     * emitting it.
     */
    public static ObservableSource readTagPages(Boolean tap) {
        TagReader reader = TagReader.getInstance();
        TagModeDetector detector = TagModeDetector.getInstance();
        SparseArray<byte[]> pages = new SparseArray<>();
        int dataStart = 0;
        // read four pages per command and keep each 4-byte page by its index
        reading:
        for (int page = 0; page <= 239; page += 4) {
            TagDriver driver = detector.reader;
            driver.failed = false;
            byte[] data = driver.pageCommands.read(page);
            if (data == null) {
                break;
            }
            for (int offset = 0; offset < 4; offset++) {
                byte[] block = new byte[4];
                System.arraycopy(data, offset * 4, block, 0, 4);
                // A block holding the byte FE moves the data start to that page, so the later
                // 39 4A stop only applies past it (matched on byte boundaries).
                if (HexUtils.bytesToHex(block).matches("(..)*FE.*")) {
                    // dataStart keeps the last matching block index; for example, a match at page
                    // 4, offset 1 sets it to 5.
                    dataStart = page + offset;
                }
                // Each 4-byte block gets its own index; for example, page 8 with offset 2 becomes
                // index 10, copied from data bytes 8 to 11.
                int index = page + offset;
                // Past the data, 39 4A (the UID again) ends the read: this block and every later
                // page are left unread.
                if (index > dataStart && HexUtils.bytesToHex(block).matches("(..)*394A.*")) {
                    break reading;
                }
                pages.put(index, block);
            }
        }
        // tagData is replaced even when the loop stopped early, so it holds only the blocks read
        // before the stop.
        reader.tagData = pages;
        pages.size();

        TagReader recordReader = TagReader.getInstance();
        TagDriver tagDriver = TagModeDetector.getInstance().reader;
        Ndef ndef = tagDriver.ndef;
        NdefRecord[] records;
        // The cached message comes from the Ndef handle without new tag I/O. records stays null
        // when there is no Ndef handle or no cached message.
        if (ndef != null && ndef.getCachedNdefMessage() != null) {
            records = tagDriver.ndef.getCachedNdefMessage().getRecords();
        } else {
            records = null;
        }
        // first record of type "U"
        NdefRecord uriRecord = null;
        if (records != null) {
            for (NdefRecord record : records) {
                // The type bytes are decoded with the default charset and trimmed, and the first
                // record equal to "U" wins. If none matches, null is stored, which clears any
                // earlier record.
                if (new String(record.getType()).trim().equals("U")) {
                    uriRecord = record;
                    break;
                }
            }
        }
        recordReader.uriRecord = uriRecord;

        TagReader.getInstance().sessionBytes = TagModeDetector.getInstance().reader.transceive(new byte[]{-81, 0});
        // readSuccess is called only after tagData, uriRecord and sessionBytes have all been set
        // on the singleton.
        TagReader.getInstance().readSuccess();

        return Observable.just(tap);
    }

    @Override public BaseDialogFragment getFragment() {
        return (BaseDialogFragment) getSupportFragmentManager().findFragmentById(R.id.layout_container);
    }

    @Override public void bindLayout() {
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_read);
        // The view model must exist before saveInstanceState, initBackground, restoreInstanceState
        // or setTapState reads binding.viewModel.
        this.binding.setViewModel(new PageModel());
    }

    @Override public void restoreInstanceState(Bundle bundle) {
        PageModel model = this.binding.viewModel;
        if (model != null) {
            Bundle b = bundle.getBundle("model");
            model.loading.r(b.getBoolean("is_tap"));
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

        // Linking the tabs to the pager makes the tabs take their titles and selection from the
        // pager's adapter.
        this.binding.tabs.setupWithViewPager(binding.pager);
    }

    @Override public void initBackground() {
        // nfcHelper is assigned here and is then dereferenced by onResume, onPause and
        // onNewIntent.
        this.nfcHelper = TagDriver.getInstance();

        this.binding.viewModel.loading.r(false);

        n pages = this.binding.viewModel.pages;
        ConfigPagerAdapter adapter = new ConfigPagerAdapter(this.getSupportFragmentManager());
        // All four pages are kept alive, so dispatchIntent finds each of them.
        this.binding.pager.setOffscreenPageLimit(3);
        if (adapter != pages.c) {
            pages.c = adapter;
            pages.p();
        }

        ImageView ivBg = this.findViewById(R.id.iv_background);
        Glide.with(this)
                .load(R.drawable.background)
                .into(ivBg);
    }

    public void dispatchIntent(Intent intent) {
        // Positions run from 0 to TITLES.length − 1, and each page fragment receives the same
        // intent, including its "is_tap" extra.
        for (int i = 0; ; i++) {
            Objects.requireNonNull(this.binding.viewModel.pages.c);
            if (i >= ConfigPagerAdapter.TITLES.length) {
                return;
            }
            BaseDialogFragment f;

            f = this.getPageFragment(i);
            f.handleIntent(intent);
        }
    }

    public BaseDialogFragment getPageFragment(int position) {
        // The tag follows FragmentPagerAdapter's pattern "android:switcher:<pager id>:<position>".
        // The result is null if no fragment exists at that position yet.
        return (BaseDialogFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }
    
    /**
     * The flag arrives here 500 ms after reading completes.
     */
    public void setTapState(Boolean tap) {
        this.binding.viewModel.loading.r(tap);
    }
}
