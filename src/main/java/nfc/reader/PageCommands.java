package nfc.reader;

import java.util.Arrays;

/**
 * The page commands of the NFC driver: Type 2 READ (30) and WRITE (A2) of 4-byte pages, and
 * single-byte read-modify-write.
 */
public class PageCommands {

    public final TagDriver driver;

    public PageCommands(TagDriver driver) {
        this.driver = driver;
    }

    /**
     * READ {@code 30 page}: the 16 bytes of pages page..page+3, or null when the tag does not answer.
     */
    public byte[] read(int page) {
        // Only the low 8 bits of page are sent, so page 0x1DC reads page 0xDC.
        byte[] reply = driver.transceive(new byte[]{0x30, (byte) (page & 0xFF)});
        // Keeps exactly 16 bytes; a longer reply is trimmed, a shorter one counts as no answer.
        return reply == null || reply.length < 16 ? null : Arrays.copyOf(reply, 16);
    }

    /**
     * WRITE {@code A2 page d0 d1 d2 d3}.
     */
    public void write(int page, byte[] data) {
        // data needs at least 4 bytes and only the first 4 are sent. The reply is not checked; a
        // failed exchange only sets driver.failed.
        driver.transceive(new byte[]{(byte) 0xA2, (byte) (page & 0xFF), data[0], data[1], data[2], data[3]});
    }

    /**
     * Reads the page and writes it back with the masked bits of one byte set from value:
     * {@code b = (b & ~mask) | (value & mask)}. Nothing is written if the read fails.
     */
    public void writeBits(int page, int byteIndex, byte mask, int value) {
        byte[] data = read(page);
        if (data == null) {
            return;
        }
        // READ returns four pages; only the first page's 4 bytes go back.
        byte[] pageData = Arrays.copyOf(data, 4);
        // Example: b = 0xF3, mask = 0x02, value = 0 gives 0xF1. byteIndex must be 0..3 here, with
        // no wrapping.
        pageData[byteIndex] = (byte) ((pageData[byteIndex] & ~mask) | (value & mask));
        write(page, pageData);
    }

    /**
     * Reads the page and writes it back with one byte replaced. Nothing is written if the read fails.
     */
    public void writeByte(byte page, byte byteIndex, byte value) {
        // & 0xFF turns a negative byte such as (byte) 0xDA into page 218, not -38.
        byte[] data = read(page & 0xFF);
        if (data == null) {
            return;
        }
        byte[] pageData = Arrays.copyOf(data, 4);
        // The index wraps to 0..3, so byteIndex 5 changes byte 1.
        pageData[byteIndex & 0x03] = value;
        write(page & 0xFF, pageData);
    }
}
