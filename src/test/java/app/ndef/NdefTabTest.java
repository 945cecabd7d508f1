package app.ndef;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welsaza.s1writer.ui.Read.ReadActivity;
import com.welsaza.s1writer.ui.Write.WriteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.nfc.dialog.WriteProgressDialogFragment;
import app.nfc.tag.AddressEncoder;
import app.ui.binding.ButtonsBaseBinding;
import app.ui.config.CheckFragment;
import host.tag.StandInTag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Write tab "NDEF message" (CheckFragment): check, apply + tap, cancel, and the pointer rule. */
@RunWith(RobolectricTestRunner.class)
public class NdefTabTest {

    private static final String LOCKED = "Please click 'Check' for check mode first.";
    // Another URL than the stand-in's, with the four names in another order.
    private static final String URL = "shop.example.net/p?sac=00000000&ts=00000000&tf=XX&uid=00000000000000";

    private ActivityController<WriteActivity> write;
    private CheckFragment tab;
    private ButtonsBaseBinding b;

    @Before
    public void openTab() {
        StandInTag.nfc(RuntimeEnvironment.getApplication(), true);
        write = Robolectric.buildActivity(WriteActivity.class).setup();
        write.get().binding.pager.setCurrentItem(3);
        idle();
        tab = (CheckFragment) write.get().getFragment();
        b = tab.binding;
    }

