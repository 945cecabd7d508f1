package app.nfc;

import android.nfc.NdefRecord;
import android.util.SparseArray;

import com.microsoft.appcenter.analytics.Analytics;

import app.nfc.tag.CipherCore;

/**
 * What the last read of a tag found (mode, pages, URI record, tamper reply), and the views the
 * read fragments derive from it.
 */
public class TagReader {

    public static TagReader instance;

    public String tagType;
    // 4-byte pages by page number, as read by the last tap.
    public SparseArray<byte[]> tagData = new SparseArray<>();
    public NdefRecord uriRecord;
    // Reply to the tamper status command (AF 00), null when the tag did not answer.
    public byte[] sessionBytes;
    public CipherCore cipher;

    /**
     * Every TagReader shares CipherCore.instance, creating it first when it is still null.
     */
    public TagReader() {
        if (CipherCore.instance == null) {
            CipherCore.instance = new CipherCore();
        }
        cipher = CipherCore.instance;
    }

    /**
     * Lazy singleton without locking, like the other shared helpers.
     */
    public static TagReader getInstance() {
        if (instance == null) {
            instance = new TagReader();
        }
        return instance;
    }

    /**
     * Called once a read has stored all its results; reports the completed read.
     */
    public void readSuccess() {
        Analytics.trackEvent("readSuccess");
    }

    /**
     * The configuration pages 0xD9 to 0xDE by offset (key k holds page 0xD9 + k); pages the read
     * did not get are left out.
     */
    public ByteCache fillCache() {
        ByteCache cache = new ByteCache();
        // Offsets 0 to 5 cover pages 0xD9 to 0xDE, six pages in all.
        for (int k = 0; k <= 5; k++) {
            byte[] page = tagData.get(0xD9 + k);
            if (page != null) {
                cache.entries.put(k, page);
            }
        }
        return cache;
    }

    /**
     * The URI of the NDEF record and the four dynamic values, each read as text from the tag memory
     * at the page and byte its pointer gives (page 0xDC: UID, tamper flag; page 0xDD: time stamp,
     * SAC). A pointer 00 00 gives "NONE", a value in pages that were not read "Unreadable".
     */
    public CardConfig parse() {
        CardConfig config = new CardConfig();
        // A missing record, or a record without a URI, gives an empty string, never null.
        config.ndefMessage = uriRecord == null || uriRecord.toUri() == null ? "" : uriRecord.toUri().toString();
        ByteCache cache = fillCache();
        // Key 3 is page 0xDC and key 4 is page 0xDD. Each holds two pointers, in bytes 0-1 and
        // 2-3.
        byte[] uidPointers = cache.entries.get(3);
        byte[] timePointers = cache.entries.get(4);
        // Lengths in characters: UID 14, tamper flag 2, time stamp 8, SAC 8.
        config.uid = textAt(uidPointers, 0, 14);
        config.tamperFlag = textAt(uidPointers, 2, 2);
        config.timeStamp = textAt(timePointers, 0, 8);
        config.smartAuthCode = textAt(timePointers, 2, 8);
        return config;
    }

    private String textAt(byte[] pointers, int index, int length) {
        if (pointers == null || pointers.length != 4) {
            return "Unreadable";
        }
        int page = pointers[index] & 0xFF;
        int offset = pointers[index + 1] & 0xFF;
        if (page == 0 && offset == 0) {
            return "NONE";
        }
        StringBuilder text = new StringBuilder();
        // This is a byte address from the start of memory. Page 0x10 with offset 2 gives 66, so
        // reading starts at byte 2 of page 16 and runs on into the following pages.
        int position = page * 4 + offset;
        for (int n = 0; n < length; n++, position++) {
            byte[] data = tagData.get(position / 4);
            // One missing or short page anywhere in the span makes the whole value "Unreadable",
            // never a partial string.
            if (data == null || data.length != 4) {
                return "Unreadable";
            }
            text.append((char) (data[position % 4] & 0xFF));
        }
        return text.toString();
    }
}
