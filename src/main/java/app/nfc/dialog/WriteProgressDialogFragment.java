/*
 * Prompts for writing an SIC43S1 tag, reusing the tap dialog's layout and binding type. A caller
 * opens it with showWithMode, which stores a step number; bindViews hands that number to
 * setOutputMode, which fills the model's text, image and color. Later setOutputMode calls move the
 * dialog through the tap, writing, retry and completion steps. mode and the model are saved in
 * initState and read back in restoreState, and onBind dismisses the dialog.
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
import androidx.fragment.app.FragmentManager;

import com.welsaza.s1writer.R;

import app.base.BaseFragment;
import app.ui.binding.IconButtonBinding;
import app.ui.controls.FormHolder;
import app.listener.ViewBindListener;
import app.model.ImageModel;

public class WriteProgressDialogFragment extends BaseFragment implements ViewBindListener {

    public IconButtonBinding binding;

    public int mode = 0;

    public WriteProgressDialogFragment() {

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Same layout as the tap prompt, so this binding has the same model and presenter fields.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_tap, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindViews() {
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
        // Applies whatever mode is stored at this point, such as the one set by showWithMode.
        setOutputMode(mode);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        ImageModel imageModel = binding.model;
        if(imageModel != null) {
            imageModel.fromBundle(savedInstanceState.getBundle("model"));
        }

        mode = savedInstanceState.getInt("mode");
    }

    @Override
    public void initState(Bundle outState) {
        outState.putBundle("model", binding.model.toBundle());
        outState.putInt("mode", mode);
    }

    @Override
    public void setOutputMode(int mode) {
        this.mode = mode;

        // 0 asks for a tap in blue, 1 shows writing in black and 2 is the red retry prompt. 3 and
        // 4 report a finished write or check with the done icon and set no color.
        switch (mode) {
            case 0:
                binding.model.text.r("Please tap SIC43S1");
                binding.model.image.r(R.drawable.ic_nfc_blue_24dp);
                binding.model.color.r(R.color.blue_500);
                break;

            case 1:
                binding.model.text.r("Writing...");
                binding.model.image.r(R.drawable.ic_vibration_black_24dp);
                binding.model.color.r(R.color.black);
                break;

            case 2:
                binding.model.text.r("Please re-tap SIC43S1");
                binding.model.image.r(R.drawable.ic_warning_yellow_128dp);
                binding.model.color.r(R.color.red_500);
                break;

            case 3:
                binding.model.text.r("Write complete");
                binding.model.image.r(R.drawable.ic_done_all_green_24dp);
                break;

            case 4:
                binding.model.text.r("Check mode complete");
                binding.model.image.r(R.drawable.ic_done_all_green_24dp);
        }
    }

    @Override
    public void onBind(View response) {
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
            // On a 720 px wide display this gives 576 px, centered, with the height set by the
            // content.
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
        // A fresh model per load; restoreState fills it again from the saved bundle.
        binding.setModel(new ImageModel());

        binding.setPresenter(new FormHolder(this));
    }

    public void showWithMode(FragmentManager manager, String tag, int mode) {
        // show commits the fragment transaction without running it at once, and the stored mode is
        // what bindViews later passes to setOutputMode.
        super.show(manager, tag);
        this.mode = mode;
    }
}
