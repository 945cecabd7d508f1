/*
 * Writes two settings from a form to a tapped tag: a single mode byte, or a two-byte tamper flag
 * together with a bit choosing whether tamper status goes to EEPROM. The form lives in a
 * StatusModel that bindViews binds to the layout, and selectedId decides which of the two writes
 * the next tag intent performs in handleIntent. Each write ends with two finish() calls on the
 * shared TagWriter reader. initState and restoreState copy the three form fields to and from a
 * nested bundle under "model".
 */
package app.ui.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.welsaza.s1writer.R;
import app.base.BaseScanActivity;
import app.ui.binding.TamperBaseBinding;
import app.ui.controls.PresenterHolder;
import app.listener.Clickable;
import app.model.StatusModel;
import app.nfc.tag.TagWriter;

import nfc.reader.ConfigBits;
import nfc.reader.PageCommands;

public class DynamicDataFragment extends BaseScanActivity implements Clickable {

    public TamperBaseBinding binding;

    /**
     * Chooses the branch in handleIntent. A value matching neither button id makes a tap do
     * nothing after the device check.
     */
    public int selectedId = 0;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_config_dynamic_data, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindViews() {
        binding.setTamperModel(new StatusModel());
        binding.setTamperActions(new PresenterHolder(this));
    }

    @Override
    public void loadData() {
        binding.unbind();
    }

    @Override
    public void handleIntent(Intent data) {
        // The tag writes run only when dispatchDeviceCheck returns true. Otherwise only a toast is
        // shown.
        if (dispatchDeviceCheck()) {
            switch (selectedId) {
                case R.id.btn_sac_mode: {
                    StatusModel model = binding.tamperModel;
                    byte mode = model.code.c;
                    TagWriter tag = TagWriter.getInstance();
                    // Passes the same first two arguments (-38, 3) that the tamper branch passes
                    // to writeBits. The byte is taken straight from the model's code field.
                    tag.reader.pageCommands.writeByte((byte) -38, (byte) 3, mode);
                    tag.reader.finish();
                    // Only the result of the second finish() call is reported.
                    observeDetection(tag.reader.finish());
                    break;
                }
                case R.id.btn_tamper_status: {
                    boolean updated = false;
                    StatusModel model = binding.tamperModel;
                    String text = model.text.c;
                    // getBytes uses the platform default charset, which is UTF-8 on Android. So
                    // "AB" yields 65 and 66 and passes, "A" yields one byte and fails, and a
                    // single two-byte UTF-8 character such as "é" also passes.
                    if (text != null && text.getBytes().length >= 2) {
                        // At least two bytes are needed. Bytes after the second are ignored.
                        byte[] flag = text.getBytes();
                        TagWriter tag = TagWriter.getInstance();
                        byte first = flag[0];
                        byte second = flag[1];
                        // The checkbox picks which of the two ConfigBits values is sent, which
                        // decides whether the status is updated to EEPROM.
                        boolean toEeprom = model.enabled.c;
                        // The EEPROM bit is written before the two flag bytes, and all three
                        // writes are issued before finish() is called.
                        tag.reader.pageCommands.writeBits(-38, 3, ConfigBits.TAMPER_TO_EEPROM,
                                toEeprom ? ConfigBits.TAMPER_TO_EEPROM_ON
                                        : ConfigBits.TAMPER_TO_EEPROM_OFF);
                        PageCommands commands = tag.reader.pageCommands;
                        // The first text byte is passed with 0 and the second with 1, both under
                        // -34, in text order.
                        commands.writeByte((byte) -34, (byte) 0, first);
                        commands.writeByte((byte) -34, (byte) 1, second);
                        tag.reader.finish();
                        updated = tag.reader.finish();
                    }
                    // A null or too short text reports failure without touching the tag.
                    observeDetection(updated);
                    break;
                }
            }
        } else {
            Toast.makeText(getContext(),
                    "Tag is detected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initState(Bundle outState) {
        StatusModel model = binding.tamperModel;
        Bundle modelBundle = new Bundle();
        modelBundle.putByte("smart_authenticated_code_mode", model.code.c);
        modelBundle.putString("tamper_flag_value", model.text.c);
        modelBundle.putBoolean("update_tamper_status_to_eeprom", model.enabled.c);
        // The keys here must match the keys read in restoreState. The three values sit in their
        // own bundle, so they travel as one entry under "model".
        outState.putBundle("model", modelBundle);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        StatusModel model = binding.tamperModel;
        // Expects the nested bundle written by initState. When the binding has no model yet,
        // nothing is restored.
        if (model != null) {
            Bundle modelBundle = savedInstanceState.getBundle("model");
            model.code.r(modelBundle.getByte("smart_authenticated_code_mode"));
            model.text.r(modelBundle.getString("tamper_flag_value"));
            model.enabled.r(modelBundle.getBoolean("update_tamper_status_to_eeprom"));
        }
    }

    public static DynamicDataFragment newInstance() {
        Bundle args = new Bundle();
        DynamicDataFragment fragment = new DynamicDataFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
