package app.nfc;

import android.util.SparseArray;

/**
 * The configuration pages of the last read, keyed by their offset from page 0xD9.
 */
public class ByteCache {

    /**
     * Key k holds page 0xD9 + k; an absent key is a page that was not read.
     */
    public final SparseArray<byte[]> entries = new SparseArray<>();
}
