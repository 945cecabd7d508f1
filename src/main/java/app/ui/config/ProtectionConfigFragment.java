/*
 * Configures protection on a tag through three actions, chosen by actionId when handleIntent
 * receives a tag intent. One action writes an authentication key and a configuration key from
 * 32-character hex fields, then a memory-point byte. Another sends four lock toggles as bit
 * writes. The third is a two-step exchange: a random challenge whose 19-byte reply is run through
 * CipherCore with the authentication key and MAC-checked, then a command processed with the
 * configuration key and an incremented counter, with the challenge and tag nonce passed between
 * the steps through SharedState's session. Form values are saved to and restored from a nested
 * "model" bundle.
 */
package app.ui.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import app.base.BaseScanActivity;
import app.ui.binding.ProtectionConfigBindingBase;
import app.nfc.SharedState;
import app.nfc.TagReader;
import app.nfc.tag.CipherCore;
import app.nfc.tag.TagWriter;
import app.ui.controls.SecureConfigClickHandler;
import app.listener.Expandable;
import app.model.ResultModel;
import app.ui.util.HexUtils;

import c.t.b0;

import com.microsoft.appcenter.analytics.Analytics;
import com.welsaza.s1writer.R;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

import nfc.reader.ConfigBits;
import nfc.reader.TagDriver;

import timber.log.Timber;

public class ProtectionConfigFragment extends BaseScanActivity implements Expandable {

