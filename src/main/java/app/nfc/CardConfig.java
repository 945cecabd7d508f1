package app.nfc;

/**
 * The NDEF message tab's values: the URI of the NDEF record and the four dynamic values.
 */
public class CardConfig {

    /**
     * TagReader.parse sets all five; ndefMessage is empty when there is no URI.
     */
    public String ndefMessage;
    public String uid;
    public String tamperFlag;
    public String timeStamp;
    public String smartAuthCode;
}
