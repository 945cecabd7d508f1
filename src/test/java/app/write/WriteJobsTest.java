package app.write;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welsaza.s1writer.ui.Write.WriteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.base.BaseScanActivity;
import app.nfc.dialog.WriteProgressDialogFragment;
import app.ui.binding.KeyConfigBinding;
import app.ui.binding.ProtectionConfigBinding;
import app.ui.config.ProtectionConfigFragment;
import host.tag.StandInTag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

/** The write jobs of WriteActivity, each through its tab's views and a tap of the stand-in tag. */
@RunWith(RobolectricTestRunner.class)
public class WriteJobsTest {

    private ActivityController<WriteActivity> controller;
    private WriteActivity activity;

    @Before
    public void start() {
        StandInTag.nfc(RuntimeEnvironment.getApplication(), true);
        controller = Robolectric.buildActivity(WriteActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @Test
    public void protectionKeysAndSecureMemoryPoint() {
        ProtectionConfigFragment tab = tab(0);
        KeyConfigBinding b = (KeyConfigBinding) ((ProtectionConfigBinding) tab.binding).protectionBinding;
        String auth = "A0A1A2A3A4A5A6A7A8A9AAABACADAEAF", cfg = "c0c1c2c3c4c5c6c7c8c9cacbcccdcecf";
        b.keyEdit.setText(auth);
        b.keyConfigEdit.setText(cfg);
        b.memoryPointEdit.setText("3c");
        b.thirdButton.performClick();
        idle();
        assertEquals("Please tap SIC43S1", dialogText(tab));
        StandInTag tag = new StandInTag(true);
        byte[] before = tag.memory.clone();
        tag.tap(controller);
        assertEquals("Write complete", awaitResult(tab));
        System.arraycopy(StandInTag.unhex(auth + cfg.toUpperCase()), 0, before, 0xE8 * 4, 32);
        before[0xD9 * 4 + 3] = 0x3C;
        assertMemory(before, tag);
    }

    // ---- helpers

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T tab(int position) {
        activity.binding.pager.setCurrentItem(position);
        idle();
        return (T) activity.getFragment();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText(BaseScanActivity tab) {
        idle();
        return ((WriteProgressDialogFragment) tab.fragment).binding.label.getText().toString();
    }

    /** Waits (up to 10 s) for the dialog to leave "Writing..." and returns its text. */
    private static String awaitResult(BaseScanActivity tab) {
        String text = dialogText(tab);
        for (int i = 0; i < 200 && (text.equals("Writing...") || text.startsWith("Please tap")); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            text = dialogText(tab);
        }
        return text;
    }

    /** The tag's memory equals expected, except the values the tag itself writes at power-up. */
    private static void assertMemory(byte[] expected, StandInTag tag) {
        assertEquals(StandInTag.hex(expected), StandInTag.hex(tag.memory));
    }
}
