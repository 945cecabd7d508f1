package app.ndef;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;


import com.welsaza.s1writer.ui.Read.ReadActivity;
import com.welsaza.s1writer.ui.Write.WriteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.nfc.dialog.WriteProgressDialogFragment;
import app.nfc.tag.AddressEncoder;
import app.model.spec.PageSpec;
import app.ui.read.ConfigFragment;
import app.ui.read.NdefMessageFragment;
import app.ui.binding.ButtonsBaseBinding;
import app.ui.binding.NdefUrlBinding;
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

    /**
     * Toast shown when the form is used before a check tap.
     */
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
        // Index 3 is the fourth tab, "NDEF message".
        write.get().binding.pager.setCurrentItem(3);
        idle();
        tab = (CheckFragment) write.get().getFragment();
        b = tab.binding;
    }

    @Test
    public void checkTapUnlocksTheForm() {
        Spinner param = b.prefixSection.spinner;
        // Before any check tap, Apply and all selectors are disabled.
        assertFalse(b.firstButton.isEnabled());
        assertFalse(param.isEnabled());
        assertFalse(b.urlSection.typeSpinner.isEnabled());
        // Typing the URL before a check is refused with the hint.
        ShadowToast.reset();
        ((NdefUrlBinding) b.urlSection).urlInput.setText("example.com/?uid=0");
        idle();
        assertEquals(LOCKED, ShadowToast.getTextOfLatestToast());
        assertFalse(b.firstButton.isEnabled());

        // StandInTag(false) is read as OCB and StandInTag(true) as CMAC.
        new StandInTag(false).tap(write);
        idle();
        assertEquals("OCB", modeText());
        assertTrue(b.firstButton.isEnabled());
        assertTrue(param.isEnabled());
        assertTrue(b.userDataSection.spinner.isEnabled());
        // A check tap only reads; the progress dialog reports the check, not a write.
        assertEquals("Check mode complete", dialogText());
    }

    @Test
    public void applyThenTapWritesUrlAndPointersThatReadShows() throws Exception {
        StandInTag tag = new StandInTag(true);
        tag.tap(write);
        idle();
        assertEquals("CMAC", modeText());
        apply(URL, 1, new String[]{"uid", "tf", "ts", "sac"});
        // Snapshot of page DC before the write, to show that the pointers changed.
        byte[] before = tag.page(0xDC);

        tag.tap(write);
        idle();
        // The write runs on Rx threads, so idling the main looper once is not enough.
        waitFor(() -> "Write complete".equals(dialogText()));
        byte[] text = URL.getBytes(StandardCharsets.US_ASCII);
        // 03 LL D1 01 PL 55 03 at memory offset 16 (page 4). The 5 bytes after LL make LL = 68 + 5
        // = 73 and PL = 68 + 1 = 69. The one-byte length form holds only while LL stays below
        // 0xFF.
        byte[] head = {0x03, (byte) (text.length + 5), (byte) 0xD1, 0x01, (byte) (text.length + 1), 0x55, 0x03};
        assertArrayEquals(head, Arrays.copyOfRange(tag.memory, 16, 23));
        assertEquals(URL, new String(tag.memory, 23, text.length, StandardCharsets.US_ASCII));
        // FE ends the TLV right after the URL, at offset 23 + 68 = 91.
        assertEquals((byte) 0xFE, tag.memory[23 + text.length]);
        // Example: "uid=" starts at index 50, so at = 24 + 50 + 3 = 77, which is page 0x13 byte 1.
        // Page DC holds the uid and tf pointers, page DD the ts and sac pointers, in row order.
        byte[] dc = concat(pointer("uid"), pointer("tf"));
        byte[] dd = concat(pointer("ts"), pointer("sac"));
        assertArrayEquals(dc, tag.page(0xDC));
        assertArrayEquals(dd, tag.page(0xDD));
        assertFalse(Arrays.equals(before, dc));
        // The pointer rows show what was written.
        assertEquals(String.format("%02X", dd[2]), ((TextView) b.userDataSection.getRoot()
                .findViewById(com.welsaza.s1writer.R.id.et_page_ptr_4)).getText().toString());
        // A finished write clears applied, so the next tap is a check tap again.
        assertFalse(tab.applied);

        // Read it back: the tag fills its values at the new pointers, the NDEF and Config tabs
        // list them.
        ActivityController<ReadActivity> read = Robolectric.buildActivity(ReadActivity.class).setup();
        tag.tap(read);
        String uid = StandInTag.hex(tag.uid);
        // The read also runs off the main thread; waiting on the UID row ensures the tag was read.
        waitFor(() -> uid.equals(summary(read, 1, "UID", 0)));
        String url = summary(read, 1, "NDEF Message", 0);
        assertTrue(url, url.startsWith("http://shop.example.net/p?sac="));
        assertTrue(url, url.endsWith("&tf=AA&uid=" + uid));
        waitFor(() -> summary(read, 3, "Dynamic Pointer", 0) != null);
        for (int i = 0; i < 4; i++) {
            // i = 0, 1 take the uid and tf pointers from DC; i = 2, 3 take ts and sac from DD, two
            // bytes each.
            byte[] p = Arrays.copyOfRange(i < 2 ? dc : dd, 2 * (i % 2), 2 * (i % 2) + 2);
            // %s prints the byte index in decimal. Whitespace is collapsed so that line breaks in
            // the row do not matter.
            assertEquals(String.format("Page 0x%02X Byte %s", p[0], p[1]),
                    summary(read, 3, "Dynamic Pointer", i).replaceAll("\\s+", " "));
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
        // secondButton cancels the applied form.
        b.secondButton.performClick();
        idle();
        tag.tap(write);
        idle();
        assertEquals("Check mode complete", dialogText());
        // The tag's URL (its values change with each tap) and pointers stay.
        assertEquals(memory[17], tag.memory[17]);
        assertTrue(tag.ndefMessage().getRecords()[0].toUri().toString().startsWith("https://" + StandInTag.URL.substring(0, 18)));
        // Pages DC and DD, memory offsets 880 to 887.
        assertArrayEquals(Arrays.copyOfRange(memory, 0xDC * 4, 0xDE * 4), Arrays.copyOfRange(tag.memory, 0xDC * 4, 0xDE * 4));
    }

    @Test
    public void addressEncoderRule() {
        // NONE gives {0, 0}, meaning no pointer.
        assertArrayEquals(new byte[]{0, 0}, AddressEncoder.encodeAddress("a?uid=1", "NONE"));
        // {page, byte} of the first value character after "name=" in the URL of the record at
        // page 4 (03 LL D1 01 PL 55 PC url): memory offset 16 + 7 + index + name length + 1.
        String url = "h?uid=1&tf=2&ts=3&sac=4&sacs=5&x=&ts2=6";
        for (String name : new String[]{"uid", "tf", "ts", "sac", "x", "ts2"}) {
            // Matching "name=" keeps "sac" off "sacs" and "ts" off "ts2". Example: "tf=" is at
            // index 8, so at = 24 + 8 + 2 = 34, page 8 byte 2. "x=" has an empty value; its
            // pointer still lands on the following '&' (at 56).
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
        ((NdefUrlBinding) b.urlSection).urlInput.setText(url);
        b.urlSection.typeSpinner.setSelection(prefix);
        Spinner[] rows = {b.prefixSection.spinner, b.messageSection.spinner, b.infoSection.spinner,
                b.userDataSection.spinner};
        for (int i = 0; i < 4; i++) {
            // Idling before each selection lets the previous row's listeners run first.
            idle();
            rows[i].setSelection(position(rows[i], names[i]));
        }
        idle();
        b.firstButton.performClick();
        idle();
    }

    /**
     * Fails the test at once when a name is not offered by the spinner.
     */
    private static int position(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i).toString())) {
                return i;
            }
        }
        throw new AssertionError(name + " is no choice");
    }

    /**
     * The same rule as AddressEncoder, computed here from URL on its own.
     */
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
        // Found by position in the layout (root child 0, its child 0, then child 1), so a layout
        // change breaks it.
        return ((TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) b.getRoot()).getChildAt(0)).getChildAt(0)).getChildAt(1))
                .getText().toString();
    }

    private String dialogText() {
        return ((WriteProgressDialogFragment) tab.fragment).binding.model.text.c;
    }

    // The summary of row `row` in the section titled `section` of the read tab `page`.
    private static String summary(ActivityController<ReadActivity> read, int page, String section, int row) {
        // Page 1 is expected to be an NdefMessageFragment; any other page is cast to
        // ConfigFragment.
        Object f = read.get().getPageFragment(page);
        List<PageSpec> sections = f instanceof NdefMessageFragment
                ? ((NdefMessageFragment) f).binding.viewModel.items.c.items
                : ((ConfigFragment) f).binding.model.items.c.items;
        for (PageSpec spec : sections) {
            if (section.equals(spec.title)) {
                return spec.entries.get(row).summary;
            }
        }
        // null while the section is not yet listed, which waitFor uses as "not yet".
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the Rx threads run until the condition holds (10 s at most). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails with "timed out" once 10 s have passed.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            // Sleeping lets the background threads progress; idling then runs the main-looper
            // tasks they posted.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
