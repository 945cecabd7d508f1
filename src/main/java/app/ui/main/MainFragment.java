/*
 * Dialog fragment that shows the app's version name. createContentView inflates the layout and
 * keeps the binding, and bindViews installs a VersionModel and a KeyHolder presenter and fills in
 * the version. The state methods save and restore that one string in a nested "model" bundle.
 * bindViews, loadData and the state methods all use binding, so createContentView must run before
 * them.
 */
package app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import c.k.n;

import com.welsaza.s1writer.R;

import app.model.VersionModel;
import app.ui.binding.GuidelineConfigBindingBase;
import app.ui.controls.KeyHolder;

import app.base.BaseDialogFragment;
import app.listener.Togglable;

import timber.log.Timber;

public class MainFragment extends BaseDialogFragment
        implements Togglable
{
    public GuidelineConfigBindingBase binding;
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindViews() {
        binding.setModel(new VersionModel());
        VersionModel model = binding.guidelineModel;

        binding.setPresenter(new KeyHolder(this));
        n<String> versionField = model.version;
        Context context = getContext();
        String v;
        try {
            // The name comes from this app's own package info; if the lookup fails, the error is
            // logged and "0.0" is shown instead.
            v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.d(e.getMessage());
            v = "0.0";
        }
        versionField.r(v);
    }

    @Override
    public void initViews() {



    }

    @Override
    public void loadData() {
        // Only unbinds the binding; no data is loaded for this screen.
        binding.unbind();
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        Bundle bundle;
        VersionModel model = binding.guidelineModel;
        if (model != null) {
            // Reads the nested bundle that initState writes under "model", so savedInstanceState
            // must contain it whenever the model exists.
            bundle = savedInstanceState.getBundle("model");
            model.version.r(bundle.getString("version"));
        }
    }

    @Override
    public void initState(Bundle outState) {
        Bundle bundle;
        VersionModel model = binding.guidelineModel;
        bundle = new Bundle();
        // The "version" key here has to match the one restoreState reads.
        bundle.putString("version",
                model.version.c);
        outState.putBundle("model", bundle);
    }

    public MainFragment() {
        super();
    }

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
