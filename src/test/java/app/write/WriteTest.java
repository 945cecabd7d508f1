package app.write;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.welsaza.s1writer.ui.Read.ReadActivity;
import com.welsaza.s1writer.ui.Write.WriteActivity;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.OCBBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import app.base.BaseScanActivity;
import app.model.spec.PageSpec;
import app.nfc.dialog.WriteProgressDialogFragment;
import app.nfc.tag.CipherCore;
import app.nfc.tag.TagWriter;
import app.ui.binding.DynamicConfigBinding;
import app.ui.binding.DynamicTamperStatusBinding;
import app.ui.binding.EncryptParamsBinding;
import app.ui.binding.EncryptionConfigBinding;
import app.ui.binding.KeyConfigBinding;
import app.ui.binding.ProtectionConfigBinding;
import app.ui.binding.SacModeBinding;
import app.ui.binding.UserDataBinding;
import app.ui.config.DynamicDataFragment;
import app.ui.config.EncryptionSettingFragment;
import app.ui.config.ProtectionConfigFragment;
import app.ui.read.ConfigFragment;
import host.tag.StandInTag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The writes of WriteActivity (Protection, Dynamic Data, Encryption Setting tabs): fill the
 * tab's real fields, click its real button, tap the stand-in tag, then check the tag's memory and
 * the progress dialog's text.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteTest {

    private ActivityController<WriteActivity> controller;
    private WriteActivity activity;

    @Before
    public void start() {
        StandInTag.nfc(RuntimeEnvironment.getApplication(), true);
        controller = Robolectric.buildActivity(WriteActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @Test
    public void protectionWritesKeysThenSecureMemoryPoint() {
        ProtectionConfigFragment tab = tab(0);
        KeyConfigBinding b = protection(tab);
        // Each key is 16 bytes written as 32 hex digits. cfg is lowercase, and it is still written
        // as the same bytes.
        String auth = "A0A1A2A3A4A5A6A7A8A9AAABACADAEAF", cfg = "c0c1c2c3c4c5c6c7c8c9cacbcccdcecf";
        b.keyEdit.setText(auth);
        b.keyConfigEdit.setText(cfg);
        b.memoryPointEdit.setText("3c");
        click(b.thirdButton);
        // The dialog asks for a tap before any tag is near.
        assertTrue(dialogText(tab).startsWith("Please tap "));
        StandInTag tag = freshTag();
        byte[] expected = tag.memory.clone();
        // The auth key and then the config key fill 32 bytes, pages 0xE8 to 0xEF.
        System.arraycopy(StandInTag.unhex(auth + cfg.toUpperCase()), 0, expected, 0xE8 * 4, 32);
        // The point "3c" lands in byte 3 of page 0xD9 as 0x3C.
        expected[0xD9 * 4 + 3] = 0x3C;
        tag.tap(controller);
        assertEquals("Write complete", awaitResult(tab));
        // The whole memory is compared as hex, so any other changed byte fails and the diff shows
        // where.
        assertEquals(StandInTag.hex(expected), StandInTag.hex(tag.memory));
        // The dialog's button closes it.
        click(((WriteProgressDialogFragment) tab.fragment).binding.actionButton);
        idle();
        assertTrue(!tab.fragment.isAdded());
    }

    @Test
    public void protectionSetsAndClearsTheFourLockBits() {
        ProtectionConfigFragment tab = tab(0);
        KeyConfigBinding b = protection(tab);
        b.fourthSwitch.setChecked(true);   // user data lock 80
        b.secondSwitch.setChecked(true);   // key lock 10
        click(b.secondButton);
        StandInTag tag = freshTag();
        tag.setPage(0xDA, new byte[]{0x6F, 0x11, 0x22, (byte) 0xC2});   // CFG 40 and TS 20 set
        byte[] expected = tag.memory.clone();
        // 0x6F becomes 0x9F. The checked Udata (0x80) and key (0x10) bits are set, the unchecked
        // CFG (0x40) and TS (0x20) bits are cleared, and the low bits 0x0F are kept. Bytes 1 to 3
        // stay as they were.
        expected[0xDA * 4] = (byte) 0x9F;
        tag.tap(controller);
        assertEquals("Write complete", awaitResult(tab));
        assertEquals(StandInTag.hex(expected), StandInTag.hex(tag.memory));
    }

    @Test
    public void aLockWriteShowsInTheReadConfigTab() throws InterruptedException {
        ProtectionConfigFragment tab = tab(0);
        // A click toggles the switch, unlike the setChecked calls in the previous test.
        click(protection(tab).fourthSwitch);   // user data lock
        click(protection(tab).secondButton);
        // This is not freshTag, so pages 0xDC and 0xDD keep their pointers.
        StandInTag tag = new StandInTag(true);
        tag.tap(controller);
        assertEquals("Write complete", awaitResult(tab));

        ActivityController<ReadActivity> read = Robolectric.buildActivity(ReadActivity.class).setup();
        idle();
        tag.tap(read);
        // Waits about 10 seconds at most. A timeout does not fail here; it shows up in the
        // assertions below.
        for (int i = 0; i < 200 && !read.get().binding.viewModel.loading.c; i++) {
            Thread.sleep(50);
            idle();
        }
        List<PageSpec> config = ((ConfigFragment) read.get().getPageFragment(3)).binding.model.items.c.items;
        assertEquals("True", config.get(1).entries.get(1).summary);    // Udata lock
        assertEquals("False", config.get(1).entries.get(4).summary);   // Key lock
    }

    @Test
    public void clearAuthenticationWithTheTagsKeysAndWithAWrongKey() {
        ProtectionConfigFragment tab = tab(0);
        KeyConfigBinding b = protection(tab);
        // Lowercase hex is accepted.
        b.clearMutualKeyEdit.setText(StandInTag.AUTH_KEY.toLowerCase());
        b.clearKeyConfigEdit.setText(StandInTag.CONFIG_KEY);
        click(b.firstButton);
        StandInTag tag = freshTag();
        tag.setPage(0xD9, new byte[]{0, 0, 0, 0x10});
        tag.tap(controller);
        assertEquals("Write complete", awaitResult(tab));
        // Clearing sets byte 3 of page 0xD9, which was 0x10, to 0xFF.
        assertArrayEquals(new byte[]{0, 0, 0, (byte) 0xFF}, tag.page(0xD9));

        // The auth key in the config key field is a wrong key. A tap is still asked for, and the
        // write ends in a re-tap message.
        b.clearKeyConfigEdit.setText(StandInTag.AUTH_KEY);
        click(b.firstButton);
        assertTrue(dialogText(tab).startsWith("Please tap "));
        freshTag().tap(controller);
        assertTrue(awaitResult(tab).startsWith("Please re-tap "));
    }

    @Test
    public void dynamicDataWritesTheChosenSacMode() {
        DynamicDataFragment tab = tab(1);
        SacModeBinding b = (SacModeBinding) ((DynamicConfigBinding) tab.binding).mboundView01;
        click(b.startChangingOption);
        idle();
        assertNull("choosing a mode opens no dialog", tab.fragment);
        click(b.actionButton);
        StandInTag tag = freshTag();
        byte[] expected = tag.memory.clone();
        // One click on the option puts 0x40 in byte 3 of page 0xDA, and nothing else changes.
        expected[0xDA * 4 + 3] = 0x40;
        tag.tap(controller);
        assertEquals("Write complete", awaitResult(tab));
        assertEquals(StandInTag.hex(expected), StandInTag.hex(tag.memory));
    }

    @Test
    public void dynamicDataWritesTamperFlagAndEepromBit() {
        DynamicDataFragment tab = tab(1);
        DynamicTamperStatusBinding b = (DynamicTamperStatusBinding) ((DynamicConfigBinding) tab.binding).mboundView11;
        // A single digit still lets the button start a write. The tap then refuses it with a
        // re-tap message and leaves memory unchanged.
        b.input.setText("5");
        click(b.actionButton);
        StandInTag tag = freshTag();
        byte[] expected = tag.memory.clone();
        tag.tap(controller);
        assertTrue(awaitResult(tab).startsWith("Please re-tap "));
        assertEquals(StandInTag.hex(expected), StandInTag.hex(tag.memory));
        // Closes the dialog before the second write.
        click(((WriteProgressDialogFragment) tab.fragment).binding.actionButton);

        b.input.setText("5A");
        b.toggle.setChecked(true);
        click(b.actionButton);
        // With the toggle on, byte 3 of page 0xDA becomes 0xC2.
        expected[0xDA * 4 + 3] = (byte) 0xC2;
        // The flag is written as the ASCII characters '5' and 'A', not as the byte 0x5A.
        expected[0xDE * 4] = '5';
        expected[0xDE * 4 + 1] = 'A';
        tag.tap(controller);
        assertEquals("Write complete", awaitResult(tab));
        assertEquals(StandInTag.hex(expected), StandInTag.hex(tag.memory));
    }

    @Test
    public void encryptionWritesSacKeyAndCheckedTimestampAfterTheWarning() {
        EncryptionSettingFragment tab = tab(2);
        EncryptParamsBinding b = encryption(tab);
        String key = "0f0e0d0c0b0a09080706050403020100";
        click(b.sacCheckBox);
        b.sacKeyField.setText(key);
        click(b.timestamp1CheckBox);
        idle();
        // Checking the first timestamp opens a warning, found by its tag, which is dismissed
        // before going on.
        DialogFragment warning = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("warning");
        assertEquals("Don't forget", shadowOf(warning.getDialog()).getTitle().toString());
        warning.dismiss();
        // The space is dropped, so "01 20304" is 0x01020304, written as bytes 1, 2, 3, 4 at page
        // 0xE0.
        b.timestamp1Field.setText("01 20304");
        b.timestamp2Field.setText("FFFFFFFF");   // its box stays unchecked: not written
        // cancelButton starts the write on this tab.
        click(b.cancelButton);
        StandInTag tag = freshTag();
        byte[] expected = tag.memory.clone();
        // The SAC key is 16 bytes at pages 0xE4 to 0xE7.
        System.arraycopy(StandInTag.unhex(key.toUpperCase()), 0, expected, 0xE4 * 4, 16);
        System.arraycopy(new byte[]{1, 2, 3, 4}, 0, expected, 0xE0 * 4, 4);
        tag.tap(controller);
        assertEquals("Write complete", awaitResult(tab));
        assertEquals(StandInTag.hex(expected), StandInTag.hex(tag.memory));
    }

    @Test
    public void encryptionWritesUserDataPaddedWithSpaces() {
        EncryptionSettingFragment tab = tab(2);
        UserDataBinding b = (UserDataBinding) ((EncryptionConfigBinding) tab.binding).mboundView21;
        b.mboundView2.setText("hello tag");
        click(b.mboundView1);
        StandInTag tag = freshTag();
        byte[] expected = tag.memory.clone();
        // 9 characters plus 23 spaces fill 32 bytes, pages 0xD1 to 0xD8.
        System.arraycopy("hello tag                       ".getBytes(StandardCharsets.US_ASCII), 0,
                expected, 0xD1 * 4, 32);
        tag.tap(controller);
        assertEquals("Write complete", awaitResult(tab));
        assertEquals(StandInTag.hex(expected), StandInTag.hex(tag.memory));
    }

    @Test
    public void checkedFieldsShowTheirMessageAndNothingIsWritten() {
        ProtectionConfigFragment protection = tab(0);
        KeyConfigBinding p = protection(protection);
        p.keyEdit.setText(StandInTag.AUTH_KEY);
        p.keyConfigEdit.setText(StandInTag.CONFIG_KEY);
        p.memoryPointEdit.setText("3g");
        click(p.thirdButton);
        assertRejected(protection, "Invalid Secure MemoryPoint");
        p.memoryPointEdit.setText("");
        click(p.thirdButton);
        assertRejected(protection, "Invalid Secure MemoryPoint");
        p.memoryPointEdit.setText("10");
        // Four hex digits are too short for a key.
        p.keyConfigEdit.setText("0011");
        click(p.thirdButton);
        assertRejected(protection, "Invalid Key");
        p.keyConfigEdit.setText(StandInTag.CONFIG_KEY.replace('0', 'O'));   // letter O: not hex
        click(p.thirdButton);
        assertRejected(protection, "Invalid Key");
        // The clear config key field is still empty here, so the clear button is refused too.
        p.clearMutualKeyEdit.setText(StandInTag.AUTH_KEY);
        click(p.firstButton);
        assertRejected(protection, "Invalid Key");

        DynamicDataFragment dynamic = tab(1);
        DynamicTamperStatusBinding t = (DynamicTamperStatusBinding) ((DynamicConfigBinding) dynamic.binding).mboundView11;
        t.input.setText("5");
        idle();
        assertEquals("The value must be 2 HEX character", t.tamperFlagLayout.getError().toString());

        EncryptionSettingFragment encryption = tab(2);
        EncryptParamsBinding e = encryption(encryption);
        click(e.sacCheckBox);
        e.sacKeyField.setText("");
        click(e.cancelButton);
        assertRejected(encryption, "Invalid Key");
        click(e.sacCheckBox);
        click(e.timestamp2CheckBox);
        // A timestamp needs 8 hex digits. Here 7 is too few, and next 'G' is not hex.
        e.timestamp2Field.setText("0102030");
        click(e.cancelButton);
        assertRejected(encryption, "Invalid Timestamp");
        e.timestamp2Field.setText("0102030G");
        click(e.cancelButton);
        assertRejected(encryption, "Invalid Timestamp");
        UserDataBinding u = (UserDataBinding) ((EncryptionConfigBinding) encryption.binding).mboundView21;
        u.mboundView2.setText("\u00e9".repeat(17));   // 17 characters, 34 bytes
        click(u.mboundView1);
        assertRejected(encryption, "Invalid User Data");
        // 33 ASCII characters, one over the 32 bytes allowed.
        u.mboundView2.setText("0123456789abcdef0123456789abcdefX");
        click(u.mboundView1);
        assertRejected(encryption, "Invalid User Data");

        StandInTag tag = freshTag();
        byte[] before = tag.memory.clone();
        tag.tap(controller);
        idle();
        // None of the refusals above left a write pending, so the tap only shows the detect toast
        // and writes nothing.
        assertEquals("Tag is detected", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(before, tag.memory);
    }

    @Test
    public void cipherCoreAesBlockAndSplitToBlocks() {
        int[] out = new int[4];
        // Words are big-endian, so key bytes 00 01 02 03 form 0x00010203. Mode 0 encrypts and mode
        // 1 decrypts the result back.
        new CipherCore().processBlock(new int[]{0x00010203, 0x04050607, 0x08090a0b, 0x0c0d0e0f},
                new int[]{0x00112233, 0x44556677, 0x8899aabb, 0xccddeeff}, (byte) 0, out);
        assertArrayEquals(new int[]{0x69c4e0d8, 0x6a7b0430, 0xd8cdb780, 0x70b4c55a}, out);
        int[] back = new int[4];
        new CipherCore().processBlock(new int[]{0x00010203, 0x04050607, 0x08090a0b, 0x0c0d0e0f}, out, (byte) 1, back);
        assertArrayEquals(new int[]{0x00112233, 0x44556677, 0x8899aabb, 0xccddeeff}, back);

        // 10 bytes are padded to 12 and split into 4-byte pages starting at 0xE4. Each frame is
        // 0xA2, the page number, then the four bytes, giving pages 0xE4, 0xE5 and 0xE6.
        byte[][] frames = TagWriter.getInstance().splitToBlocks(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, 0xE4);
        assertEquals(3, frames.length);
        assertArrayEquals(new byte[]{(byte) 0xA2, (byte) 0xE4, 1, 2, 3, 4}, frames[0]);
        assertArrayEquals(new byte[]{(byte) 0xA2, (byte) 0xE6, 9, 10, 0, 0}, frames[2]);
    }

    @Test
    public void cipherCoreOcbMatchesRfc7253WithEightFullBlocks() throws Exception {
        // 132 bytes: blocks 3-8 take L_ntz(i), and the length byte 0x84 has its high bit set.
        byte[] key = StandInTag.unhex(StandInTag.CONFIG_KEY), message = new byte[132];
        byte[] nonce = StandInTag.unhex("BBAA99887766554433221107");
        for (int i = 0; i < message.length; i++) {
            message[i] = (byte) (i % 16);   // equal blocks
        }
        OCBBlockCipher ocb = new OCBBlockCipher(AESEngine.newInstance(), AESEngine.newInstance());
        ocb.init(true, new AEADParameters(new KeyParameter(key), 128, nonce));
        // Bouncy Castle gives 132 ciphertext bytes and a 16-byte tag. Only the first 4 tag bytes
        // are compared, since CipherCore returns an int MAC.
        byte[] expected = new byte[ocb.getOutputSize(message.length)];
        ocb.doFinal(expected, ocb.processBytes(message, 0, message.length, expected, 0));

        // The nonce block 00000001 || N, its low six bits taken out as sigma.
        byte[] block = new byte[16];
        // Bytes 0 to 3 are 00 00 00 01, and the 12-byte nonce follows them.
        block[3] = 1;
        System.arraycopy(nonce, 0, block, 4, 12);
        // The nonce ends in 0x07, so sigma is 7 and block[15] becomes 0x00.
        byte sigma = (byte) (block[15] & 0x3F);
        block[15] &= (byte) 0xC0;
        int[] keyWords = words(key)[0], nonceWords = words(block)[0];
        int[][] cipher = new int[9][4], plain = new int[9][4];
        // 0x84 is 132, the message length. cipher gets 9 blocks, the last one holding 4 bytes.
        int mac = new CipherCore().processBlocks(words(message), keyWords, nonceWords, (byte) 0x84, sigma, (byte) 0, cipher);
        assertEquals(StandInTag.hex(Arrays.copyOf(expected, 136)), StandInTag.hex(bytes(cipher, mac)));
        // Decrypting recomputes the same MAC, so it is checked against the same 4 tag bytes.
        mac = new CipherCore().processBlocks(cipher, keyWords, nonceWords, (byte) 0x84, sigma, (byte) 1, plain);
        assertEquals(StandInTag.hex(message) + StandInTag.hex(Arrays.copyOfRange(expected, 132, 136)),
                StandInTag.hex(bytes(plain, mac)));
    }

    // ---- helpers

    /** Big-endian words, four to a 16-byte block, the last block zero-padded. */
    private static int[][] words(byte[] data) {
        // There are (length + 15) / 16 blocks, so 132 bytes give 9. copyOfRange past the end pads
        // with zeros.
        int[][] blocks = new int[(data.length + 15) / 16][4];
        for (int i = 0; i < blocks.length; i++) {
            ByteBuffer.wrap(Arrays.copyOfRange(data, i * 16, i * 16 + 16)).asIntBuffer().get(blocks[i]);
        }
        return blocks;
    }

    /** The blocks' first 132 bytes followed by the 4-byte MAC. */
    private static byte[] bytes(int[][] blocks, int mac) {
        ByteBuffer out = ByteBuffer.allocate(136);
        // 33 words make 132 bytes; i / 4 picks the block and i % 4 the word.
        for (int i = 0; i < 33; i++) {
            out.putInt(blocks[i / 4][i % 4]);
        }
        return out.putInt(mac).array();
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T tab(int position) {
        activity.binding.pager.setCurrentItem(position);
        idle();
        // The fragment of the tab now shown.
        return (T) activity.getFragment();
    }

    private static KeyConfigBinding protection(ProtectionConfigFragment tab) {
        return (KeyConfigBinding) ((ProtectionConfigBinding) tab.binding).protectionBinding;
    }

    private static EncryptParamsBinding encryption(EncryptionSettingFragment tab) {
        return (EncryptParamsBinding) ((EncryptionConfigBinding) tab.binding).mboundView01;
    }

    /** A new tag whose power-up leaves its memory as it is (no dynamic pointers). */
    private static StandInTag freshTag() {
        StandInTag tag = new StandInTag(true);
        tag.setPage(0xDC, new byte[4]);
        tag.setPage(0xDD, new byte[4]);
        return tag;
    }

    private static void assertRejected(BaseScanActivity tab, String message) {
        idle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // Passes when the dialog never opened or was removed.
        assertTrue("no dialog", tab.fragment == null || !tab.fragment.isAdded());
    }

    /** Clicks the view and lets the main looper run what the click posted (the dialog shows). */
    private static void click(android.view.View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText(BaseScanActivity tab) {
        idle();
        return ((WriteProgressDialogFragment) tab.fragment).binding.label.getText().toString();
    }

    /** Waits (at most 10 s) for the dialog to leave "Writing..." and returns its text. */
    private static String awaitResult(BaseScanActivity tab) {
        String text = dialogText(tab);
        // At most 200 polls of 50 ms. On timeout the waiting text is returned, so the caller's
        // comparison fails.
        for (int i = 0; i < 200 && (text.equals("Writing...") || text.startsWith("Please tap")); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            text = dialogText(tab);
        }
        return text;
    }
}
