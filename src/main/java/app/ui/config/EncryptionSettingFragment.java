/*
 * Writes key and configuration data to a tapped tag from a form held in a SettingsModel. With the
 * key button selected, up to three optional writes run in order, each gated by its own checkbox: a
 * hex key split into blocks, a four-byte value sent with -32, and a four-byte value sent with -31.
 * The first write that fails reports failure and stops the rest. With the user-data button
 * selected, the text is padded to 32 bytes and sent as eight page commands in one transceiveAll
 * batch. initState and restoreState carry all seven form fields in a nested bundle under "model".
 */
package app.ui.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import c.t.b0;

import com.microsoft.appcenter.analytics.Analytics;

import com.welsaza.s1writer.R;
import app.base.BaseScanActivity;
import app.ui.binding.EncryptionConfigBaseBinding;
import app.ui.controls.ConfigClickHandler;
import app.listener.Selectable;
import app.model.SettingsModel;
import app.nfc.tag.TagWriter;
import app.ui.util.HexUtils;

import nfc.reader.PageCommands;
import nfc.reader.TagDriver;

import java.util.Arrays;

public class EncryptionSettingFragment extends BaseScanActivity implements Selectable {

    public EncryptionConfigBaseBinding binding;

    /**
     * handleIntent branches on this value. A value matching neither button id makes a tap do
     * nothing after the device check.
     */
    public int selectedId = 0;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_config_encryp_setting, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindViews() {
        binding.setModel(new SettingsModel());
        binding.setActions(new ConfigClickHandler(this));
    }

    @Override
    public void loadData() {
        binding.unbind();
    }

