package nfc.reader.data;

/**
 * Table of IC manufacturer codes (first UID byte of ISO/IEC 14443 tags).
 */
public class Manufacturers {

    public static Manufacturers instance;

    /**
     * An inner, non-static class: each Manufacturer needs an enclosing Manufacturers object to be
     * created.
     */
    public class Manufacturer {

        public final int code;
        public final String name;
        public final String country;

        public Manufacturer(int code, String name, String country) {
            this.code = code;
            this.name = name;
            this.country = country;
        }
    }
}
