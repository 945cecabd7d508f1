/*
 * Holds a nullable key byte array and IV byte array together.
 */
package app.model.spec;

import androidx.annotation.Nullable;

public class ByteBlobPair {

    @Nullable
    public byte[] keyBytes, ivBytes;

    public ByteBlobPair() {
    }

}
