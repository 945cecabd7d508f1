package app.ui.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.welsaza.s1writer.R;
import app.base.BaseScanActivity;
import app.ui.binding.ButtonsBaseBinding;
import app.ui.controls.SpinnerSelectionHandler;
import app.ui.util.UiUtils;
import app.listener.Dismissible;
import app.model.DeviceModel;
import app.nfc.tag.AddressEncoder;
import app.nfc.tag.TagModeDetector;
import app.nfc.tag.TagWriter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * NDEF message tab. A tap while nothing is applied checks the mode of the IC; Apply builds the URI
 * record and the dynamic pointers, and the next tap writes them.
 */
public class CheckFragment extends BaseScanActivity implements Dismissible {

    public ButtonsBaseBinding binding;

    // Set by Apply until the write succeeds or Cancel clears it; a tap then writes instead of
    // checking.
    public boolean applied = false;

    // After a successful Apply the form is closed (keyboard hidden) while the write dialog waits.
    public boolean closeOnApply = true;

    // NDEF TLV for page 4 onward and the eight pointer bytes for pages 0xDC and 0xDD, kept from
    // the last Apply.
    private byte[] message;
    private byte[] pointers;

    // URI identifier codes 0 to 4 of the NFC Forum URI record type.
    private static final List<String> URI_PREFIXES =
            Arrays.asList("", "http://www.", "https://www.", "http://", "https://");

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_config_ndef_message, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindViews() {
        binding.setModel(new DeviceModel());
        binding.setActions(new SpinnerSelectionHandler(this));
    }

    @Override
    public void initViews() {
        // The spinners and Apply stay locked until a check has set the mode of IC.
        setUnlocked(binding.model.subtitle.c != null);
    }

    @Override
    public void loadData() {
        binding.unbind();
    }

