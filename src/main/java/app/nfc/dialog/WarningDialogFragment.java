/*
 * Shows a titled warning that cannot be closed with the back key or an outside touch. onCreate
 * applies the titled dialog style, and loadData puts a TextModel and a PageHolder on the binding,
 * giving the PageHolder this fragment as its Closable. setOutputMode only stores the mode, so a
 * new mode shows up at the next onResume, which resizes the window and writes the title and
 * message. The message text and mode are kept across recreation through initState and
 * restoreState.
 */
package app.nfc.dialog;

import android.app.Dialog;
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
import androidx.fragment.app.DialogFragment;

import com.welsaza.s1writer.R;

import app.base.BaseFragment;
import app.ui.binding.PromptBaseBinding;
import app.ui.controls.PageHolder;
import app.listener.Closable;
import app.model.TextModel;

/**
 * Modal warning dialog whose title and text are chosen by mode in onResume.
 */
public class WarningDialogFragment extends BaseFragment implements Closable {

    public PromptBaseBinding binding;

    /**
     * 0 selects the password-protection warning and 1 the server-key reminder; for any other value
     * onResume leaves the title and text as they are.
     */
    public int mode = 0;

    public WarningDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_warning, container, false);

        return binding.getRoot();
    }

    @Override
    public void loadData() {
        binding.setPromptModel(new TextModel());

        binding.setPromptActions(new PageHolder(this));
    }

    @Override
    public void bindViews() {
        // Turning off both the outside-touch and back-key cancel is needed, because either one
        // alone would still let the dialog be dismissed.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

        // Only stores mode again; nothing visible changes until onResume runs.
        setOutputMode(mode);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        TextModel textModel = binding.promptModel;

        if(textModel != null) {
            Bundle modelBundle = savedInstanceState.getBundle("model");

            // For modes 0 and 1, onResume overwrites this restored text right away, so the saved
            // text stays on screen only for other modes.
            textModel.text.r(modelBundle.getString("text"));
        }

        mode = savedInstanceState.getInt("mode");
    }

    @Override
    public void initState(Bundle outState) {
        Bundle modelBundle = new Bundle();
        // Only the text is saved; the title is rebuilt from mode in onResume.
        modelBundle.putString("text", binding.promptModel.text.c);
        outState.putBundle("model", modelBundle);
        outState.putInt("mode", mode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // normal dialog style with the titled dialog theme
        // Style and theme are set directly after the super call so the titled theme applies before
        // the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogWithTitle);
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        TextModel textModel = binding.promptModel;
        Point size = new Point();
        // dialog takes 80% of the screen width and is centered
        if(window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            display.getSize(size);
            window.setLayout((int)(size.x * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }

        // Runs on every resume, so coming back from the background writes the title and text for
        // the mode again.
        switch(mode) {
            case 0:
                dialog.setTitle("Data Protection");
                textModel.text.r("Make sure to clear the password protection before proceed further");
                break;
            case 1:
                dialog.setTitle("Don't forget");
                textModel.text.r("Set the key on the server side after this.");
                break;
        }
    }

    @Override
    public void initListeners() {
        binding.unbind();
    }

    @Override
    public void setOutputMode(int mode) {
        this.mode = mode;
    }
}
