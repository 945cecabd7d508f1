/*
 * Classifies the connected tag as "CMAC", "OCB" or "Other" from the ID reported by the driver's
 * technology object and the ID of its tag field. Only when the first ID passes the check below and
 * byte 1 of the tag ID is 0x4A does byte 2 choose between CMAC (0x21) and OCB. A disconnected
 * reader gives Other, and getInstance lazily creates one shared instance.
 */
package app.nfc.tag;

import android.nfc.Tag;

import nfc.reader.TagDriver;

public class TagModeDetector {

    public final TagDriver reader;
    public static TagModeDetector instance;

    public TagModeDetector() {
        reader = TagDriver.getInstance();
    }

    public String detectTagMode(){
        String mode;
        if(reader.isConnected()){
            byte[] EPC = reader.technology.getTag().getId();
            // isUID is false only for an ID of at least four bytes that starts with 0x39; only
            // then are the TID bytes looked at.
            boolean isUID = EPC == null || EPC.length < 4 || EPC[0] != 0x39;
            Tag tag = reader.tag;
            byte[] TID = tag == null ? null : tag.getId();
            if(!isUID){
                if(TID[1] == 0x4A){
                    if(TID[2] == 0x21){
                        mode = "CMAC";
                    }else{
                        mode = "OCB";
                    }
                }else{
                    mode = "Other";
                }
            }else{
                mode = "Other";
            }

        }else{
            mode = "Other";
        }
        return mode;
    }

    public static TagModeDetector getInstance() {
        if (instance == null) {
            instance = new TagModeDetector();
        }
        return instance;
    }
}
