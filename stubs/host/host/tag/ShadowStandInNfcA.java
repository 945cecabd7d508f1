// Part of the stand-in tag (stubs/host): the phone's NfcA, which passes the app's frames to the
// StandInTag with the Tag's UID instead of to an NFC controller. Registered in
// src/test/resources/robolectric.properties (shadows=).
package host.tag;

import android.nfc.TagLostException;
import android.nfc.tech.NfcA;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.io.IOException;

@Implements(NfcA.class)
public class ShadowStandInNfcA extends ShadowBasicTagTechnology {

    @RealObject
    private NfcA realNfcA;
    // Android's default NfcA timeout, in ms.
    private int timeout = 618;

    @Implementation
    @Override
    protected void connect() throws IOException {
        present();
        super.connect();
    }

    @Implementation
    protected byte[] transceive(byte[] data) throws IOException {
        if (!isConnected()) {
            throw new IllegalStateException("Call connect() first!");
        }
        byte[] reply = present().answer(data);
        if (reply == null) {
            throw new IOException("Transceive failed");
        }
        return reply;
    }

    @Implementation
    protected void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Implementation
    protected int getTimeout() {
        return timeout;
    }

    @Implementation
    protected int getMaxTransceiveLength() {
        return 253;
    }

    private StandInTag present() throws TagLostException {
        StandInTag tag = StandInTag.find(realNfcA.getTag().getId());
        if (tag == null || !tag.inField()) {
            throw new TagLostException("Tag was lost.");
        }
        return tag;
    }
}
