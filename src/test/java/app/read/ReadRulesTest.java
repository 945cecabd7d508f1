package app.read;

import android.app.Activity;
import android.nfc.NdefRecord;
import android.util.SparseArray;

import com.welsaza.s1writer.ui.Read.ReadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.nfc.ByteCache;
import app.nfc.CardConfig;
import app.nfc.TagReader;
import app.nfc.tag.TagModeDetector;
import host.tag.StandInTag;
import nfc.reader.TagDriver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules the read rests on: mode detection, fillCache, parse, the page-read stop rules. */
@RunWith(RobolectricTestRunner.class)
public class ReadRulesTest {

    /**
     * handleIntent only needs an Activity for the foreground dispatch, so a bare one is enough.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void take(StandInTag tag) {
        // The driver is a shared singleton, so each take replaces the tag that TagModeDetector
        // sees.
        TagDriver.getInstance().handleIntent(activity, tag.tapIntent());
    }

    @Test
    public void modeComesFromTheUidOfAConnectedTag() {
        take(new StandInTag(true));
        assertEquals("CMAC", TagModeDetector.getInstance().detectTagMode());
        take(new StandInTag(false));
        assertEquals("OCB", TagModeDetector.getInstance().detectTagMode());
        // A tag that left the field before it could be connected.
        StandInTag gone = new StandInTag(true);
        android.content.Intent intent = gone.tapIntent();
        // Removed after the intent is built, so the connect fails and the mode falls back to
        // "Other".
        gone.remove();
        TagDriver.getInstance().handleIntent(activity, intent);
        assertEquals("Other", TagModeDetector.getInstance().detectTagMode());
    }

    @Test
    public void cacheAndParseReadThePointedValues() {
        TagReader reader = TagReader.getInstance();
        SparseArray<byte[]> pages = new SparseArray<>();
        // The UID starts at page 0x10 byte 2: "AB" + "CDEF" + "0123" + "4567" = 14 characters.
        pages.put(0x10, new byte[]{'x', 'x', 'A', 'B'});
        pages.put(0x11, new byte[]{'C', 'D', 'E', 'F'});
        pages.put(0x12, new byte[]{'0', '1', '2', '3'});
        pages.put(0x13, new byte[]{'4', '5', '6', '7'});
        pages.put(0xD9, new byte[]{0, 0, 0, (byte) 0xFF});
        // UID at page 10 byte 2 (14 characters run into pages 11-13); tamper flag: no pointer.
        pages.put(0xDC, new byte[]{0x10, 2, 0, 0});
        // Time stamp at page 11 byte 1; SAC at page 13 byte 2, running into page 14 (not read).
        pages.put(0xDD, new byte[]{0x11, 1, 0x13, 2});
        pages.put(0xDF, new byte[]{1, 2, 3, 4});
        reader.tagData = pages;
        reader.uriRecord = NdefRecord.createUri("https://example.com/t?uid=1");

        ByteCache cache = reader.fillCache();
        assertEquals(3, cache.entries.size());
        // The cache key is page - 0xD9: D9 is 0 and DC is 3; DB was never read, so key 2 is null.
        assertArrayEquals(pages.get(0xD9), cache.entries.get(0));
        assertArrayEquals(pages.get(0xDC), cache.entries.get(3));
        assertNull(cache.entries.get(2));

        CardConfig config = reader.parse();
        assertEquals("https://example.com/t?uid=1", config.ndefMessage);
        assertEquals("ABCDEF01234567", config.uid);
        assertEquals("NONE", config.tamperFlag);
        // From page 0x11 byte 1: "DEF" + "01234" = 8 characters.
        assertEquals("DEF01234", config.timeStamp);
        // The SAC needs page 0x14, which is absent, so it is reported unreadable instead of being
        // cut short.
        assertEquals("Unreadable", config.smartAuthCode);

        // Without page DD the time stamp cannot be read; without a URI record the message is
        // empty.
        pages.remove(0xDD);
        reader.uriRecord = null;
        config = reader.parse();
        assertEquals("", config.ndefMessage);
        assertEquals("Unreadable", config.timeStamp);
    }

    @Test
    public void pageReadStopsAtTheUidPastTheDataAndWithoutTag() {
        StandInTag tag = new StandInTag(true);
        // Past the NDEF data (FE): 13 94 A0 (no 39 4A byte pair) is data; 39 4A at page 41 ends the read.
        tag.setPage(0x40, new byte[]{0x13, (byte) 0x94, (byte) 0xA0, 0x00});
        tag.setPage(0x41, new byte[]{0x00, 0x39, 0x4A, 0x00});
        take(tag);
        ReadActivity.readTagPages(true);
        TagReader reader = TagReader.getInstance();
        assertArrayEquals(tag.page(0), reader.tagData.get(0));
        assertArrayEquals(tag.page(0x40), reader.tagData.get(0x40));
        assertNull(reader.tagData.get(0x41));
        assertNull(reader.tagData.get(0x44));
        // 0x41 pages means 0 to 0x40; the page holding the stop pair is not kept.
        assertEquals(0x41, reader.tagData.size());
        assertEquals("U", new String(reader.uriRecord.getType()));
        assertArrayEquals(new byte[]{0}, reader.sessionBytes);

        // The tag leaves the field: the first read fails, nothing is kept.
        tag.remove();
        ReadActivity.readTagPages(true);
        // A failed first read leaves no pages and null session bytes.
        assertEquals(0, reader.tagData.size());
        assertNull(reader.sessionBytes);
    }
}
