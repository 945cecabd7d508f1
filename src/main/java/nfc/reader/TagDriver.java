package nfc.reader;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.TagTechnology;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The one NFC driver of the app: takes the tag of each tap, keeps its NfcA connection for the
 * frame exchanges and its Ndef for the cached NDEF message.
 */
public class TagDriver extends TagTechnologyReader {

    public static TagDriver instance;

    // Ndef of the current tag; its cached message comes from the tap, without I/O.
    public Ndef ndef;
    // Set when an exchange gets no reply; cleared on each tap and before a page read.
    public boolean failed;
    // Page commands (READ, WRITE, read-modify-write) sent through this driver.
    public PageCommands pageCommands;
    // The tapped tag, the same object as lastTag.
    public Tag tag;
    // The technology the exchanges use (NfcA), the same object as techs.get(currentTech).
    public TagTechnology technology;
    // Exchange timeout in ms, applied to NfcA before each exchange; 0 keeps the technology default.
    public int timeout;

    public TagDriver() {
        pageCommands = new PageCommands(this);
    }

    /**
     * Lazy singleton without locking, like the other shared helpers.
     */
    public static TagDriver getInstance() {
        if (instance == null) {
            instance = new TagDriver();
        }
        return instance;
    }

    /**
     * Takes the tag of a tag intent and connects its NfcA. An intent without a tag turns the
     * foreground dispatch off (the activity turns it on again when it resumes).
     */
    public void handleIntent(Activity activity, Intent intent) {
        Tag newTag = intent == null ? null : (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (newTag == null) {
            disableForegroundDispatch(activity);
            return;
        }
        // Drop the connection to the previous tag before taking the new one.
        if (technology != null && technology.isConnected()) {
            // A close failure is ignored: the old tag may already have left the field, and the new
            // tag is taken either way.
            try {
                technology.close();
            } catch (IOException ignored) {
            }
        }
        tag = newTag;
        lastTag = newTag;
        failed = false;
        // Cleared before NfcA.get, so a tag without NfcA leaves technology null and every
        // transceive reports failure.
        techs.clear();
        technology = null;
        currentTech = null;
        // NfcA.get returns null when the tag does not support NfcA.
        NfcA nfcA = NfcA.get(newTag);
        if (nfcA != null) {
            currentTech = NfcA.class.getName();
            techs.put(currentTech, nfcA);
            technology = nfcA;
            try {
                // A failed connect sets failed but keeps technology, so the next transceive tries
                // to connect again.
                nfcA.connect();
                if (timeout > 0) {
                    setTimeout(timeout);
                }
            } catch (IOException e) {
                failed = true;
            }
        }
        // Taken even when the NfcA connect failed; Ndef.get returns null for a tag that is not
        // NDEF-formatted.
        ndef = Ndef.get(newTag);
    }

    /**
     * One NfcA exchange, connecting first if needed; null when the tag does not answer.
     */
    public byte[] transceive(byte[] frame) {
        // Also catches a null technology, since instanceof is false for null.
        if (!(technology instanceof NfcA)) {
            failed = true;
            return null;
        }
        NfcA nfcA = (NfcA) technology;
        try {
            if (!nfcA.isConnected()) {
                nfcA.connect();
            }
            // Applied again on every exchange so a reconnect made just above also gets the
            // timeout.
            if (timeout > 0) {
                setTimeout(timeout);
            }
            return nfcA.transceive(frame);
        } catch (IOException e) {
            // failed stays set until the next tap, so finish() returns false from here on.
            failed = true;
            return null;
        }
    }

    /**
     * Sends the frames in order and returns their replies joined, so byte 0 is the status of the
     * first frame; a frame without a reply adds nothing and, when stopOnFailure is set, ends the
     * sequence. Never null.
     */
    public byte[] transceiveAll(boolean stopOnFailure, byte[][] frames) {
        // Example: frames A, B (no reply), C give A+C with stopOnFailure false and only A with it
        // true. After a missing reply, the offsets of later replies shift.
        ByteArrayOutputStream replies = new ByteArrayOutputStream();
        for (byte[] frame : frames) {
            byte[] reply = transceive(frame);
            if (reply == null) {
                if (stopOnFailure) {
                    break;
                }
                continue;
            }
            replies.write(reply, 0, reply.length);
        }
        return replies.toByteArray();
    }

    /**
     * Check after each operation: true while the tag is still connected and no exchange failed
     * since the tap.
     */
    public boolean finish() {
        return !failed && isConnected();
    }
}
