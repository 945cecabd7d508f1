/*
 * Shows the session bytes that TagReader holds, using a BundleModel bound to the layout. initViews
 * starts by passing false to the model's enabled field. Both a new tag intent and a click copy
 * TagReader's sessionBytes into the model's data field, so the view reflects whatever the reader
 * last stored. State is saved and restored through the model's toBundle and fromBundle under
 * "model".
 */
package app.ui.read;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.welsaza.s1writer.R;
import app.base.BaseDialogFragment;
import app.ui.binding.TamperBinding;
import app.listener.ViewClickListener;
import app.model.BundleModel;
import app.nfc.TagReader;

public class TamperFragment extends BaseDialogFragment implements ViewClickListener {

    public TamperBinding binding;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_read_tamper, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindViews() {
        binding.setStatus(new BundleModel());
    }

    @Override
    public void initViews() {
        BundleModel model = binding.status;
        model.enabled.r(false);
    }

    @Override
    public void loadData() {
        binding.unbind();
    }

    @Override
    public void onClick(View v, BundleModel model) {
        // Uses the model handed in by the click listener, which need not be the bound one.
        model.data.r(TagReader.getInstance().sessionBytes);
    }

    @Override
    public void handleIntent(Intent data) {
        BundleModel model = binding.status;
        TagReader tag = TagReader.getInstance();
        model.data.r(tag.sessionBytes);
    }

    @Override
    public void initState(Bundle outState) {
        outState.putBundle("model", binding.status.toBundle());
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        BundleModel viewModel = binding.status;
        // Nothing is restored when the binding has no model yet.
        if (viewModel != null) {
            viewModel.fromBundle(savedInstanceState.getBundle("model"));
        }
    }

    public static TamperFragment newInstance() {
        Bundle args = new Bundle();
        TamperFragment fragment = new TamperFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
