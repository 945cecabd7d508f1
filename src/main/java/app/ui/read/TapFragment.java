/*
 * Runs the waiting screen for a tag tap through a ProgressModel bound to the layout. initViews
 * shows either a tap prompt or an NFC-off message, depending on TagDriver's isNfcEnabled. onResume
 * calls initViews again, so a change to NFC made while the screen was paused shows up on return.
 * handleIntent shows a detected or wrong-tag message based on the "is_tap" extra, and a wrong tag
 * also starts resetTimer, which calls initViews after three seconds. Each state passes the same
 * color to both the count and enabled fields.
 */
package app.ui.read;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.welsaza.s1writer.R;
import app.base.BaseDialogFragment;
import app.ui.binding.RippleFieldBinding;
import app.model.ProgressModel;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import nfc.reader.TagDriver;

import java.util.concurrent.TimeUnit;

public class TapFragment extends BaseDialogFragment {

    public RippleFieldBinding binding;

    // The pending return to the waiting screen after a wrong tag; dropped with the view.
    public Disposable resetTimer;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_read_tap, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindViews() {
        binding.setViewModel(new ProgressModel());
    }

    @Override
    public void loadData() {
        // The timer is null until the first wrong tag. Disposing it stops a pending initViews call
        // from running after unbind.
        if (resetTimer != null) {
            resetTimer.dispose();
        }
        binding.viewModel.loading.r(false);
        binding.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        initViews();
    }

    @Override
    public void initViews() {
        boolean isAvailable = TagDriver.getInstance().isNfcEnabled();
        Context context = getContext();
        int color;
        if (isAvailable) {
            // getContext() is null when the fragment is detached, so a fixed ARGB color is used
            // instead of the resource.
            if (context != null) {
                color = ContextCompat.getColor(context, R.color.white);
            } else {
                color = Color.argb(0xFF, 0xFF, 0xFF, 0xFF);
            }
            binding.viewModel.loading.r(true);
            // Only this branch sets the progress field, and its value of 500 is saved under the
            // "duration" key.
            binding.viewModel.progress.r(500);
            binding.viewModel.title.r("Please TAP SIC43S1 tag.");
            // The subtitle is cleared so that the NFC-off note does not stay after NFC is turned
            // on.
            binding.viewModel.subtitle.r("");
            binding.viewModel.count.r(color);
            binding.viewModel.enabled.r(color);
        } else {
            if (context != null) {
                color = ContextCompat.getColor(context, R.color.red_500);
            } else {
                color = Color.argb(0x80, 0xF4, 0x43, 0x36);
            }
            binding.viewModel.loading.r(false);
            binding.viewModel.title.r("NFC is turned off.");
            binding.viewModel.subtitle.r("Turn on NFC to use SIC43S1 Writer application.");
            binding.viewModel.count.r(color);
            binding.viewModel.enabled.r(color);
        }
    }

    @Override
    public void handleIntent(Intent data) {
        // A missing extra counts as false, so an intent without it is treated as a wrong tag and
        // starts the reset timer.
        boolean isRight = data.getBooleanExtra("is_tap", false);
        int color;
        Context context = getContext();
        if (isRight) {
            if (context != null) {
                color = ContextCompat.getColor(context, R.color.green_500);
            } else {
                color = Color.argb(0x80, 0x4C, 0xAF, 0x50);
            }
            binding.viewModel.loading.r(true);
            binding.viewModel.title.r("SIC43S1 is detected.");
            binding.viewModel.enabled.r(color);
            binding.viewModel.count.r(color);
        } else {
            if (context != null) {
                color = ContextCompat.getColor(context, R.color.red_500);
            } else {
                color = Color.argb(0x80, 0xF4, 0x43, 0x36);
            }
            binding.viewModel.loading.r(true);
            binding.viewModel.title.r("This tag is not SIC43S1.");
            binding.viewModel.count.r(color);
            binding.viewModel.enabled.r(color);
            // Return to the waiting screen after three seconds
            resetTimer = Observable.just(0).delay(3L, TimeUnit.SECONDS)
                    .doOnComplete(this::initViews)
                    .subscribe();
        }
    }

    @Override
    public void initState(Bundle outState) {
        ProgressModel model = binding.viewModel;
        Bundle modelBundle = new Bundle();
        modelBundle.putBoolean("anim", model.loading.c);
        modelBundle.putInt("duration", model.progress.c);
        modelBundle.putString("message", model.title.c);
        modelBundle.putString("note", model.subtitle.c);
        modelBundle.putInt("message_color", model.count.c);
        modelBundle.putInt("radar_color", model.enabled.c);
        outState.putBundle("model", modelBundle);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        ProgressModel model = binding.viewModel;
        if (model != null) {
            // Expects the nested bundle written by initState.
            Bundle modelBundle = savedInstanceState.getBundle("model");
            model.loading.r(modelBundle.getBoolean("anim"));
            model.progress.r(modelBundle.getInt("duration"));
            model.title.r(modelBundle.getString("message"));
            model.subtitle.r(modelBundle.getString("note"));
            model.count.r(modelBundle.getInt("message_color"));
            model.enabled.r(modelBundle.getInt("radar_color"));
        }
    }

    public static TapFragment newInstance() {
        Bundle args = new Bundle();
        TapFragment fragment = new TapFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
