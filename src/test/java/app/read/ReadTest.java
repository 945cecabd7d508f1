package app.read;

import android.content.Context;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.welsaza.s1writer.ui.Read.ReadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Locale;

import app.model.spec.PageSpec;
import app.ui.binding.OutputBinding;
import app.ui.read.ConfigFragment;
import app.ui.read.MemoryFragment;
import app.ui.read.NdefMessageFragment;
import app.ui.read.TamperFragment;
import host.tag.StandInTag;

import static app.read.Screen.idle;
import static app.read.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A tapped tag is read and the four tabs show it (Memory, NDEF message, Tamper, Config). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Opens the read screen with NFC on, taps the tag and waits until the tabs show. */
    private ReadActivity read(StandInTag tag) throws InterruptedException {
        StandInTag.nfc(context, true);
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class).setup();
        idle();
        ReadActivity activity = controller.get();
        // The pager stays hidden until a read finishes, so the tabs checked later come from the
        // tap below.
        assertFalse(activity.binding.pager.isShown());
        assertTrue(tag.tap(controller));
        // The read runs off the main thread; this polls until loading.c holds, failing after about
        // 10 seconds.
        waitFor(() -> activity.binding.viewModel.loading.c);
        // One more idle lets the main thread handle what the finished read posted before the pager
        // is checked.
        idle();
        assertTrue(activity.binding.pager.isShown());
        return activity;
    }

    /**
     * Each byte prints as two uppercase hex digits, a negative byte as unsigned: {0x04, (byte)
     * 0xE9, 0, 0x0A} gives "04 : E9 : 00 : 0A". Only the first four bytes are used.
     */
    private static String hexRow(byte[] p) {
        return String.format(Locale.US, "%02X : %02X : %02X : %02X", p[0], p[1], p[2], p[3]);
    }

    /**
     * Tab 0 is Memory, 1 NDEF message and 3 Config. Any other fragment is cast to ConfigFragment,
     * so tab 2 throws ClassCastException.
     */
    private static List<PageSpec> sections(ReadActivity activity, int page) {
        Object f = activity.getPageFragment(page);
        if (f instanceof MemoryFragment) {
            return ((MemoryFragment) f).binding.model.items.c.items;
        } else if (f instanceof NdefMessageFragment) {
            return ((NdefMessageFragment) f).binding.viewModel.items.c.items;
        }
        return ((ConfigFragment) f).binding.model.items.c.items;
    }

    private static String value(List<PageSpec> sections, int section, int row) {
        // Runs of whitespace, line breaks included, become one space, so a wrapped summary
        // compares as one line.
        return sections.get(section).entries.get(row).summary.replaceAll("\\s+", " ");
    }

    /** The colour of the tamper label shown: the green SEAL or the red VOID image. */
    private static String tamperLabel(ReadActivity activity) {
        ImageView label = ((TamperFragment) activity.getPageFragment(2)).binding.tamperText;
        Bitmap bitmap = ((BitmapDrawable) label.getDrawable()).getBitmap();
        // Samples one pixel near the left edge at mid height, so a 200 x 40 bitmap gives (10, 20).
        // The label counts as SEAL when that pixel has more green than red.
        int colour = bitmap.getPixel(bitmap.getWidth() / 20, bitmap.getHeight() / 2);
        return Color.green(colour) > Color.red(colour) ? "SEAL" : "VOID";
    }

    private static String pointer(byte[] page, int i) {
        // Byte i is the page in two hex digits and byte i + 1 is the byte in decimal: {0x10, 2,
        // ...} at i = 0 gives "Page 0x10 Byte 2".
        return String.format(Locale.US, "Page 0x%02X Byte %d", page[i], page[i + 1]);
    }

    @Test
    public void cmacTagShowsMemoryNdefSealedAndConfig() throws InterruptedException {
        // true makes a tag that the Memory tab labels CMAC; false, in the OCB test, makes one
        // labelled OCB.
        StandInTag tag = new StandInTag(true);
        ReadActivity activity = read(tag);

        MemoryFragment memory = (MemoryFragment) activity.getPageFragment(0);
        OutputBinding output = (OutputBinding) memory.binding;
        assertEquals("CMAC", output.inputText.getText().toString());
        List<PageSpec> rows = sections(activity, 0).get(0).entries;
        // One row per page, from 0 to 0xEF.
        assertEquals(240, rows.size());
        for (int i = 0; i < 240; i++) {
            assertEquals("page " + i, hexRow(tag.page(i)), rows.get(i).summary);
        }
        // The rows show on screen inside their section's card.
        assertTrue(Screen.texts(activity).contains(hexRow(tag.page(0))));
        // The switch turns the rows into the access conditions and back.
        output.outputSwitch.performClick();
        idle();
        assertEquals("Access Conditions", sections(activity, 0).get(0).summary);
        // rows was fetched before the switch, so the switch rewrites the summaries of these same
        // entries in place.
        assertEquals("read-only (factory locked)", rows.get(0).summary);
        assertEquals("partially writable", rows.get(2).summary);
        assertEquals("writable (not locked)", rows.get(3).summary);
        assertEquals("writable (not locked)", rows.get(16).summary);
        assertEquals("no access", rows.get(0xDC).summary);
        assertEquals("unknown", rows.get(0xE8).summary);
        output.outputSwitch.performClick();
        idle();
        assertEquals(hexRow(tag.page(3)), rows.get(3).summary);

        Uri uri = tag.ndefMessage().getRecords()[0].toUri();
        List<PageSpec> ndef = sections(activity, 1);
        assertEquals(uri.toString(), value(ndef, 0, 0));
        assertEquals(StandInTag.hex(tag.uid), value(ndef, 1, 0));
        assertEquals("AA", value(ndef, 2, 0));
        assertEquals(uri.getQueryParameter("ts"), value(ndef, 3, 0));
        assertEquals(uri.getQueryParameter("sac"), value(ndef, 4, 0));

        assertEquals("SEAL", tamperLabel(activity));

        List<PageSpec> config = sections(activity, 3);
        // Config section 0 holds TAMP0 and TAMP1 as the character followed by its hex code.
        assertEquals("\"A\" (0x41)", value(config, 0, 0));
        assertEquals("\"B\" (0x42)", value(config, 0, 1));
        // Section 1 row 0 is byte 3 of page 0xD9, which the OCB test sets to 0xE0. Rows 1 to 4 are
        // the lock flags.
        assertEquals("0xFF", value(config, 1, 0));
        for (int lock = 1; lock <= 4; lock++) {
            assertEquals("False", value(config, 1, lock));
        }
        assertEquals("SAC always run.", value(config, 2, 0));
        assertEquals("Not Programmed", value(config, 2, 1));
        // Section 3 shows four pointers, two from page 0xDC and two from page 0xDD.
        assertEquals(pointer(tag.page(0xDC), 0), value(config, 3, 0));
        assertEquals(pointer(tag.page(0xDC), 2), value(config, 3, 1));
        assertEquals(pointer(tag.page(0xDD), 0), value(config, 3, 2));
        assertEquals(pointer(tag.page(0xDD), 2), value(config, 3, 3));
    }

    @Test
    public void accessConditionsWithoutPage208StayUnknown() throws InterruptedException {
        StandInTag tag = new StandInTag(true);
        // The read ends at page 208 (0xD0), before the configuration pages past it.
        tag.setPage(0xD0, new byte[]{0x00, 0x39, 0x4A, 0x00});
        ReadActivity activity = read(tag);
        ((OutputBinding) ((MemoryFragment) activity.getPageFragment(0)).binding).outputSwitch.performClick();
        idle();
        List<PageSpec> rows = sections(activity, 0).get(0).entries;
        // Page 3's condition is still known, but page 16's needs pages past 0xD0 and falls back to
        // unknown.
        assertEquals("writable (not locked)", rows.get(3).summary);
        assertEquals("unknown", rows.get(16).summary);
    }

    @Test
    public void ocbTagWithOpenLoopShowsVoidLocksAndLimit() throws InterruptedException {
        StandInTag tag = new StandInTag(false);
        // Secure memory from page 0xE0, page 3 locked, Udata and CFG locked, SAC after tamper with
        // tamper updates to EEPROM, tamper loop open.
        tag.setPage(0xD9, new byte[]{0, 0, 0, (byte) 0xE0});
        byte[] p2 = tag.page(2);
        p2[2] = 0x08;
        tag.setPage(2, p2);
        // 0xC0 in byte 0 sets the Udata (0x80) and CFG (0x40) lock bits, which config section 1
        // rows 1 and 2 show as True.
        tag.setPage(0xDA, new byte[]{(byte) 0xC0, 0, 0, 0x42});
        tag.setLoopOpen(true);
        // TAMP0 / TAMP1 (tag void: the flag shows TAMP1), TAMP0 outside ASCII.
        tag.setPage(0xDE, new byte[]{(byte) 0xE9, 'V', 0, 0});
        ReadActivity activity = read(tag);

        MemoryFragment memory = (MemoryFragment) activity.getPageFragment(0);
        assertEquals("OCB", ((OutputBinding) memory.binding).inputText.getText().toString());
        List<PageSpec> rows = sections(activity, 0).get(0).entries;
        // Page 0xDF, just below the secure memory point, still reads.
        assertEquals(hexRow(tag.page(0xDF)), rows.get(0xDF).summary);
        assertEquals("Read error.", rows.get(0xE0).summary);
        assertEquals("Read error.", rows.get(0xEF).summary);
        ((OutputBinding) memory.binding).outputSwitch.performClick();
        idle();
        assertEquals("read-only (locked)", rows.get(3).summary);
        assertEquals("writable (not locked)", rows.get(4).summary);

        assertEquals("VV", value(sections(activity, 1), 2, 0));
        assertEquals("VOID", tamperLabel(activity));

        List<PageSpec> config = sections(activity, 3);
        // A byte above ASCII shows as the character with that code, so 0xE9 shows as U+00E9.
        assertEquals("\"\u00E9\" (0xE9)", value(config, 0, 0));
        assertEquals("\"V\" (0x56)", value(config, 0, 1));
        assertEquals("0xE0", value(config, 1, 0));
        assertEquals("True", value(config, 1, 1));
        assertEquals("True", value(config, 1, 2));
        assertEquals("False", value(config, 1, 3));
        assertEquals("False", value(config, 1, 4));
        assertEquals("SAC is fixed if the tag is not tampered.", value(config, 2, 0));
        assertEquals("Programmed", value(config, 2, 1));
    }
}
