package app.nfc.tag;

/**
 * AES state for CipherCore: the round keys of the last key schedule, and the shared tables (S-box,
 * inverse S-box, round constants, encryption and decryption T-tables) built once from GF(2^8)
 * arithmetic.
 */
public class KeyState {

    public int keyWords;
    public int rounds;
    public int totalWords;
    public int[] encryptKey;
    public int[] decryptKey;

    public static final byte[] sBox = new byte[256];
    public static final byte[] invSBox = new byte[256];
    // Round constants in the high byte: 0x01000000, 0x02000000, ..., 0x36000000.
    public static final int[] rcon = new int[10];
    public static final int[] encTable0 = new int[256];
    public static final int[] encTable1 = new int[256];
    public static final int[] encTable2 = new int[256];
    public static final int[] encTable3 = new int[256];
    public static final int[] decTable0 = new int[256];
    public static final int[] decTable1 = new int[256];
    public static final int[] decTable2 = new int[256];
    public static final int[] decTable3 = new int[256];

    static {
        // Powers and logarithms of the generator 3, for the multiplicative inverse.
        int[] exp = new int[255];
        int[] log = new int[256];
        int x = 1;
        // x ^= 2x multiplies x by 3. The 255 steps visit every nonzero byte once, so log[0] is
        // never set.
        for (int i = 0; i < 255; i++) {
            exp[i] = x;
            log[x] = i;
            x ^= times(x, 2);
        }
        for (int i = 0; i < 256; i++) {
            // The inverse of i is 3^(255 - log i). Zero has no inverse and maps to 0, which gives
            // sBox[0] = 0x63.
            int inv = i == 0 ? 0 : exp[(255 - log[i]) % 255];
            // Affine transform: b ^ rotl(b,1) ^ rotl(b,2) ^ rotl(b,3) ^ rotl(b,4) ^ 0x63
            int s = inv ^ rotateByte(inv, 1) ^ rotateByte(inv, 2) ^ rotateByte(inv, 3) ^ rotateByte(inv, 4) ^ 0x63;
            sBox[i] = (byte) s;
            invSBox[s] = (byte) i;
        }
        // Doubling in GF(2^8) runs from 0x01 to 0x80, then the reduction gives 0x1B and 0x36.
        for (int i = 0, r = 1; i < rcon.length; i++, r = times(r, 2)) {
            rcon[i] = r << 24;
        }
        for (int i = 0; i < 256; i++) {
            // MixColumns column (2, 1, 1, 3) times S[i]; the other tables are its rotations.
            int s = sBox[i] & 0xFF;
            int te = times(s, 2) << 24 | s << 16 | s << 8 | times(s, 3);
            encTable0[i] = te;
            encTable1[i] = Integer.rotateRight(te, 8);
            encTable2[i] = Integer.rotateRight(te, 16);
            encTable3[i] = Integer.rotateRight(te, 24);
            // InvMixColumns column (14, 9, 13, 11) times InvS[i].
            int is = invSBox[i] & 0xFF;
            int td = times(is, 14) << 24 | times(is, 9) << 16 | times(is, 13) << 8 | times(is, 11);
            decTable0[i] = td;
            decTable1[i] = Integer.rotateRight(td, 8);
            decTable2[i] = Integer.rotateRight(td, 16);
            decTable3[i] = Integer.rotateRight(td, 24);
        }
    }

    /**
     * Product of a and b in GF(2^8) modulo x^8 + x^4 + x^3 + x + 1.
     */
    private static int times(int a, int b) {
        // Shift-and-add. The XOR with 0x11B whenever bit 8 is set keeps a below 256, so inputs
        // 0-255 give results 0-255. Example: times(0x57, 0x83) = 0xC1.
        int product = 0;
        while (b != 0) {
            if ((b & 1) != 0) {
                product ^= a;
            }
            a <<= 1;
            if ((a & 0x100) != 0) {
                a ^= 0x11B;
            }
            b >>>= 1;
        }
        return product;
    }

    private static int rotateByte(int b, int n) {
        // b must be 0-255 and n 1-7. Example: rotateByte(0x81, 1) = 0x03.
        return ((b << n) | (b >>> (8 - n))) & 0xFF;
    }
}
