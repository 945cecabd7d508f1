// Part of the stand-in tag (stubs/host): the tag's own cryptography, AES-128 from javax.crypto,
// OCB (RFC 7253) with a 4-byte nonce, a 32-bit tag and no associated data, and AES-CMAC (RFC 4493).
package host.tag;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class TagCrypto {

    private TagCrypto() {
    }

    static byte[] aes(byte[] key, byte[] block, boolean decrypt) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(decrypt ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(block);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Doubling in GF(2^128). */
    static byte[] dbl(byte[] s) {
        byte[] r = new byte[16];
        for (int i = 0; i < 16; i++) {
            r[i] = (byte) (s[i] << 1 | (i < 15 ? (s[i + 1] & 0xFF) >>> 7 : 0));
        }
        if (s[0] < 0) {
            r[15] ^= (byte) 0x87;
        }
        return r;
    }

    static void xor(byte[] into, byte[] b) {
        for (int i = 0; i < into.length; i++) {
            into[i] ^= b[i];
        }
    }

    /**
     * OCB-AES-128 of text under a 4-byte nonce. Returns the processed text (same length) followed by
     * the 4-byte tag; when decrypting, the tag is the one computed over the recovered plaintext.
     */
    static byte[] ocb(byte[] key, byte[] nonce, byte[] text, boolean decrypt) {
        byte[] lStar = aes(key, new byte[16], false);
        byte[] lDollar = dbl(lStar);
        // Nonce block: TAGLEN = 32 in the first 7 bits, zeros, one 1 bit, then the 32-bit nonce.
        byte[] n = new byte[16];
        n[0] = 0x40;
        n[11] = 1;
        System.arraycopy(nonce, 0, n, 12, 4);
        int bottom = n[15] & 0x3F;
        n[15] &= (byte) 0xC0;
        byte[] kTop = aes(key, n, false);
        byte[] stretch = Arrays.copyOf(kTop, 25);
        for (int i = 0; i < 8; i++) {
            stretch[16 + i] = (byte) (kTop[i] ^ kTop[i + 1]);
        }
        byte[] offset = new byte[16];
        for (int i = 0; i < 16; i++) {
            int b = bottom / 8 + i;
            offset[i] = (byte) (stretch[b] << bottom % 8 | (stretch[b + 1] & 0xFF) >>> (8 - bottom % 8));
        }
        byte[] checksum = new byte[16];
        byte[] out = new byte[text.length + 4];
        int full = text.length / 16;
        for (int i = 1; i <= full; i++) {
            byte[] l = dbl(lDollar);
            for (int t = Integer.numberOfTrailingZeros(i); t > 0; t--) {
                l = dbl(l);
            }
            xor(offset, l);
            byte[] block = Arrays.copyOfRange(text, 16 * (i - 1), 16 * i);
            byte[] x = block.clone();
            xor(x, offset);
            byte[] y = aes(key, x, decrypt);
            xor(y, offset);
            System.arraycopy(y, 0, out, 16 * (i - 1), 16);
            xor(checksum, decrypt ? y : block);
        }
        int rest = text.length % 16;
        if (rest > 0) {
            xor(offset, lStar);
            byte[] pad = aes(key, offset, false);
            byte[] last = new byte[16];
            for (int j = 0; j < rest; j++) {
                int at = 16 * full + j;
                out[at] = (byte) (text[at] ^ pad[j]);
                last[j] = decrypt ? out[at] : text[at];
            }
            last[rest] = (byte) 0x80;
            xor(checksum, last);
        }
        xor(checksum, offset);
        xor(checksum, lDollar);
        System.arraycopy(aes(key, checksum, false), 0, out, text.length, 4);
        return out;
    }

    /** AES-CMAC of message, 16 bytes. */
    static byte[] cmac(byte[] key, byte[] message) {
        byte[] k1 = dbl(aes(key, new byte[16], false));
        byte[] k2 = dbl(k1);
        int blocks = Math.max(1, (message.length + 15) / 16);
        byte[] x = new byte[16];
        for (int i = 0; i < blocks; i++) {
            byte[] block = new byte[16];
            int count = Math.min(16, message.length - 16 * i);
            System.arraycopy(message, 16 * i, block, 0, count);
            if (i == blocks - 1) {
                if (count == 16) {
                    xor(block, k1);
                } else {
                    block[count] = (byte) 0x80;
                    xor(block, k2);
                }
            }
            xor(x, block);
            x = aes(key, x, false);
        }
        return x;
    }
}
