package nfc.reader.data;

/**
 * Table of the NFC Forum tag types.
 */
public class TagTypes {

    public static TagTypes instance;

    /**
     * An inner, non-static class, so each TagType needs an enclosing TagTypes object. All fields
     * are display strings, stored as given without null checks.
     */
    public class TagType {

        public final String name;
        public final String technology;
        public final String standard;
        public final String speed;
        public final String memory;
        public final String access;
        public final String cost;
        public final String examples;

        public TagType(String name, String technology, String standard, String speed, String memory,
                       String access, String cost, String examples) {
            this.name = name;
            this.technology = technology;
            this.standard = standard;
            this.speed = speed;
            this.memory = memory;
            this.access = access;
            this.cost = cost;
            this.examples = examples;
        }
    }
}
