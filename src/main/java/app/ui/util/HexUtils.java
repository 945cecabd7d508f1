package app.ui.util;

/**
 * Hex text to bytes (either case) and bytes to upper-case hex text without separators.
 */
public class HexUtils {

    /**
     * Two hex digits per byte, upper or lower case; a non-hex digit throws IllegalArgumentException
     * and a last unpaired digit is ignored.
     */
    public static byte[] hexToBytes(String hex) {
        // Integer division drops an unpaired last digit, so "ABC" gives the single byte 0xAB.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not a hex string: " + hex);
            }
            // Example: "a1" gives high 10 and low 1, so 0xA1, held as -95 in a signed byte.
            bytes[i] = (byte) (high << 4 | low);
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask keeps the shifted value in 0 to 15: 0xA1 >> 4 is -6, masked 10, giving "A".
            hex.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0x0F, 16)));
            hex.append(Character.toUpperCase(Character.forDigit(b & 0x0F, 16)));
        }
        return hex.toString();
    }
}
