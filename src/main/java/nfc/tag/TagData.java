package nfc.tag;

/**
 * Type of TagTechnologyReader.tag; the driver keeps the tapped android.nfc.Tag in its own field of
 * that name instead.
 */
public class TagData {
}
