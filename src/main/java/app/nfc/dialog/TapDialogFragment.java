/*
 * Shows the prompts for copying one SIC43NT tag to another. loadData puts a fresh ImageModel and a
 * FormHolder presenter on the inflated binding. setOutputMode then picks the text, picture and
 * color for one of six numbered steps. The current step is kept in mode, and initState saves it
 * next to the model's own bundle so that restoreState can read both back. onBind, the
 * ViewBindListener callback, dismisses the dialog, and onResume sizes the window each time the
 * dialog comes back to the front.
 */
package app.nfc.dialog;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.welsaza.s1writer.R;

import app.base.BaseFragment;
import app.ui.binding.IconButtonBinding;
import app.ui.controls.FormHolder;
import app.listener.ViewBindListener;
import app.model.ImageModel;

public class TapDialogFragment extends BaseFragment implements ViewBindListener{
    public IconButtonBinding binding;

    /**
     * Step last passed to setOutputMode, from 0 to 5; any other value returns without touching the
     * model's fields.
     */
    public int mode = 0;

    public TapDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {

        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_tap, container, false);

        return binding.getRoot();
    }

    @Override
    public void bindViews() {
        // Dropping the title bar is only possible before the dialog content is shown, so this sits
        // in bindViews rather than onResume.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both flags set, the back key and a touch outside the window each close the dialog.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // The model is set by loadData, so restoreState must run after it for the saved fields to
        // be applied; if there is no model yet, only mode is restored.
        ImageModel imageModel = binding.model;
        if(imageModel != null) {
            imageModel.fromBundle(savedInstanceState.getBundle("model"));
        }

        mode = savedInstanceState.getInt("mode");
    }

    @Override
    public void initState(Bundle outState) {
        // Keys "model" and "mode" must match the ones read in restoreState; binding.model must
        // already be set, as loadData does.
        outState.putBundle("model", binding.model.toBundle());
        outState.putInt("mode", mode);
    }

    @Override
    public void setOutputMode(int mode) {
        this.mode = mode;
        // The first prompts (0 for the source, 2 for the target, 4 after a finished clone) are
        // green, the retry cases 1 and 3 switch to the warning image in red, and 5 shows the
        // in-progress state in black.
        switch (mode) {
            case 0:
                binding.model.text.r("Please tap the source SIC43NT");
                binding.model.image.r(R.drawable.clone_source);
                binding.model.color.r(R.color.green_500);
                break;

            case 1:
                binding.model.text.r("Please re-tap the source SIC43NT");
                binding.model.image.r(R.drawable.ic_warning_yellow_128dp);
                binding.model.color.r(R.color.red_500);
                break;

            case 2:
                binding.model.text.r("Please tap the target SIC43NT");
                binding.model.image.r(R.drawable.clone_target);
                binding.model.color.r(R.color.green_500);
                break;

            case 3:
                binding.model.text.r("Please re-tap the target SIC43NT");
                binding.model.image.r(R.drawable.ic_warning_yellow_128dp);
                binding.model.color.r(R.color.red_500);
                break;

            case 4:
                binding.model.text.r("Clone complete, re-tap next target");
                binding.model.image.r(R.drawable.clone_success);
                binding.model.color.r(R.color.green_500);
                break;

            case 5:
                binding.model.text.r("Clone...");
                binding.model.image.r(R.drawable.ic_vibration_black_24dp);
                binding.model.color.r(R.color.black);
                break;
        }
    }

    @Override
    public void onBind(View response) {
        // Any view callback routed here closes the dialog; nothing of the tapped view is read.
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        Point size = new Point();
        // dialog takes 80% of the screen width and is centered
        if(window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            display.getSize(size);
            // Width is truncated by the int cast, so a 1366 px wide display gives 1092 px rather
            // than 1092.8; the height follows the content.
            window.setLayout((int)(size.x * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void initListeners() {
        binding.unbind();
    }

    @Override
    public void loadData() {
        // Each load starts from an empty model, so earlier text, image and color are lost until
        // restoreState refills them.
        binding.setModel(new ImageModel());

        binding.setPresenter(new FormHolder(this));

    }
}