    /**
     * Set by createContentView; handleIntent, restoreState, initState, loadData and bindViews all
     * dereference it, so createContentView must run before any of them.
     */
    public ProtectionConfigBindingBase binding;
    /**
     * Starts at 0, which matches no case in handleIntent, so a tag intent does nothing past the
     * device check until this holds one of the three button ids.
     */
    public int actionId = 0;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToParent is false, so the root is returned unattached and the caller adds it to
        // the container.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_config_protection, container, false);
        return binding.getRoot();
    }

    @Override
    public void handleIntent(Intent intent) {
        // Stays false unless every write in the memory-point action succeeds, so any early failure
        // is reported as false.
        boolean success = false;
        // On a failed check the method shows a toast and returns without calling observeDetection,
        // so no result is reported for this intent.
        if (!dispatchDeviceCheck()) {
            Toast.makeText(getContext(), "Tag is detected.", Toast.LENGTH_SHORT).show();
            return;
        }

        switch (actionId) {
            case R.id.btn_config_secure_memory_point: {
                ResultModel configModel = binding.protectionModel;
                // Both key fields must be exactly 32 characters; otherwise the case breaks without
                // calling observeDetection, so nothing is reported.
                if (configModel.hint.c.length() != 32 || configModel.label.c.length() != 32) {
                    break;
                }
                String authenKeyHex = configModel.label.c.toUpperCase();
                byte[] authenKey = HexUtils.hexToBytes(authenKeyHex);
                // The authentication key is split with 232 and the configuration key below with
                // 236; each key goes through splitToBlocks and writePages separately.
                byte[][] authenFrames = TagWriter.getInstance().splitToBlocks(authenKey, 232);
                Analytics.trackEvent("set key authen");

                // The order is fixed: the configuration key is written only if the authentication
                // key write succeeded, and the memory point only if both did.
                if (TagWriter.getInstance().writePages(authenFrames)) {
                    String configKeyHex = configModel.hint.c.toUpperCase();
                    byte[] configKey = HexUtils.hexToBytes(configKeyHex);
                    byte[][] configFrames = TagWriter.getInstance().splitToBlocks(configKey, 236);
                    Analytics.trackEvent("set key config");

                    if (TagWriter.getInstance().writePages(configFrames)) {
                        // The memory point text (one or two hex characters, checked by
                        // SecureConfigClickHandler) is parsed as hex into one byte.
                        byte memoryPoint = Integer.valueOf(configModel.message.c.toUpperCase(), 16).byteValue();
                        Analytics.trackEvent("setMemoryPoint");
                        TagWriter writer = TagWriter.getInstance();
                        // The parsed memory-point byte is written with the arguments -39 and 3.
                        writer.reader.pageCommands.writeByte((byte) -39, (byte) 3, memoryPoint);
                        writer.reader.finish();
                        // reader.finish() is called twice and only the second call's result is reported
                        // as success. The same pattern is used in the protection case.
                        success = writer.reader.finish();
                    }
                }

                // Reports false if either page write failed, otherwise the second finish() result.
                observeDetection(success);
                break;
            }

            case R.id.btn_config_protection: {
                ResultModel protectionModel = binding.protectionModel;
                // The four lock toggles come from the model's boolean fields success, ready,
                // enabled and visible, in that order.
                boolean userData = protectionModel.success.c;
                boolean configureSection = protectionModel.ready.c;
                boolean timeStamp = protectionModel.enabled.c;
                boolean key = protectionModel.visible.c;
                TagWriter writer = TagWriter.getInstance();
                // Each of the four toggles sends one command that selects between two values of
                // ConfigBits for its field.
                writer.reader.pageCommands.writeBits(-38, 0, ConfigBits.USER_DATA_LOCK,
                        userData ? ConfigBits.USER_DATA_LOCK_ON : ConfigBits.USER_DATA_LOCK_OFF);
                writer.reader.pageCommands.writeBits(-38, 0, ConfigBits.CONFIGURE_SECTION_LOCK,
                        configureSection ? ConfigBits.CONFIGURE_SECTION_LOCK_ON
                                : ConfigBits.CONFIGURE_SECTION_LOCK_OFF);
                writer.reader.pageCommands.writeBits(-38, 0, ConfigBits.TIME_STAMP_LOCK,
                        timeStamp ? ConfigBits.TIME_STAMP_LOCK_ON : ConfigBits.TIME_STAMP_LOCK_OFF);
                writer.reader.pageCommands.writeBits(-38, 0, ConfigBits.KEY_LOCK,
                        key ? ConfigBits.KEY_LOCK_ON : ConfigBits.KEY_LOCK_OFF);
                writer.reader.finish();

                // Only the finish() result is reported; the four writeBits calls are not checked
                // individually here.
                observeDetection(writer.reader.finish());
                break;
            }

            case R.id.btn_config_clear_authen: {
                ResultModel clearAuthenModel = binding.protectionModel;
                boolean cleared;
                // The configuration key (title) and authentication key (detail) must both be 32
                // characters; otherwise cleared stays false and only the final observeDetection
                // runs.
                if (clearAuthenModel.title.c.length() == 32 && clearAuthenModel.detail.c.length() == 32) {
                    TagReader reader = TagReader.getInstance();

                    // Step 1: send a random challenge and read the tag's encrypted answer
                    byte[] challenge = new byte[4];
                    new SecureRandom().nextBytes(challenge);
                    // Zeroing the top byte makes the challenge, read as a big-endian int in step
                    // 2, lie between 0 and 16777215, so it is never negative.
                    challenge[0] = 0;
                    // Command layout: byte 28, three zero bytes, then the four challenge bytes at
                    // indexes 4 to 7.
                    byte[] challengeCommand = new byte[8];
                    challengeCommand[0] = 28;
                    challengeCommand[1] = 0;
                    challengeCommand[2] = 0;
                    challengeCommand[3] = 0;
                    System.arraycopy(challenge, 0, challengeCommand, 4, 4);
                    byte[] response = TagWriter.getInstance().reader.transceive(challengeCommand);
                    // Anything but exactly 19 bytes logs an error, reports false and breaks here,
                    // skipping the observeDetection call at the end of the case.
                    if (response == null || response.length == 0 || response.length != 19) {
                        Timber.e("Check Authentication 1 length error", new Object[0]);
                        observeDetection(false);
                        break;
                    }
                    // The 19 bytes split as 4 nonce bytes (0–3), 11 encrypted bytes (4–14) and 4
                    // MAC bytes (15–18).
                    byte[] tagNonce = Arrays.copyOf(response, 4);
                    byte[] encryptedData = Arrays.copyOfRange(response, 4, 15);
                    byte[] receivedMac = Arrays.copyOfRange(response, 15, response.length);
                    CipherCore decryptCipher = reader.cipher;
                    byte[] authenKey = HexUtils.hexToBytes(clearAuthenModel.detail.c);

                    // Pack data, key and nonce into big-endian 32-bit words
                    int blockCount = (encryptedData.length + 15) / 16;
                    int[][] inputBlocks = new int[blockCount][];
                    int[] keyWords = new int[4];
                    int[] nonceWords = new int[4];
                    byte dataLength = (byte) encryptedData.length;
                    int[][] outputBlocks = new int[blockCount][];
                    for (int block = 0; block < blockCount; block++) {
                        int length = encryptedData.length;
                        int offset = block * 16;
                        // For 11 bytes, wordCount is min(4, (11 + 3) / 4) = 3, so word 3 of the
                        // block keeps its initial 0.
                        int wordCount = Math.min(4, (length - offset + 3) / 4);
                        inputBlocks[block] = new int[4];
                        outputBlocks[block] = new int[4];
                        for (int word = 0; word < wordCount; word++) {
                            int remaining = encryptedData.length - offset;
                            int wordOffset = word * 4;
                            int byteCount = Math.min(4, remaining - wordOffset);
                            inputBlocks[block][word] = 0;
                            for (int byteIndex = 0; byteIndex < byteCount; byteIndex++) {
                                // Bytes are packed big-endian; the third word gets only 3 bytes
                                // (8–10), so its low byte stays 0.
                                inputBlocks[block][word] |=
                                        (encryptedData[offset + wordOffset + byteIndex] & 0xff) << (3 - byteIndex) * 8;
                            }
                        }
                    }
                    // Reads authenKey[0] to authenKey[15]; a key array shorter than 16 bytes makes
                    // this loop throw ArrayIndexOutOfBoundsException.
                    for (int word = 0; word < 4; word++) {
                        keyWords[word] = 0;
                        for (int byteIndex = 0; byteIndex < 4; byteIndex++) {
                            keyWords[word] = keyWords[word] << 8 | authenKey[word * 4 + byteIndex] & 0xff;
                        }
                    }
                    byte counterBits;
                    // tagNonce is always 4 bytes here (Arrays.copyOf with length 4), so the else
                    // branch is the one that runs.
                    if (tagNonce.length == 16) {
                        for (int word = 0; word < 4; word++) {
                            nonceWords[word] = 0;
                            for (int byteIndex = 0; byteIndex < 4; byteIndex++) {
                                nonceWords[word] = nonceWords[word] << 8 | tagNonce[word * 4 + byteIndex] & 0xff;
                            }
                        }
                        counterBits = (byte) (tagNonce[3] & 0x3f);
                    } else {
                        // Words 0 to 2 are fixed constants and word 3 carries the 4 nonce bytes
                        // big-endian.
                        nonceWords[0] = 1073741824;
                        nonceWords[1] = 0;
                        nonceWords[2] = 1;
                        nonceWords[3] = 0;
                        for (int byteIndex = 0; byteIndex < 4; byteIndex++) {
                            nonceWords[3] = nonceWords[3] << 8 | tagNonce[byteIndex] & 0xff;
                        }
                        // The low 6 bits become counterBits and are cleared from word 3; for nonce
                        // 0x12345678, counterBits is 0x38 and word 3 becomes 0x12345640.
                        counterBits = (byte) (nonceWords[3] & 0x3f);
                        nonceWords[3] &= ~0x3f;
                    }
                    // The flag argument is 1 here and 0 in step 2; the returned int is the MAC,
                    // and the processed data lands in outputBlocks.
                    int mac = decryptCipher.processBlocks(inputBlocks, keyWords, nonceWords, dataLength, counterBits,
                            (byte) 1, outputBlocks);
                    // The new array is zero-filled, so the |= below acts as plain assignment;
                    // unpacking stops at dataLength (11), so the block's trailing bytes are
                    // dropped.
                    byte[] decrypted = new byte[dataLength];
                    byte[] macBytes = new byte[4];
                    int index = 0;
                    for (int block = 0; block < blockCount; block++) {
                        for (int value : outputBlocks[block]) {
                            for (int byteIndex = 0; byteIndex < 4 && index < dataLength; byteIndex++, index++) {
                                decrypted[index] |= (byte) (value >>> (3 - byteIndex) * 8 & 0xff);
                            }
                        }
                    }
                    // The MAC int is split big-endian into four bytes.
                    macBytes[0] = (byte) (mac >>> 24 & 0xff);
                    macBytes[1] = (byte) (mac >>> 16 & 0xff);
                    macBytes[2] = (byte) (mac >>> 8 & 0xff);
                    macBytes[3] = (byte) (mac >>> 0 & 0xff);
                    byte[] decryptedWithMac = b0.k(decrypted, macBytes);
                    // The challenge and nonce are stored in the session before the MAC check, so a
                    // failed check still overwrites them.
                    SharedState.getInstance().session.counter = challenge;
                    SharedState.getInstance().session.tagNonce = tagNonce;
                    Analytics.trackEvent("clearAuthen1");
                    // Bytes 11 to 14 of the combined result are compared with the last four bytes
                    // of the tag's reply.
                    byte[] computedMac = Arrays.copyOfRange(decryptedWithMac, 11, 15);
                    boolean authenticated;
                    if (computedMac.length != receivedMac.length || !Arrays.equals(computedMac, receivedMac)) {
                        Timber.d("Tag Authentication 1 is not equal.", new Object[0]);
                        authenticated = false;
                    } else {
                        authenticated = true;
                    }

                    if (authenticated) {
                        // Step 2: send the encrypted clear-authentication command
                        TagReader configReader = TagReader.getInstance();
                        // Reads back the nonce stored in step 1 of this same call.
                        byte[] storedNonce = SharedState.getInstance().session.tagNonce;
                        byte commandCode = Integer.valueOf("D9", 16).byteValue();
                        byte[] configKey = HexUtils.hexToBytes(clearAuthenModel.title.c);
                        byte[] commandTail = b0.k(new byte[]{-94, commandCode}, new byte[]{0, 0, 0, -1});
                        byte[] plainData = b0.k(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, storedNonce);
                        Analytics.trackEvent("clearAuthen3 : encrypAuthenConfig");
                        byte[] counterBytes = SharedState.getInstance().session.counter;
                        // Rebuilds the step-1 challenge as a big-endian int, e.g. bytes 00 12 34
                        // 56 give 0x00123456.
                        int counter = (counterBytes[3] & 0xff) + ((counterBytes[2] & 0xff) << 8)
                                + ((counterBytes[1] & 0xff) << 16) + ((counterBytes[0] & 0xff) << 24);
                        // A negative value is decremented and any other value incremented; a
                        // step-1 challenge is never negative, so 0x00123456 becomes 0x00123457.
                        if (counter < 0) {
                            counter--;
                        } else {
                            counter++;
                        }
                        // ByteBuffer writes big-endian by default, matching how the counter was
                        // read, and the new value replaces the session counter.
                        byte[] nextCounter = ByteBuffer.allocate(4).putInt(counter).array();
                        SharedState.getInstance().session.counter = nextCounter;
                        CipherCore encryptCipher = configReader.cipher;

                        // Same big-endian packing into 16-byte blocks of four ints as in step 1,
                        // now over plainData.
                        int plainBlockCount = (plainData.length + 15) / 16;
                        int[][] plainBlocks = new int[plainBlockCount][];
                        int[] configKeyWords = new int[4];
                        int[] counterWords = new int[4];
                        byte plainLength = (byte) plainData.length;
                        int[][] encryptedBlocks = new int[plainBlockCount][];
                        for (int block = 0; block < plainBlockCount; block++) {
                            int length = plainData.length;
                            int offset = block * 16;
                            int wordCount = Math.min(4, (length - offset + 3) / 4);
                            plainBlocks[block] = new int[4];
                            encryptedBlocks[block] = new int[4];
                            for (int word = 0; word < wordCount; word++) {
                                int remaining = plainData.length - offset;
                                int wordOffset = word * 4;
                                int byteCount = Math.min(4, remaining - wordOffset);
                                plainBlocks[block][word] = 0;
                                for (int byteIndex = 0; byteIndex < byteCount; byteIndex++) {
                                    plainBlocks[block][word] |=
                                            (plainData[offset + wordOffset + byteIndex] & 0xff) << (3 - byteIndex) * 8;
                                }
                            }
                        }
                        for (int word = 0; word < 4; word++) {
                            configKeyWords[word] = 0;
                            for (int byteIndex = 0; byteIndex < 4; byteIndex++) {
                                // Needs at least 16 bytes in configKey, as the authentication key
                                // packing does.
                                configKeyWords[word] = configKeyWords[word] << 8 | configKey[word * 4 + byteIndex] & 0xff;
                            }
                        }
                        byte nextCounterBits;
                        // nextCounter comes from ByteBuffer.allocate(4), so it is 4 bytes and the
                        // else branch runs, splitting the low 6 bits off word 3 as in step 1.
                        if (nextCounter.length == 16) {
                            for (int word = 0; word < 4; word++) {
                                counterWords[word] = 0;
                                for (int byteIndex = 0; byteIndex < 4; byteIndex++) {
                                    counterWords[word] = counterWords[word] << 8 | nextCounter[word * 4 + byteIndex] & 0xff;
                                }
                            }
                            nextCounterBits = (byte) (nextCounter[3] & 0x3f);
                        } else {
                            counterWords[0] = 1073741824;
                            counterWords[1] = 0;
                            counterWords[2] = 1;
                            counterWords[3] = 0;
                            for (int byteIndex = 0; byteIndex < 4; byteIndex++) {
                                counterWords[3] = counterWords[3] << 8 | nextCounter[byteIndex] & 0xff;
                            }
                            nextCounterBits = (byte) (counterWords[3] & 0x3f);
                            counterWords[3] &= ~0x3f;
                        }
                        // Flag 0 here against 1 in step 1; configMac is the returned MAC.
                        int configMac = encryptCipher.processBlocks(plainBlocks, configKeyWords, counterWords, plainLength,
                                nextCounterBits, (byte) 0, encryptedBlocks);
                        byte[] encryptedConfig = new byte[plainLength];
                        byte[] configMacBytes = new byte[4];
                        int position = 0;
                        for (int block = 0; block < plainBlockCount; block++) {
                            for (int value : encryptedBlocks[block]) {
                                for (int byteIndex = 0; byteIndex < 4 && position < plainLength; byteIndex++, position++) {
                                    // Same bounded big-endian unpacking as in step 1, stopping at
                                    // plainLength.
                                    encryptedConfig[position] =
                                            (byte) ((byte) (value >>> (3 - byteIndex) * 8 & 0xff) | encryptedConfig[position]);
                                }
                            }
                        }
                        // Big-endian split of configMac, as in step 1.
                        configMacBytes[0] = (byte) (configMac >>> 24 & 0xff);
                        configMacBytes[1] = (byte) (configMac >>> 16 & 0xff);
                        configMacBytes[2] = (byte) (configMac >>> 8 & 0xff);
                        configMacBytes[3] = (byte) (configMac >>> 0 & 0xff);
                        byte[] encryptedWithMac = b0.k(encryptedConfig, configMacBytes);

                        // Layout: byte 30, three zero bytes, then encryptedWithMac from index 4;
                        // only 24 bytes fit, and a longer array makes arraycopy throw
                        // IndexOutOfBoundsException.
                        byte[] writeCommand = new byte[28];
                        writeCommand[0] = 30;
                        writeCommand[1] = 0;
                        writeCommand[2] = 0;
                        writeCommand[3] = 0;
                        System.arraycopy(encryptedWithMac, 0, writeCommand, 4, encryptedWithMac.length);
                        TagDriver driver = TagWriter.getInstance().reader;
                        // Sets reader.timeout to 3000 before the two-frame exchange; 3000 is the value
                        // this call depends on.
                        driver.timeout = 3000;
                        // writeCommand and commandTail are passed as two frames in that order.
                        byte[][] frames = {writeCommand, commandTail};
                        // Arrays.copyOf pads a short reply with zeros, so an empty reply yields
                        // status 00 and is logged as Invalid Address; a null reply throws
                        // NullPointerException.
                        byte[] reply = Arrays.copyOf(driver.transceiveAll(driver.failed, frames), 2);
                        byte[] status = Arrays.copyOf(reply, 2);
                        String statusHex = HexUtils.bytesToHex(status);
                        Timber.e(statusHex, new Object[0]);
                        // Only the first status byte decides the result; -86 means success and the
                        // second byte is just logged in the hex string above.
                        if (status[0] == -86) {
                            Timber.e("flag check %s", new Object[]{"Successed"});
                            cleared = true;
                        } else {
                            if (status[0] == 0) {
                                Timber.e("flag check %s", new Object[]{"Failed (Invalid Address)"});
                            } else if (status[0] == 17) {
                                Timber.e("flag check %s", new Object[]{"Failed (CRC Error)"});
                            } else if (status[0] == 85) {
                                Timber.e("flag check %s", new Object[]{"Failed (Write Failed)"});
                            } else if (status[0] == -52) {
                                Timber.e("flag check %s", new Object[]{"Failed (Authen Failed)"});
                            } else {
                                // Any first byte not matched above is logged as Invalid Length.
                                Timber.e("flag check %s", new Object[]{"Failed (Invalid Length)"});
                            }
                            cleared = false;
                        }
                    } else {
                        cleared = false;
                    }
                } else {
                    cleared = false;
                }

                observeDetection(cleared);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Nothing is restored when the binding has no model.
        ResultModel model = binding.protectionModel;
        if (model != null) {
            // Expects the nested "model" bundle written by initState; getBundle returns null when
            // it is absent, and the getString calls below would then throw NullPointerException.
            Bundle bundle = savedInstanceState.getBundle("model");
            // Each key maps back to the model field it came from in initState.
            model.message.r(bundle.getString("secure_memory_point"));
            model.success.r(bundle.getBoolean("user_data"));
            model.ready.r(bundle.getBoolean("configure_section"));
            model.enabled.r(bundle.getBoolean("timestamp"));
            model.visible.r(bundle.getBoolean("key"));
            model.title.r(bundle.getString("key_config_clear_authen"));
            model.detail.r(bundle.getString("key_authen_clear_authen"));
            model.hint.r(bundle.getString("key_config"));
            model.label.r(bundle.getString("key_authen"));
        }
    }

    @Override
    public void initState(Bundle outState) {
        // Unlike restoreState, this does not check the model for null.
        ResultModel model = binding.protectionModel;
        Bundle bundle = new Bundle();
        bundle.putString("secure_memory_point", model.message.c);
        bundle.putBoolean("user_data", model.success.c);
        bundle.putBoolean("configure_section", model.ready.c);
        bundle.putBoolean("timestamp", model.enabled.c);
        bundle.putBoolean("key", model.visible.c);
        bundle.putString("key_config_clear_authen", model.title.c);
        bundle.putString("key_authen_clear_authen", model.detail.c);
        bundle.putString("key_config", model.hint.c);
        bundle.putString("key_authen", model.label.c);
        // All nine form values go under the single key "model", the one restoreState reads.
        outState.putBundle("model", bundle);
    }

    public static ProtectionConfigFragment newInstance() {
        // The arguments bundle is empty; the fragment takes no construction parameters.
        Bundle args = new Bundle();
        ProtectionConfigFragment fragment = new ProtectionConfigFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        // Calls unbind on the binding, so it stops updating views from the model.
        binding.unbind();
    }

    @Override
    public void bindViews() {
        // Installs a fresh ResultModel, discarding earlier form values, and gives the click
        // handler this fragment.
        binding.setModel(new ResultModel());
        binding.setPresenter(new SecureConfigClickHandler(this));
    }
}
