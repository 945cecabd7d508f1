/*
 * Dialog fragment that shows one row per tag page, 0x00 to 0xEF, either as raw hex or as a decoded
 * access condition. initViews builds the rows. populateMemory fills them from TagReader's page
 * data and a direct READ of page 0xD9. onClick switches model.mode between the two views before
 * repopulating, and row i is matched to page i by list index.
 */
package app.ui.read;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.databinding.DataBindingUtil;

import com.welsaza.s1writer.R;

import app.adapter.ItemAdapter;
import app.model.BundleModel;
import app.model.spec.PageSpec;
import app.nfc.TagReader;
import app.nfc.tag.TagModeDetector;
import app.ui.binding.CardBinding;
import app.ui.controls.TimerHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.base.BaseDialogFragment;
import app.listener.ViewClickListener;
import app.ui.util.HexUtils;

public class MemoryFragment extends BaseDialogFragment
        implements ViewClickListener
{
    public CardBinding binding;
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_read_memory, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindViews() {
        binding.setModel(new BundleModel());
        binding.setPresenter(new TimerHolder(this));
        binding.model.items.r(new ItemAdapter());
    }

    @Override
    public void initViews() {
        List<PageSpec> data = new ArrayList<>();

        PageSpec.PageSpecBuilder specBuilder = new PageSpec.PageSpecBuilder(2);
        specBuilder.title = "Page";
specBuilder.summary = "Data (HEX)";
        // The loop bound is inclusive, giving 240 rows, which populateMemory uses directly as page
        // numbers.
        for(int i = 0; i <= 0xEF; i++){
            PageSpec.PageSpecBuilder subSpecBuilder = new PageSpec.PageSpecBuilder(3);
            subSpecBuilder.title = String.format(Locale.US, "0x%02X", i);
            subSpecBuilder.summary = "Unread";
            subSpecBuilder.pageSize = 3;
            PageSpec subSpec = subSpecBuilder.build();
            specBuilder.entries.add(subSpec);
        }
        PageSpec spec = specBuilder.build();
        data.add(spec);

        ItemAdapter adapter = binding.model.items.c;
        adapter.items.clear();
        adapter.items.addAll(data);
        adapter.notifyDataSetChanged();
        binding.model.enabled.r(false);
    }

    @Override
    public void loadData() {
        binding.unbind();
    }

    @Override
    public void handleIntent(Intent intent) {
        populateMemory(binding.model);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        BundleModel model = binding.model;
        if (model != null) {
            model.fromBundle(savedInstanceState.getBundle("model"));
        }
    }

    @Override
    public void initState(Bundle outState) {
        outState.putBundle("model", binding.model.toBundle());
    }
    
    public final void populateMemory(final BundleModel model) {
        ItemAdapter adapter = model.items.c;
        PageSpec header = adapter.items.get(0);
        List<PageSpec> list = adapter.items.get(0).entries;
        SparseArray<byte[]> array = TagReader.getInstance().tagData;
        model.enabled.r(true);
        model.text.r(TagReader.getInstance().tagType);
        // READ command for page 0xD9; the fourth byte of the answer limits the pages shown
        byte[] response = TagModeDetector.getInstance().reader.transceive(new byte[]{0x30, (byte) 0xD9});
        // Without a reply, the number of pages held by TagReader is the limit. Otherwise
        // characters 6-8 of the hex reply are byte 3, so the reply needs at least four bytes; for
        // example, a byte 0x3F allows pages 0 to 62 and marks every later row "Read error."
        int pages = response == null ? TagReader.getInstance().tagData.size() : Integer.parseInt(HexUtils.bytesToHex(response).substring(6, 8), 16);
        // The header label follows the mode: 0 means raw hex, and any other value means access
        // conditions.
        header.summary = (model.mode.c == 0)?"Data (HEX)":"Access Conditions";
        for (int i = 0; i < list.size(); i++) {
            if ((array.get(i) == null)||i >= pages) {
                list.get(i).summary = "Read error.";
            }else{
                if (array.get(i).length != 4) {
                    list.get(i).summary = "Unreadable";
                } else {
                    if(model.mode.c == 0){
                        byte[] currentPage = array.get(i);
                        // Raw mode prints the four bytes as hex, for example "01 : A2 : 00 : FF".
                        list.get(i).summary = String.format(Locale.US, "%02X : %02X : %02X : %02X", currentPage[0], currentPage[1], currentPage[2], currentPage[3]);
                    }else{
                        String mMode = "unknown";
                        // Pages 0 and 1 get fixed text, 2 and 208 are partly writable, 3-15 come
                        // from lock bits in page 2, 16-207 come from page 208, 209-227 have no
                        // access, and pages 228 and up stay "unknown".
                        switch(i){
                            case 0:
                            case 1:
                                mMode = "read-only (factory locked)";
                                break;
                            case 2:
                            case 208:
                                mMode = "partially writable";
                                break;
                            default:
                                byte[] tmp;
                                if(i < 16) {
                                    tmp = array.get(2);
                                    // The lock bit for page i is bit i%8 of byte i/8+2 of page 2;
                                    // for example, page 3 reads bit 3 of byte 2, and page 10 reads
                                    // bit 2 of byte 3.
                                    int pos = i/8 + 2;
                                    int bit = i%8;
                                    boolean R = (tmp[pos] & (1<<bit)) != 0;
                                    mMode = R?"read-only (locked)":"writable (not locked)";
                                }else if(i >= 208) {
                                    if (i < 228) {
                                        mMode = "no access";
                                    }
                              }else{ //data page
                                    tmp = array.get(208);
                                    byte[] styleArray = TagReader.getInstance().fillCache().entries.get(0x01);
                                    // style is "Style 1" whenever page 0x01 is cached with 4
                                    // bytes, so the lock check below runs for any readable cache,
                                    // and mMode stays "unknown" otherwise.
                                    String style = Arrays.equals(styleArray, null) || styleArray.length != 4 ? "Unreadable" : String.format(Locale.US, "%s", "Style 1");
                                    if(("Style 1").equals(style)){
                                        // For pages below 256, i/256 is 0, and bit i%16/2 pairs
                                        // neighbouring pages; for example, page 37 gives 37%16 = 5
                                        // and 5/2 = 2, which is bit 2 of byte 0 of page 208.
                                        int pos = i/256;
                                        int bit = i%16/2;
                                        boolean R = (tmp[pos] & (1<<bit)) != 0;
                                        mMode = R?"read-only (locked)":"writable (not locked)";
                                    }
                                }
                        }
                        list.get(i).summary = mMode;
                    }
                }
            }
        }
        // Only the adapter refresh is posted to the UI thread; a detached fragment keeps the new
        // summaries without a refresh.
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

    public MemoryFragment() {
        super();
    }

    @Override
    public void onClick(View v, final BundleModel model) {
        if (v instanceof Switch) {
            // A Switch sets mode 1 when checked and 0 otherwise; any other view just repopulates
            // with the current mode.
            model.mode.r(((Switch) v).isChecked() ? 1 : 0);
        }
        populateMemory(model);
    }

    public static MemoryFragment newInstance() {
        Bundle args = new Bundle();
        MemoryFragment fragment = new MemoryFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
