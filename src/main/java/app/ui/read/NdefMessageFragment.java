/*
 * Shows five values read from a tag, each as a titled section with one child entry whose summary
 * holds the text. initViews builds the sections in a fixed order and loads them into the
 * ItemAdapter held by the bound BundleModel. refreshNdefList later fills the child summaries by
 * index from TagReader.parse(). Both a new tag intent and a click go through refreshNdefList, so
 * the section order built here and the indexes used there must stay in step. Saved state passes
 * through the BundleModel's own toBundle and fromBundle.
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
import app.base.BaseDialogFragment;
import app.ui.binding.ViewModelBinding;
import app.listener.ViewClickListener;
import app.model.BundleModel;
import app.nfc.CardConfig;
import app.nfc.TagReader;
import app.model.spec.PageSpec;

import java.util.ArrayList;
import java.util.List;

public class NdefMessageFragment extends BaseDialogFragment implements ViewClickListener {

    public ViewModelBinding binding;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_read_ndef_message, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindViews() {
        binding.setViewModel(new BundleModel());
        // The adapter is created once here and then reused. initViews and refreshNdefList both
        // reach it through the model's items field.
        binding.viewModel.items.r(new ItemAdapter());
    }

    @Override
    public void initViews() {
        // One section per value read from the tag
        List<PageSpec> pages = new ArrayList<>();

        // Every section has the same shape: a titled builder holding one child built from a second
        // builder. The child's summary is filled in later by refreshNdefList.
        PageSpec.PageSpecBuilder ndefMessageBuilder = new PageSpec.PageSpecBuilder(4);
        ndefMessageBuilder.title = "NDEF Message";
        PageSpec.PageSpecBuilder ndefItemBuilder = new PageSpec.PageSpecBuilder(5);
        ndefItemBuilder.pageSize = 3;
        ndefMessageBuilder.entries.add(ndefItemBuilder.build());
        pages.add(ndefMessageBuilder.build());

        PageSpec.PageSpecBuilder uidBuilder = new PageSpec.PageSpecBuilder(4);
        uidBuilder.title = "UID";
        PageSpec.PageSpecBuilder uidItemBuilder = new PageSpec.PageSpecBuilder(5);
        uidItemBuilder.pageSize = 3;
        uidBuilder.entries.add(uidItemBuilder.build());
        pages.add(uidBuilder.build());

        PageSpec.PageSpecBuilder flagBuilder = new PageSpec.PageSpecBuilder(4);
        flagBuilder.title = "Tamper Flag";
        PageSpec.PageSpecBuilder flagItemBuilder = new PageSpec.PageSpecBuilder(5);
        flagItemBuilder.pageSize = 3;
        flagBuilder.entries.add(flagItemBuilder.build());
        pages.add(flagBuilder.build());

        PageSpec.PageSpecBuilder tsBuilder = new PageSpec.PageSpecBuilder(4);
        tsBuilder.title = "Time Stamp";
        PageSpec.PageSpecBuilder tsEntryBuilder = new PageSpec.PageSpecBuilder(5);
        tsEntryBuilder.pageSize = 3;
        tsBuilder.entries.add(tsEntryBuilder.build());
        pages.add(tsBuilder.build());

        PageSpec.PageSpecBuilder cmBuilder = new PageSpec.PageSpecBuilder(4);
        cmBuilder.title = "Smart Authenticated Code";
        PageSpec.PageSpecBuilder cmItemBuilder = new PageSpec.PageSpecBuilder(5);
        cmItemBuilder.pageSize = 3;
        cmBuilder.entries.add(cmItemBuilder.build());
        pages.add(cmBuilder.build());

        ItemAdapter adapter = binding.viewModel.items.c;
        // Clearing first keeps the list at exactly five sections if initViews runs again.
        adapter.items.clear();
        adapter.items.addAll(pages);
        adapter.notifyDataSetChanged();
        // initViews passes false here, and refreshNdefList passes true once a tag has been read.
        binding.viewModel.enabled.r(false);
    }

    @Override
    public void loadData() {
        binding.unbind();
    }

    @Override
    public void onClick(View v, BundleModel model) {
        refreshNdefList(model);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        BundleModel viewModel = binding.viewModel;
        if (viewModel != null) {
            viewModel.fromBundle(savedInstanceState.getBundle("model"));
        }
    }

    @Override
    public void initState(Bundle outState) {
        outState.putBundle("model", binding.viewModel.toBundle());
    }

    @Override
    public void handleIntent(Intent data) {
        refreshNdefList(binding.viewModel);
    }

    /**
     * Works on whichever model the caller passes: onClick supplies the one from the listener, and
     * handleIntent supplies the bound one.
     */
    public final void refreshNdefList(BundleModel model) {
        ItemAdapter adapter = model.items.c;
        model.enabled.r(true);

        List<PageSpec> pages = adapter.items;
        TagReader tag = TagReader.getInstance();
        CardConfig config = tag.parse();
        // Indexes 0 to 4 follow the order in which initViews added the sections: NDEF message,
        // UID, tamper flag, time stamp, then smart authenticated code.
        pages.get(0).entries.get(0).summary = config.ndefMessage;
        pages.get(1).entries.get(0).summary = config.uid;
        pages.get(2).entries.get(0).summary = config.tamperFlag;
        pages.get(3).entries.get(0).summary = config.timeStamp;
        pages.get(4).entries.get(0).summary = config.smartAuthCode;

        // The summaries change right away, but the list redraw is posted through runOnUiThread.
        // With no attached activity, the redraw is skipped.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(adapter::notifyDataSetChanged);
        }
    }

    public static NdefMessageFragment newInstance() {
        Bundle args = new Bundle();
        NdefMessageFragment fragment = new NdefMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
