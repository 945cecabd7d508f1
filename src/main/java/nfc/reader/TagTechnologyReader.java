/*
 * Extends the NFC foreground helper with a map of tag technologies keyed by name, where
 * currentTech selects the one that connection and timeout calls act on. Timeouts are read and
 * written only on NfcA, NfcF and IsoDep; any other or missing technology gives defaultTimeout on
 * read and a logged warning on write.
 */
package nfc.reader;

import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcF;
import android.nfc.tech.TagTechnology;
import android.util.Log;

import java.util.HashMap;

import nfc.tag.TagData;

public class TagTechnologyReader extends NfcForegroundHelper {

    public TagData tag;
    public int defaultTimeout;
    public HashMap<String, TagTechnology> techs = new HashMap<String, TagTechnology>();
    public HashMap<String, TagTechnology> techCache = new HashMap<String, TagTechnology>();
    public String currentTech;

    public boolean isConnected() {
        // False when currentTech is null or not a key in techs, because get then returns null.
        return techs.get(currentTech) != null && techs.get(currentTech).isConnected();
    }

    public int getTimeout() {
        // Each branch repeats the lookup and casts to the matching class; a missing entry fails
        // every instanceof test and falls to defaultTimeout.
        if (techs.get(currentTech) instanceof NfcA) {
            return ((NfcA) techs.get(currentTech)).getTimeout();
        } else if (techs.get(currentTech) instanceof NfcF) {
            return ((NfcF) techs.get(currentTech)).getTimeout();
        } else if (techs.get(currentTech) instanceof IsoDep) {
            return ((IsoDep) techs.get(currentTech)).getTimeout();
        } else {
            return defaultTimeout;
        }
    }

    public void setTimeout(int timeout) {
        // A missing entry, or a technology such as NfcB, reaches the warning branch and leaves the
        // timeout unchanged.
        if (techs.get(currentTech) instanceof NfcA) {
            ((NfcA) techs.get(currentTech)).setTimeout(timeout);
        } else if (techs.get(currentTech) instanceof NfcF) {
            ((NfcF) techs.get(currentTech)).setTimeout(timeout);
        } else if (techs.get(currentTech) instanceof IsoDep) {
            ((IsoDep) techs.get(currentTech)).setTimeout(timeout);
        } else {
            Log.w(getClass().getSimpleName(), "Timeout can't be set, please choose the Mandatory Tag as NfcA, NfcF or IsoDep.");
        }
    }
}
