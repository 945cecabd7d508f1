// Stands in for the shortened page-command helper of the NFC driver (the driver's field `m`):
// Type 2 READ (30) and WRITE (A2) of 4-byte pages, and single-byte read-modify-write.
package f.a.a.a.a.e;

import java.util.Arrays;

import nfc.reader.TagDriver;

public class a {

    public final TagDriver driver;

    public a(TagDriver driver) {
        this.driver = driver;
    }

    /**
     * READ {@code 30 page}: the 16 bytes of pages page..page+3, or null when the tag does not answer.
     */
    public byte[] a(int page) {
        byte[] reply = driver.transceive(new byte[]{0x30, (byte) (page & 0xFF)});
        return reply == null || reply.length < 16 ? null : Arrays.copyOf(reply, 16);
    }

    /**
     * WRITE {@code A2 page d0 d1 d2 d3}.
     */
    public void c(int page, byte[] data) {
        driver.transceive(new byte[]{(byte) 0xA2, (byte) (page & 0xFF), data[0], data[1], data[2], data[3]});
    }

    /**
     * Reads the page and writes it back with the masked bits of one byte set from value:
     * {@code b = (b & ~mask) | (value & mask)}. Nothing is written if the read fails.
     */
    public void d(int page, int byteIndex, byte mask, int value) {
        byte[] data = a(page);
        if (data == null) {
            return;
        }
        byte[] pageData = Arrays.copyOf(data, 4);
        pageData[byteIndex] = (byte) ((pageData[byteIndex] & ~mask) | (value & mask));
        c(page, pageData);
    }

    /**
     * Reads the page and writes it back with one byte replaced. Nothing is written if the read fails.
     */
    public void e(byte page, byte byteIndex, byte value) {
        byte[] data = a(page & 0xFF);
        if (data == null) {
            return;
        }
        byte[] pageData = Arrays.copyOf(data, 4);
        pageData[byteIndex & 0x03] = value;
        c(page & 0xFF, pageData);
    }
}
