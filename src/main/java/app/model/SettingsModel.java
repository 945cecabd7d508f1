/*
 * Nine fields: the constructor starts three l flags at false and six n<String> fields at empty
 * strings.
 */
package app.model;

import c.k.l;
import c.k.n;

public class SettingsModel {

    public final l detectEnabled = new l();

    public final l tamperEnabled = new l();

    public final l ndefEnabled = new l();

    public final n<String> memoryKey = new n<>();

    public final n<String> ndefKey = new n<>();

    public final n<String> tamperKey = new n<>();

    public final n<String> configKey = new n<>();

    public final n<String> modeText = new n<>();

    public final n<String> messageText = new n<>();

    public SettingsModel() {
        detectEnabled.r(false);
        tamperEnabled.r(false);
        ndefEnabled.r(false);
        // The key and text fields start empty rather than null, unlike the n fields in
        // ResultModel.
        memoryKey.r("");
        ndefKey.r("");
        tamperKey.r("");
        configKey.r("");
        modeText.r("");
        messageText.r("");
    }
}
