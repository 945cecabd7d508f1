/*
 * Dialog fragment that lists decoded configuration fields of a tag. initViews builds a fixed tree
 * of four groups (Tdata, Authentication, Dynamic Data, Dynamic Pointer) with placeholder entries.
 * populateConfig later fills each entry's summary from the pages cached by TagReader.fillCache and
 * then refreshes the adapter on the UI thread. populateConfig runs on each incoming intent and on
 * each click, and it addresses groups and entries purely by position, so the order built in
 * initViews is what ties a label to its decoded value.
 */
package app.ui.read;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.welsaza.s1writer.R;

import app.adapter.ItemAdapter;
import app.model.BundleModel;
import app.model.spec.PageSpec;
import app.nfc.ByteCache;
import app.nfc.TagReader;
import app.ui.binding.ModelBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.base.BaseDialogFragment;
import app.listener.ViewClickListener;

public class ConfigFragment extends BaseDialogFragment
        implements ViewClickListener
{
    public ModelBinding binding;
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_read_configuration, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindViews() {
        // Creates the model and its adapter; initViews and populateConfig read the adapter back
        // through binding.model.items.c, so this has to run before either of them.
        binding.setModel(new BundleModel());
        binding.model.items.r(new ItemAdapter());
    }

    @Override
    public void initViews() {
        // Groups use builder type 0 and their entries type 1, and every entry uses pageSize 3.
        List<PageSpec> data = new ArrayList<>();

        PageSpec.PageSpecBuilder specBuilder = new PageSpec.PageSpecBuilder(0);
        specBuilder.title ="Tdata";
        PageSpec.PageSpecBuilder subSpecBuilder = new PageSpec.PageSpecBuilder(1);
        subSpecBuilder.title = "TAMP0";
        subSpecBuilder.pageSize = 3;
        PageSpec subSpec = subSpecBuilder.build();
        specBuilder.entries.add(subSpec);
        subSpecBuilder = new PageSpec.PageSpecBuilder(1);
        subSpecBuilder.title = "TAMP1";
        subSpecBuilder.pageSize = 3;
        subSpec = subSpecBuilder.build();
        specBuilder.entries.add(subSpec);
        PageSpec spec = specBuilder.build();
        data.add(spec);

        // populateConfig reads these entries back by index 0-4: the pointer first, then the four
        // lock flags in this order.
        specBuilder = new PageSpec.PageSpecBuilder(0);
        specBuilder.title = "Authentication";
        subSpecBuilder = new PageSpec.PageSpecBuilder(1);
        subSpecBuilder.title = "SECURE_MEM_PTR";
        subSpecBuilder.pageSize = 3;
        subSpec = subSpecBuilder.build();
        specBuilder.entries.add(subSpec);
        subSpecBuilder = new PageSpec.PageSpecBuilder(1);
        subSpecBuilder.title = "Udata lock";
        subSpecBuilder.pageSize = 3;
        subSpec = subSpecBuilder.build();
        specBuilder.entries.add(subSpec);
        subSpecBuilder = new PageSpec.PageSpecBuilder(1);
        subSpecBuilder.title = "CFG lock";
        subSpecBuilder.pageSize = 3;
        subSpec = subSpecBuilder.build();
        specBuilder.entries.add(subSpec);
        subSpecBuilder = new PageSpec.PageSpecBuilder(1);
        subSpecBuilder.title = "TS lock";
        subSpecBuilder.pageSize = 3;
        subSpec = subSpecBuilder.build();
        specBuilder.entries.add(subSpec);
        subSpecBuilder = new PageSpec.PageSpecBuilder(1);
        subSpecBuilder.title = "Key lock";
        subSpecBuilder.pageSize = 3;
        subSpec = subSpecBuilder.build();
        specBuilder.entries.add(subSpec);
        spec = specBuilder.build();
        data.add(spec);

        // Entry 0 here is decoded by sacToString and entry 1 from the tamper-update bit of the
        // same byte.
        specBuilder = new PageSpec.PageSpecBuilder(0);
        specBuilder.title = "Dynamic Data";
        subSpecBuilder = new PageSpec.PageSpecBuilder(1);
        subSpecBuilder.title = "TAMP_CTRL_SAC";
        subSpecBuilder.pageSize = 3;
        subSpec = subSpecBuilder.build();
        specBuilder.entries.add(subSpec);
        subSpecBuilder = new PageSpec.PageSpecBuilder(1);
        subSpecBuilder.title = "Tamper updates";
        subSpecBuilder.pageSize = 3;
        subSpec = subSpecBuilder.build();
        specBuilder.entries.add(subSpec);
        spec = specBuilder.build();
        data.add(spec);

        // The four entries map in order to bytes 0-1 and 2-3 of page 0x03, then bytes 0-1 and 2-3
        // of page 0x04.
        specBuilder = new PageSpec.PageSpecBuilder(0);
        specBuilder.title = "Dynamic Pointer";
        subSpecBuilder = new PageSpec.PageSpecBuilder(1);
        subSpecBuilder.title = "UID";
        subSpecBuilder.pageSize = 3;
        subSpec = subSpecBuilder.build();
        specBuilder.entries.add(subSpec);
        subSpecBuilder = new PageSpec.PageSpecBuilder(1);
        subSpecBuilder.title = "Tamper Flag";
        subSpecBuilder.pageSize = 3;
        subSpec = subSpecBuilder.build();
        specBuilder.entries.add(subSpec);
        subSpecBuilder = new PageSpec.PageSpecBuilder(1);
        subSpecBuilder.title = "Time stamp";
        subSpecBuilder.pageSize = 3;
        subSpec = subSpecBuilder.build();
        specBuilder.entries.add(subSpec);
        subSpecBuilder = new PageSpec.PageSpecBuilder(1);
        subSpecBuilder.title = "SAC";
        subSpecBuilder.pageSize = 3;
        subSpec = subSpecBuilder.build();
        specBuilder.entries.add(subSpec);
        spec = specBuilder.build();
        data.add(spec);

        ItemAdapter adapter = binding.model.items.c;
        // Replacing the list wholesale leaves exactly these four groups, which populateConfig
        // indexes 0 to 3.
        adapter.items.clear();
        adapter.items.addAll(data);
        adapter.notifyDataSetChanged();

        // The view stays disabled until populateConfig sets enabled to true.
        binding.model.enabled.r(false);

    }

    @Override
    public void loadData() {
        binding.unbind();
    }

    @Override
    public void handleIntent(Intent intent) {
        // An incoming intent re-reads the cache and refreshes every summary for the current model.
        populateConfig(binding.model);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        BundleModel model = binding.model;
        if (model != null) {
            // State round-trips through BundleModel.fromBundle and toBundle under the "model" key
            // that initState writes.
            model.fromBundle(savedInstanceState.getBundle("model"));
        }
    }

    @Override
    public void initState(Bundle outState) {
        outState.putBundle("model", binding.model.toBundle());
    }

    public final void populateConfig(final BundleModel model) {
        final ItemAdapter adapter = model.items.c;
        model.enabled.r(true);
        List<PageSpec> items = adapter.items;
        // Every summary below checks its cached page first: a page that is missing (Arrays.equals
        // with null is true only for null) or is not exactly 4 bytes long shows "Unreadable"
        // instead of being indexed.
        final ByteCache cache = TagReader.getInstance().fillCache();
        {
            PageSpec page = items.get(0);
            // TAMP0 and TAMP1 show bytes 0 and 1 of page 0x05 as a character followed by its hex
            // value; for example, 0x41 becomes "A" (0x41), and a negative byte still prints as two
            // hex digits, such as 0x80.
            page.entries.get(0).summary = Arrays.equals(cache.entries.get(0x05), null) || cache.entries.get(0x05).length != 4 ? "Unreadable" : String.format(Locale.US, "\"%c\" (0x%02X)", (char) (cache.entries.get(0x05)[0] & 0xFF), cache.entries.get(0x05)[0]);
            page.entries.get(1).summary = Arrays.equals(cache.entries.get(0x05), null) || cache.entries.get(0x05).length != 4 ? "Unreadable" : String.format(Locale.US, "\"%c\" (0x%02X)", (char) (cache.entries.get(0x05)[1] & 0xFF), cache.entries.get(0x05)[1]);
        }
        {
            PageSpec page = items.get(1);
            // SECURE_MEM_PTR is byte 3 of page 0x00, printed in hex.
            page.entries.get(0).summary = Arrays.equals(cache.entries.get(0x00), null) || cache.entries.get(0x00).length != 4 ? "Unreadable" : String.format(Locale.US, "0x%02X", cache.entries.get(0x00)[3]);
            // Each lock flag is its own bit of byte 0, so several locks can read True at once.
            String s = Arrays.equals(cache.entries.get(0x01), null) || cache.entries.get(0x01).length != 4 ? "Unreadable" : String.format(Locale.US, "%s", (cache.entries.get(0x01)[0] & 0x80) != 0 ? "True" : "False");
            // Masks 0x80, 0x40, 0x20 and 0x10 on byte 0 of page 0x01 feed Udata, CFG, TS and Key
            // lock in that order; for example, byte 0xA0 gives True, False, True, False.
            page.entries.get(1).summary = s;
            s = Arrays.equals(cache.entries.get(0x01), null) || cache.entries.get(0x01).length != 4 ? "Unreadable" : String.format(Locale.US, "%s", (cache.entries.get(0x01)[0] & 0x40) != 0 ? "True" : "False");
            page.entries.get(2).summary = s;
            s = Arrays.equals(cache.entries.get(0x01), null) || cache.entries.get(0x01).length != 4 ? "Unreadable" : String.format(Locale.US, "%s", (cache.entries.get(0x01)[0] & 0x20) != 0 ? "True" : "False");
            page.entries.get(3).summary = s;
            s = Arrays.equals(cache.entries.get(0x01), null) || cache.entries.get(0x01).length != 4 ? "Unreadable" : String.format(Locale.US, "%s", (cache.entries.get(0x01)[0] & 0x10) != 0 ? "True" : "False");
            page.entries.get(4).summary = s;
        }
        {
            PageSpec page = items.get(2);
            // Both Dynamic Data entries read byte 3 of page 0x01: bits 7-6 pick the SAC text, and
            // bit 0x02 alone decides Programmed; for example, 0x82 gives "SAC runs if the tag is
            // not tampered." and Programmed.
            String s = Arrays.equals(cache.entries.get(0x01), null) || cache.entries.get(0x01).length != 4 ? "Unreadable" : sacToString(cache.entries.get(0x01)[3]);
            page.entries.get(0).summary = s;
            s = Arrays.equals(cache.entries.get(0x01), null) || cache.entries.get(0x01).length != 4 ? "Unreadable" : String.format(Locale.US, "%s", (cache.entries.get(0x01)[3] & 0x02) == 0x02 ? "Programmed" : "Not Programmed");
            page.entries.get(1).summary = s;
        }
        {
            PageSpec page = items.get(3);
            // Byte numbers are formatted with %s, so they print as signed decimals, while page
            // numbers print as two hex digits; for example, bytes {0x10, 2} read "Page 0x10  Byte
            // 2".
            page.entries.get(0).summary = Arrays.equals(cache.entries.get(0x03), null) || cache.entries.get(0x03).length != 4 ? "Unreadable" : String.format(Locale.US, "Page 0x%02X  Byte %s", cache.entries.get(0x03)[0], cache.entries.get(0x03)[1]);
            page.entries.get(1).summary = Arrays.equals(cache.entries.get(0x03), null) || cache.entries.get(0x03).length != 4 ? "Unreadable" : String.format(Locale.US, "Page 0x%02X  Byte %s", cache.entries.get(0x03)[2], cache.entries.get(0x03)[3]);
            page.entries.get(2).summary = Arrays.equals(cache.entries.get(0x04), null) || cache.entries.get(0x04).length != 4 ? "Unreadable" : String.format(Locale.US, "Page 0x%02X  Byte %s", cache.entries.get(0x04)[0], cache.entries.get(0x04)[1]);
            page.entries.get(3).summary = Arrays.equals(cache.entries.get(0x04), null) || cache.entries.get(0x04).length != 4 ? "Unreadable" : String.format(Locale.US, "Page  0x%02X  Byte %s", cache.entries.get(0x04)[2], cache.entries.get(0x04)[3]);
        }
        // The adapter refresh is posted to the UI thread, so populateConfig can run from other
        // threads; if the fragment has no activity, the summaries still change but no refresh is
        // posted.
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The SAC mode is bits 7-6 of the byte; the other bits (tamper updates 0x02) do not change it.
     */
    public static String sacToString(byte sac){
        String mSac;
        // The switch is on a byte, so 0x80 and 0xC0 must be cast to their negative byte values for
        // the case labels to match. For example, 0xC2 masks to 0xC0 and yields "SAC always run.",
        // while 0x3F masks to 0 and falls to the default.
        switch((byte) (sac & 0xC0)){
            case (byte) 0x80:
                mSac = "SAC runs if the tag is not tampered.";
                break;
            case (byte) 0x40:
                mSac = "SAC is fixed if the tag is not tampered.";
                break;
            case (byte) 0xC0:
                mSac = "SAC always run.";
                break;
            default:
                mSac = "SAC never changes.";
        }
        return mSac;
    }

    public ConfigFragment() {
        super();
    }

    @Override
    public void onClick(View v, final BundleModel model) {
        // A click refreshes the summaries the same way a new intent does.
        populateConfig(model);
    }

    public static ConfigFragment newInstance() {
        Bundle args = new Bundle();
        ConfigFragment fragment = new ConfigFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
