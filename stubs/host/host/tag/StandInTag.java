// Stands in for the physical tag the app is made for (a phone test has no tag to hold to it): an
// NFC-A Type 2 tag of 240 pages with a tamper loop, a rolling NDEF URL and AES authentication. It
// keeps its memory, answers the frames the app sends through NfcA (READ 30, WRITE A2, tamper
// status AF 00, authentication 1C / 1E) via ShadowStandInNfcA, and comes to an activity as the
// phone brings a tag: an android.nfc.Tag (NfcA + Ndef) in an ACTION_TECH_DISCOVERED intent.
package host.tag;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Parcelable;

import org.robolectric.android.controller.ActivityController;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public class StandInTag {

    public static final int PAGES = 240;
    // The URL of the NDEF record (after the "https://" prefix code); the tag fills the four values.
    public static final String URL = "example.com/t?uid=00000000000000&tf=AA&ts=00000000&sac=00000000";
    // Default keys: SAC key (pages E4-E7), authentication key (E8-EB), configuration key (EC-EF).
    public static final String SAC_KEY = "000102030405060708090A0B0C0D0E0F";
    public static final String AUTH_KEY = "10848E964C4ACEC7E8816698A5A5ACAD";
    public static final String CONFIG_KEY = "202122232425262728292A2B2C2D2E2F";

    private static final Map<String, StandInTag> TAGS = new HashMap<>();
    private static int serial;

    public final byte[] uid;
    // The whole memory, 4 bytes per page.
    public final byte[] memory = new byte[PAGES * 4];
    private final SecureRandom random = new SecureRandom();
    private boolean inField;
    private boolean loopOpen;
    private boolean tamperLatched;
    private int taps;
    private byte[] rndA;
    private byte[] nTag;

    /** A tag in CMAC mode (UID 39 4A 21 ..) or OCB mode (UID 39 4A 10 ..). */
    public StandInTag(boolean cmac) {
        serial++;
        uid = new byte[]{0x39, 0x4A, (byte) (cmac ? 0x21 : 0x10), 0x5C, 0x01, 0x7E, (byte) serial};
        TAGS.put(hex(uid), this);
        System.arraycopy(uid, 0, memory, 0, 3);
        memory[3] = (byte) (0x88 ^ uid[0] ^ uid[1] ^ uid[2]);
        System.arraycopy(uid, 3, memory, 4, 4);
        memory[8] = (byte) (uid[3] ^ uid[4] ^ uid[5] ^ uid[6]);
        memory[9] = 0x48;
        // Capability container: NDEF 1.0, data area of pages 04-CF (816 bytes), read/write.
        setPage(0x03, new byte[]{(byte) 0xE1, 0x10, 0x66, 0x00});
        // NDEF TLV from page 4: 03 LL, well-known short record "U" with prefix 04 (https://), FE.
        byte[] url = URL.getBytes(StandardCharsets.US_ASCII);
        byte[] tlv = ByteBuffer.allocate(url.length + 8).put(new byte[]{0x03, (byte) (url.length + 5),
                (byte) 0xD1, 0x01, (byte) (url.length + 1), 0x55, 0x04}).put(url).put((byte) 0xFE).array();
        System.arraycopy(tlv, 0, memory, 16, tlv.length);
        // Dynamic pointers {page, byte}: DC = UID, tamper flag; DD = time stamp, SAC.
        setPage(0xD9, new byte[]{0, 0, 0, (byte) 0xFF});
        setPage(0xDA, new byte[]{0, 0, 0, (byte) 0xC0});
        setPage(0xDC, concat(pointer("uid"), pointer("tf")));
        setPage(0xDD, concat(pointer("ts"), pointer("sac")));
        setPage(0xDE, new byte[]{'A', 'B', 0, 0});
        System.arraycopy(unhex(SAC_KEY + AUTH_KEY + CONFIG_KEY), 0, memory, 0xE4 * 4, 48);
    }

    /** The stand-in tag whose UID is id, or null. */
    public static synchronized StandInTag find(byte[] id) {
        return TAGS.get(hex(id));
    }

    /** What the phone does for NFC: the adapter exists and is on (or off). */
    public static void nfc(Context context, boolean enabled) {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(enabled);
    }

    /**
     * Holds the tag to the phone: the tag powers up (fills its dynamic values) and the phone
     * delivers it to the activity in the foreground. False if NFC is off (nothing is delivered).
     */
    public boolean tap(ActivityController<?> controller) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(controller.get());
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        // This goes to the activity whatever its intent filters or foreground dispatch, whereas
        // Android delivers a tag only to an activity registered for it.
        controller.newIntent(tapIntent());
        return true;
    }

    /** Brings the tag into the field and returns the intent the phone delivers for it. */
    public synchronized Intent tapIntent() {
        inField = true;
        taps++;
        rndA = null;
        updateDynamicValues();
        Tag tag = toTag();
        // The action is always TECH_DISCOVERED, whereas Android tries NDEF_DISCOVERED first when
        // the tag holds an NDEF message and an activity filters for it.
        Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag)
                .putExtra(NfcAdapter.EXTRA_ID, uid);
        NdefMessage message = ndefMessage();
        if (message != null) {
            intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{message});
        }
        return intent;
    }

    /** Takes the tag out of the field: exchanges fail until the next tap. */
    public synchronized void remove() {
        inField = false;
    }

    synchronized boolean inField() {
        return inField;
    }

    /** Opens (true) or closes the tamper loop. */
    public synchronized void setLoopOpen(boolean open) {
        loopOpen = open;
        latchTamper();
    }

    /** True while the loop is open, or once it was opened with "tamper status to EEPROM" set. */
    public synchronized boolean tampered() {
        return loopOpen || tamperLatched;
    }

    public synchronized byte[] page(int page) {
        return Arrays.copyOfRange(memory, page * 4, page * 4 + 4);
    }

    public synchronized void setPage(int page, byte[] data) {
        System.arraycopy(data, 0, memory, page * 4, 4);
    }

    /** The 16-byte key stored from firstPage (0xE4 SAC, 0xE8 authentication, 0xEC configuration). */
    public synchronized byte[] key(int firstPage) {
        return Arrays.copyOfRange(memory, firstPage * 4, firstPage * 4 + 16);
    }

    /** The Tag the phone makes for this tag: NfcA, and Ndef when page 4 holds an NDEF message. */
    public synchronized Tag toTag() {
        Bundle nfcA = new Bundle();
        nfcA.putShort(NfcA.EXTRA_SAK, (short) 0x00);
        nfcA.putByteArray(NfcA.EXTRA_ATQA, new byte[]{0x44, 0x00});
        NdefMessage message = ndefMessage();
        if (message == null) {
            return Tag.createMockTag(uid, new int[]{TagTechnology.NFC_A}, new Bundle[]{nfcA}, taps);
        }
        Bundle ndef = new Bundle();
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, (0xCF - 0x04 + 1) * 4);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        return Tag.createMockTag(uid, new int[]{TagTechnology.NFC_A, TagTechnology.NDEF},
                new Bundle[]{nfcA, ndef}, taps);
    }

    /** The NDEF message of the TLV at page 4, or null. */
    public synchronized NdefMessage ndefMessage() {
        int at = 16;
        if (memory[at] != 0x03) {
            return null;
        }
        int length = memory[at + 1] & 0xFF;
        if (length == 0xFF) {
            length = (memory[at + 2] & 0xFF) << 8 | (memory[at + 3] & 0xFF);
            at += 2;
        }
        try {
            return new NdefMessage(Arrays.copyOfRange(memory, at + 2, at + 2 + length));
        } catch (FormatException | RuntimeException e) {
            return null;
        }
    }

    /** The reply to one frame, or null for a NAK (the phone then throws IOException). */
    synchronized byte[] answer(byte[] f) {
        int cmd = f.length == 0 ? -1 : f[0] & 0xFF;
        if (cmd == 0x30 && f.length == 2) {
            int page = f[1] & 0xFF;
            if (page >= PAGES) {
                return null;
            }
            byte[] reply = new byte[16];
            for (int i = 0; i < 16; i++) {
                reply[i] = memory[(page * 4 + i) % memory.length];
            }
            return reply;
        }
        if (cmd == 0xA2 && f.length == 6) {
            int page = f[1] & 0xFF;
            if (page < 2 || page >= PAGES) {
                return null;
            }
            System.arraycopy(f, 2, memory, page * 4, 4);
            latchTamper();
            return new byte[]{0x0A};
        }
        if (cmd == 0xAF && f.length == 2 && f[1] == 0) {
            return new byte[]{(byte) (tampered() ? 0x01 : 0x00)};
        }
        if (cmd == 0x1C && f.length == 8) {
            // Ntag || OCB(K_auth, Ntag, RndA || UID) with its 32-bit tag.
            rndA = Arrays.copyOfRange(f, 4, 8);
            nTag = new byte[4];
            random.nextBytes(nTag);
            return concat(nTag, TagCrypto.ocb(key(0xE8), nTag, concat(rndA, uid), false));
        }
        if (cmd == 0x1E && f.length == 28) {
            // C2 || T2 must be OCB(K_cfg, RndA + 1, 00 x 16 || Ntag).
            if (rndA == null) {
                return new byte[]{(byte) 0xCC};
            }
            byte[] nonce = ByteBuffer.allocate(4).putInt(ByteBuffer.wrap(rndA).getInt() + 1).array();
            byte[] plain = TagCrypto.ocb(key(0xEC), nonce, Arrays.copyOfRange(f, 4, 24), true);
            rndA = null;
            boolean ok = Arrays.equals(Arrays.copyOfRange(plain, 20, 24), Arrays.copyOfRange(f, 24, 28))
                    && Arrays.equals(Arrays.copyOf(plain, 20), concat(new byte[16], nTag));
            return new byte[]{(byte) (ok ? 0xAA : 0xCC)};
        }
        return null;
    }

    // With "tamper status to EEPROM" (DA byte 3, bit 02) an opened loop is kept after it closes.
    private void latchTamper() {
        if (loopOpen && (memory[0xDA * 4 + 3] & 0x02) != 0) {
            tamperLatched = true;
        }
    }

    /**
     * On power-up the tag writes its dynamic values where the pointers in DC/DD say: UID (14 hex),
     * tamper flag (2 chars: TAMP0/TAMP1 of DE for the loop now and for the kept status), time stamp
     * (8 hex: page E0 + taps) and SAC (8 hex), as the SAC mode in DA byte 3 allows.
     */
    private void updateDynamicValues() {
        latchTamper();
        byte tamp0 = memory[0xDE * 4];
        byte tamp1 = memory[0xDE * 4 + 1];
        byte[] flag = {loopOpen ? tamp1 : tamp0, tampered() ? tamp1 : tamp0};
        byte[] time = ByteBuffer.allocate(4).putInt(ByteBuffer.wrap(page(0xE0)).getInt() + taps).array();
        put(0xDC, 0, hex(uid).getBytes(StandardCharsets.US_ASCII));
        put(0xDC, 2, flag);
        put(0xDD, 0, hex(time).getBytes(StandardCharsets.US_ASCII));
        // SAC mode: C0 always runs, 80 runs while not tampered, 40 runs once tampered, 00 never.
        int mode = memory[0xDA * 4 + 3] & 0xC0;
        if (mode == 0xC0 || (mode == 0x80 && !tampered()) || (mode == 0x40 && tampered())) {
            byte[] sac = uid[2] == 0x21
                    ? TagCrypto.cmac(key(0xE4), concat(concat(uid, time), flag))
                    : Arrays.copyOfRange(TagCrypto.ocb(key(0xE4), time, concat(uid, flag), false), 9, 13);
            put(0xDD, 2, hex(Arrays.copyOf(sac, 4)).getBytes(StandardCharsets.US_ASCII));
        }
    }

    // Writes text at the {page, byte} pointer held in bytes index, index+1 of pointerPage.
    private void put(int pointerPage, int index, byte[] text) {
        int page = memory[pointerPage * 4 + index] & 0xFF;
        int offset = memory[pointerPage * 4 + index + 1] & 0xFF;
        if (page == 0 && offset == 0) {
            return;
        }
        for (int i = 0; i < text.length; i++) {
            memory[(page * 4 + offset + i) % memory.length] = text[i];
        }
    }

    // {page, byte} of the first value character after "name=" in URL, the record laid from page 4
    // as 03 LL D1 01 PL 55 PC url.
    private static byte[] pointer(String name) {
        int at = 16 + 7 + URL.indexOf(name + "=") + name.length() + 1;
        return new byte[]{(byte) (at / 4), (byte) (at % 4)};
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    public static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02X", b & 0xFF));
        }
        return s.toString();
    }

    public static byte[] unhex(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
