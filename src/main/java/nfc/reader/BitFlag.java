/*
 * Names the eight bits of a byte; combineBits ORs bit positions into one byte, so (0, 7) gives
 * 0x81.
 */
package nfc.reader;

public enum BitFlag {
    BIT_7(0x80),
    BIT_6(0x40),
    BIT_5(0x20),
    BIT_4(0x10),
    BIT_3(0x08),
    BIT_2(0x04),
    BIT_1(0x02),
    BIT_0(0x01);

    BitFlag(int hexValue) {
    }

    public static byte combineBits(int... bits) {
        byte result = 0;
        for (int bit : bits) {
            // Positions 8 and above, and negative ones, add nothing after masking.
            result |= (int) Math.pow(2, bit) & 0xFF;
        }
        return result;
    }
}