    @Override
    public void handleIntent(Intent data) {
        DeviceModel model = binding.model;
        if (!applied) {
            // Check tap: only a CMAC or OCB tag sets the mode and unlocks the form.
            String mode = TagModeDetector.getInstance().detectTagMode();
            // A tag reported as "Other" leaves the mode and lock as they were, so an earlier
            // successful check still counts.
            boolean known = !"Other".equals(mode);
            if (known) {
                model.subtitle.r(mode);
                setUnlocked(true);
            }
            // Without an open progress dialog one is opened, and its view is built now so the
            // result can be shown in it.
            if (!dispatchDeviceCheck()) {
                initFragment();
                getParentFragmentManager().executePendingTransactions();
            }
            onSwitchChanged(known);
            return;
        }
        // Writing needs an open progress dialog; without one the tap only shows a toast and the
        // write stays pending.
        if (dispatchDeviceCheck()) {
            TagWriter writer = TagWriter.getInstance();
            // The TLV is split into page frames starting at page 4, and the pointers starting at
            // page 0xDC.
            byte[][] ndefFrames = writer.splitToBlocks(message, 4);
            byte[][] pointerFrames = writer.splitToBlocks(pointers, 0xDC);
            // The message pages go first, then the pointer pages 0xDC and 0xDD, in one exchange.
            byte[][] frames = new byte[ndefFrames.length + pointerFrames.length][];
            System.arraycopy(ndefFrames, 0, frames, 0, ndefFrames.length);
            System.arraycopy(pointerFrames, 0, frames, ndefFrames.length, pointerFrames.length);
            // All frames go in one writePages call, and its result alone decides whether the
            // applied state is kept.
            boolean written = writer.writePages(frames);
            // A failed write stays applied, so the re-tap the dialog asks for tries again.
            if (written) {
                applied = false;
            }
            observeDetection(written);
        } else {
            Toast.makeText(getContext(),
                    "Tag is detected", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the TLV 03 LL D1 01 PL 55 PC url FE from the prefix and URL, and the page and byte of
     * each parameter value (0, 0 for "NONE"), shown in the parameter rows. With apply
     * set the result waits for the next tap. Returns the TLV, or null when nothing can be built.
     */
    public byte[] applyConfig(DeviceModel model, Context context, boolean apply) {
        if (model.subtitle.c == null) {
            Toast.makeText(context, "Please click 'Check' for check mode first.", Toast.LENGTH_SHORT).show();
            return null;
        }
        String url = model.title.c == null ? "" : model.title.c;
        // The prefix text is stored as its URI identifier code; any other text is written out.
        String prefix = itemText(binding.urlSection.typeSpinner, model.progress.c, "");
        // With no prefix chosen, itemText gives "", which indexOf finds at 0, so an empty prefix
        // maps to code 0.
        int code = URI_PREFIXES.indexOf(prefix);
        if (code < 0) {
            // Code 0 adds nothing to the URI, so the unknown prefix text joins the URL and the
            // parameter offsets below are taken from that longer text.
            code = 0;
            url = prefix + url;
        }
        byte[] text = url.getBytes(StandardCharsets.UTF_8);
        // The one-byte TLV length (text + 5) must stay below 0xFF, or the pointers would shift.
        if (text.length == 0 || text.length > 249) {
            return null;
        }
        // Eight bytes besides the text. Example: url "ab" with code 4 gives 03 07 D1 01 03 55 04
        // 61 62 FE, ten bytes.
        byte[] tlv = new byte[text.length + 8];
        tlv[0] = 0x03;
        // Counts the five record bytes D1 01 PL 55 PC plus the text.
        tlv[1] = (byte) (text.length + 5);
        tlv[2] = (byte) 0xD1;
        tlv[3] = 0x01;
        // The payload is the identifier code byte plus the text.
        tlv[4] = (byte) (text.length + 1);
        tlv[5] = 0x55;
        tlv[6] = (byte) code;
        System.arraycopy(text, 0, tlv, 7, text.length);
        tlv[text.length + 7] = (byte) 0xFE;

        // Parameters 1 to 4 are UID, tamper flag, time stamp and SAC, in the order of 0xDC/0xDD.
        Spinner[] spinners = {binding.prefixSection.spinner, binding.messageSection.spinner,
                binding.infoSection.spinner, binding.userDataSection.spinner};
        c.k.o[] positions = {model.status, model.mode, model.level, model.type};
        c.k.m[] pages = {model.sectorA, model.sectorB, model.sectorC, model.sectorD};
        c.k.m[] bytes = {model.sectorE, model.sectorF, model.sectorG, model.sectorH};
        byte[] address = new byte[8];
        for (int i = 0; i < 4; i++) {
            // A position past the end of the list is read as "NONE".
            String name = itemText(spinners[i], positions[i].c, "NONE");
            // A parameter missing from the URL would point into other text.
            if (!"NONE".equals(name) && !url.contains(name)) {
                return null;
            }
            byte[] pointer = AddressEncoder.encodeAddress(url, name);
            // Each parameter fills two bytes, i * 2 and i * 2 + 1; parameter 3 (i = 2) lands in
            // bytes 4 and 5.
            address[i * 2] = pointer[0];
            address[i * 2 + 1] = pointer[1];
            pages[i].r(pointer[0]);
            bytes[i].r(pointer[1]);
        }

        // Without apply, as on restore, only the parameter rows are refreshed; the kept message,
        // pointers and applied flag stay as they were.
        if (apply) {
            message = tlv;
            pointers = address;
            applied = true;
            initFragment();
        }
        return tlv;
    }

    /**
     * Hides the keyboard; unless something is applied, the kept message and pointers are dropped.
     */
    public void close() {
        if (!applied) {
            message = null;
            pointers = null;
        }
        if (getActivity() != null) {
            UiUtils.getInstance().hideKeyboard(getActivity());
        }
    }

    private static String itemText(Spinner spinner, int position, String none) {
        // A stored position past the end of the current list yields the default and is not looked
        // up.
        Object item = position < spinner.getCount() ? spinner.getItemAtPosition(position) : null;
        return item == null ? none : item.toString();
    }

    /**
     * Apply and the prefix and four parameter spinners always share one lock state.
     */
    private void setUnlocked(boolean unlocked) {
        binding.firstButton.setEnabled(unlocked);
        binding.urlSection.typeSpinner.setEnabled(unlocked);
        binding.prefixSection.spinner.setEnabled(unlocked);
        binding.messageSection.spinner.setEnabled(unlocked);
        binding.infoSection.spinner.setEnabled(unlocked);
        binding.userDataSection.spinner.setEnabled(unlocked);
    }

    @Override
    public void initState(Bundle outState) {
        DeviceModel model = binding.model;
        Bundle modelBundle = new Bundle();
        // Keys must match restoreState; the pointer rows are computed again from these.
        modelBundle.putString("url", model.title.c);
        modelBundle.putString("mode_of_ic", model.subtitle.c);
        modelBundle.putInt("prefix", model.progress.c);
        modelBundle.putInt("param_1", model.status.c);
        modelBundle.putInt("param_2", model.mode.c);
        modelBundle.putInt("param_3", model.level.c);
        modelBundle.putInt("param_4", model.type.c);
        outState.putBundle("model", modelBundle);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        DeviceModel model = binding.model;
        // Restore is skipped while no model is bound.
        if (model != null) {
            Bundle modelBundle = savedInstanceState.getBundle("model");
            model.title.r(modelBundle.getString("url"));
            model.subtitle.r(modelBundle.getString("mode_of_ic"));
            model.progress.r(modelBundle.getInt("prefix"));
            model.status.r(modelBundle.getInt("param_1"));
            model.mode.r(modelBundle.getInt("param_2"));
            model.level.r(modelBundle.getInt("param_3"));
            model.type.r(modelBundle.getInt("param_4"));
            setUnlocked(model.subtitle.c != null);
            if (model.subtitle.c != null) {
                // apply is false, so a restore recomputes the pointer rows without arming a write.
                applyConfig(model, getContext(), false);
            }
        }
    }

    public static CheckFragment newInstance() {
        Bundle args = new Bundle();
        CheckFragment fragment = new CheckFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