    @Override
    public void handleIntent(Intent data) {
        if (dispatchDeviceCheck()) {
            switch (selectedId) {
                case R.id.btn_key: {
                    SettingsModel model = binding.model;
                    // Stays false if every checkbox is unchecked, so a tap with nothing selected
                    // reports failure.
                    boolean saved = false;
                    if (model.detectEnabled.c) {
                        // The key is upper-cased before HexUtils converts it, and it is split into
                        // blocks starting at 0xE4.
                        String key = model.memoryKey.c.toUpperCase();
                        byte[] keyBytes = HexUtils.hexToBytes(key);
                        byte[][] blocks = TagWriter.getInstance()
                                .splitToBlocks(keyBytes, 0xE4);
                        // The event is recorded before writePages runs, so it is logged even when
                        // the write fails.
                        Analytics.trackEvent("set key sac");
                        saved = TagWriter.getInstance().writePages(blocks);
                        // A failure here ends the whole sequence, and the two later checkbox steps
                        // are not attempted.
                        if (!saved) {
                            observeDetection(false);
                            return;
                        }
                    }
                    if (model.tamperEnabled.c) {
                        String sac = model.configKey.c;
                        // Spaces count as zeros. Only an exact 4-byte result is queued; any other
                        // length still runs finish() with nothing new queued.
                        sac = sac.replace(' ', '0').toUpperCase();
                        byte[] sacBytes = HexUtils.hexToBytes(sac);
                        TagWriter tag = TagWriter.getInstance();
                        PageCommands commands = tag.reader.pageCommands;
                        if (sacBytes.length == 4) {
                            commands.write(-32, sacBytes);
                        }
                        tag.reader.finish();
                        // Only the result of this second finish() call decides whether this step
                        // succeeded.
                        saved = tag.reader.finish();
                        if (!saved) {
                            observeDetection(false);
                            return;
                        }
                    }
                    // With the third box unchecked, the result of the last step that ran is
                    // reported. Reaching this point means every earlier enabled step succeeded.
                    if (!model.ndefEnabled.c) {
                        observeDetection(saved);
                        return;
                    }
                    String mode = model.modeText.c;
                    // Gets the same cleanup as the previous step: spaces become '0' and letters
                    // are upper-cased before conversion. Only a four-byte result is written, this
                    // time with -31.
                    mode = mode.replace(' ', '0').toUpperCase();
                    byte[] modeBytes = HexUtils.hexToBytes(mode);
                    TagWriter tag = TagWriter.getInstance();
                    PageCommands commands = tag.reader.pageCommands;
                    if (modeBytes.length == 4) {
                        commands.write(-31, modeBytes);
                    }
                    tag.reader.finish();
                    saved = tag.reader.finish();
                    // The reported result belongs to this step alone, because failures in earlier
                    // steps have already returned.
                    if (saved) {
                        observeDetection(true);
                        return;
                    }
                    observeDetection(false);
                    break;
                }
                case R.id.btn_user_data: {
                    String userData = binding.model.messageText.c;
                    // getBytes uses the platform default charset (UTF-8 on Android), so the
                    // 32-byte limit counts bytes, not characters; for example, "é" takes two
                    // bytes.
                    byte[] bytes = userData.getBytes();
                    // Pad the user data with spaces to 32 bytes
                    byte[] pageByteList = new byte[32];
                    // Input shorter than 32 bytes is padded with ASCII space (32). Longer input is
                    // rejected by ConfigClickHandler before the dialog opens.
                    if (bytes.length != 32) {
                        for (int i = 0; i < bytes.length; i++) {
                            System.arraycopy(bytes, i, pageByteList, i, 1);
                        }
                        // Fills from the end of the copied text up to index 31. For a 5-byte text,
                        // indices 5 through 31 are set.
                        for (int length = bytes.length; length != 32; length++) {
                            pageByteList[length] = 32;
                        }
                    } else {
                        System.arraycopy(bytes, 0, pageByteList, 0, 32);
                    }
                    // Split into eight 4-byte page writes
                    byte[][] userBlocks = new byte[8][];
                    // Each page takes four consecutive bytes. For example, i = 2 takes bytes 8 to
                    // 11 and passes 211 to b0.H, and the eight calls pass 209 through 216.
                    for (int i = 0; i < 8; i++) {
                        int start = i * 4;
                        int end = start + 4;
                        if (end > 32) {
                            byte[] block = new byte[4];
                            System.arraycopy(pageByteList, start, block, 0, 32 - start);
                            userBlocks[i] = b0.H(i + 209, block);
                        } else {
                            userBlocks[i] = b0.H(i + 209, Arrays.copyOfRange(pageByteList, start, end));
                        }
                    }
                    Analytics.trackEvent("configureUserData");
                    TagWriter tag = TagWriter.getInstance();
                    TagDriver device = tag.reader;
                    // Raises the timeout to 2000 before the eight-page write.
                    device.timeout = 2000;
                    // All eight commands go to transceiveAll in a single call. Success is taken
                    // from the second finish() below, not from this call.
                    device.transceiveAll(false, userBlocks);
                    tag.reader.finish();
                    observeDetection(tag.reader.finish());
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
        SettingsModel model = binding.model;
        Bundle modelBundle = new Bundle();
        // The bundle keys differ from the field names: detectEnabled is stored as
        // is_check_sac_key, tamperEnabled as is_check_timestamp_1, ndefEnabled as
        // is_check_timestamp_2, memoryKey as sac_key, configKey as timestamp_1 and modeText as
        // timestamp_2. restoreState must use the same keys.
        modelBundle.putBoolean("is_check_sac_key", model.detectEnabled.c);
        modelBundle.putBoolean("is_check_timestamp_1", model.tamperEnabled.c);
        modelBundle.putBoolean("is_check_timestamp_2", model.ndefEnabled.c);
        modelBundle.putString("sac_key", model.memoryKey.c);
        modelBundle.putString("timestamp_1", model.configKey.c);
        modelBundle.putString("timestamp_2", model.modeText.c);
        modelBundle.putString("user_data", model.messageText.c);
        outState.putBundle("model", modelBundle);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        SettingsModel model = binding.model;
        if (model != null) {
            // Expects the nested bundle written by initState. Nothing is restored when the binding
            // has no model yet.
            Bundle modelBundle = savedInstanceState.getBundle("model");
            model.detectEnabled.r(modelBundle.getBoolean("is_check_sac_key"));
            model.tamperEnabled.r(modelBundle.getBoolean("is_check_timestamp_1"));
            model.ndefEnabled.r(modelBundle.getBoolean("is_check_timestamp_2"));
            model.memoryKey.r(modelBundle.getString("sac_key"));
            model.configKey.r(modelBundle.getString("timestamp_1"));
            model.modeText.r(modelBundle.getString("timestamp_2"));
            model.messageText.r(modelBundle.getString("user_data"));
        }
    }

    public static EncryptionSettingFragment newInstance() {
        Bundle args = new Bundle();
        EncryptionSettingFragment fragment = new EncryptionSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
    }
}