    @Test
    public void checkTapUnlocksTheForm() {
        Spinner param = b.prefixSection.spinner;
        assertFalse(b.firstButton.isEnabled());
        assertFalse(param.isEnabled());
        assertFalse(b.urlSection.typeSpinner.isEnabled());
        b.firstButton.performClick();
        assertEquals(LOCKED, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        param.setSelection(2);
        idle();
        assertEquals(LOCKED, ShadowToast.getTextOfLatestToast());
        assertFalse(param.isEnabled());

        new StandInTag(false).tap(write);
        idle();
        assertEquals("OCB", modeText());
        assertTrue(b.firstButton.isEnabled());
        assertTrue(param.isEnabled());
        assertTrue(b.userDataSection.spinner.isEnabled());
        assertEquals("Check mode complete", dialogText());
    }

    @Test
    public void applyThenTapWritesUrlAndPointersThatReadShows() throws Exception {
        StandInTag tag = new StandInTag(true);
        tag.tap(write);
        idle();
        assertEquals("CMAC", modeText());
        apply(URL, 1, new String[]{"uid", "tf", "ts", "sac"});
        byte[] before = tag.page(0xDC);

        tag.tap(write);
        idle();
        ShadowLooperIdle.waitFor(() -> "Write complete".equals(dialogText()));
        byte[] text = URL.getBytes(StandardCharsets.US_ASCII);
        byte[] head = {0x03, (byte) (text.length + 5), (byte) 0xD1, 0x01, (byte) (text.length + 1), 0x55, 0x03};
        assertArrayEquals(head, Arrays.copyOfRange(tag.memory, 16, 23));
        assertEquals(URL, new String(tag.memory, 23, text.length, StandardCharsets.US_ASCII));
        assertEquals((byte) 0xFE, tag.memory[23 + text.length]);
        byte[] dc = concat(pointer("uid"), pointer("tf"));
        byte[] dd = concat(pointer("ts"), pointer("sac"));
        assertArrayEquals(dc, tag.page(0xDC));
        assertArrayEquals(dd, tag.page(0xDD));
        assertFalse(Arrays.equals(before, dc));
        // The pointer rows show what was written.
        assertEquals(String.format("%02X", dd[2]), ((TextView) b.userDataSection.getRoot()
                .findViewById(com.welsaza.s1writer.R.id.et_page_ptr_4)).getText().toString());
        assertFalse(tab.applied);

        // Read it back: the tag fills its values at the new pointers.
        ActivityController<ReadActivity> read = Robolectric.buildActivity(ReadActivity.class).setup();
        tag.tap(read);
        String uid = StandInTag.hex(tag.uid);
        String url = "http://shop.example.net/p?sac=";
        ShadowLooperIdle.waitFor(() -> screen(read, 1).contains(uid));
        String ndef = screen(read, 1);
        assertTrue(ndef, ndef.contains(url));
        assertTrue(ndef, ndef.contains("&uid=" + uid));
        read.get().binding.pager.setCurrentItem(3);
        ShadowLooperIdle.waitFor(() -> screen(read, 3).contains("Dynamic Pointer"));
        String config = screen(read, 3);
        for (int i = 0; i < 3; i++) {
            byte[] p = i < 2 ? Arrays.copyOfRange(dc, 2 * i, 2 * i + 2) : Arrays.copyOfRange(dd, 0, 2);
            String row = String.format("Page 0x%02X  Byte %s", p[0], p[1]);
            assertTrue(row + " in " + config, config.contains(row));
        }
    }

    @Test
    public void cancelledOrRefusedApplyWritesNothing() {
        StandInTag tag = new StandInTag(true);
        tag.tap(write);
        idle();
        byte[] memory = tag.memory.clone();
        // A chosen name missing from the URL: nothing is applied.
        apply("example.com/x?tf=AA", 0, new String[]{"uid", "NONE", "NONE", "NONE"});
        assertFalse(tab.applied);
        // Applied, then cancelled: the next tap is a check tap again.
        apply(URL, 0, new String[]{"uid", "tf", "ts", "sac"});
        assertTrue(tab.applied);
        b.secondButton.performClick();
        idle();
        tag.tap(write);
        idle();
        assertEquals("Check mode complete", dialogText());
        assertArrayEquals(Arrays.copyOfRange(memory, 16, 0xDE * 4), Arrays.copyOfRange(tag.memory, 16, 0xDE * 4));
    }

    @Test
    public void addressEncoderRule() {
        assertArrayEquals(new byte[]{0, 0}, AddressEncoder.encodeAddress("a?uid=1", "NONE"));
        // {page, byte} of the first value character after "name=" in the URL of the record at
        // page 4 (03 LL D1 01 PL 55 PC url): memory offset 16 + 7 + index + name length + 1.
        String url = "h?uid=1&tf=2&ts=3&sac=4&sacs=5&x=&ts2=6";
        for (String name : new String[]{"uid", "tf", "ts", "sac", "x", "ts2"}) {
            int at = 24 + url.indexOf(name + "=") + name.length();
            assertArrayEquals(name, new byte[]{(byte) (at / 4), (byte) (at % 4)},
                    AddressEncoder.encodeAddress(url, name));
        }
        // Every byte position, so both branches (byte 0-2 and byte 3) are covered.
        for (int i = 0; i < 8; i++) {
            String u = "aaaaaaaa".substring(i) + "uid=1";
            int at = 24 + u.indexOf("uid") + 3;
            assertArrayEquals(u, new byte[]{(byte) (at / 4), (byte) (at % 4)}, AddressEncoder.encodeAddress(u, "uid"));
        }
    }

    // Sets the URL, the prefix and the four parameter rows on the real views and clicks Apply.
    private void apply(String url, int prefix, String[] names) {
        ((app.ui.binding.NdefUrlBinding) b.urlSection).urlInput.setText(url);
        b.urlSection.typeSpinner.setSelection(prefix);
        Spinner[] rows = {b.prefixSection.spinner, b.messageSection.spinner, b.infoSection.spinner,
                b.userDataSection.spinner};
        for (int i = 0; i < 4; i++) {
            idle();
            rows[i].setSelection(position(rows[i], names[i]));
        }
        idle();
        b.firstButton.performClick();
        idle();
    }

    private static int position(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i).toString())) {
                return i;
            }
        }
        throw new AssertionError(name + " is no choice");
    }

    private static byte[] pointer(String name) {
        int at = 24 + URL.indexOf(name + "=") + name.length();
        return new byte[]{(byte) (at / 4), (byte) (at % 4)};
    }

    private static byte[] concat(byte[] a, byte[] c) {
        byte[] r = Arrays.copyOf(a, a.length + c.length);
        System.arraycopy(c, 0, r, a.length, c.length);
        return r;
    }

    private String modeText() {
        return ((TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) b.getRoot()).getChildAt(0)).getChildAt(0)).getChildAt(1))
                .getText().toString();
    }

    private String dialogText() {
        return ((WriteProgressDialogFragment) tab.fragment).binding.model.text.c;
    }

    private static String screen(ActivityController<ReadActivity> read, int page) {
        Fragment f = read.get().getPageFragment(page);
        StringBuilder s = new StringBuilder();
        if (f != null && f.getView() != null) {
            f.getView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            f.getView().layout(0, 0, 1080, f.getView().getMeasuredHeight());
            texts(f.getView(), s);
        }
        return s.toString();
    }

    private static void texts(View v, StringBuilder s) {
        if (v instanceof TextView) {
            s.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), s);
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the Rx threads run until the condition holds (10 s at most). */
    private static final class ShadowLooperIdle {
        interface Condition {
            boolean holds();
        }

        static void waitFor(Condition condition) {
            long end = System.currentTimeMillis() + 10_000;
            while (true) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                if (condition.holds()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not reached in 10 s");
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }
}
