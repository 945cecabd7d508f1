package nfc.reader;

/**
 * The configuration bits the write tabs set: the lock bits of page DA byte 0 and the
 * tamper-status-to-EEPROM bit of page DA byte 3, each with its off / on values (the values the
 * Config tab reads back).
 */
public class ConfigBits {

    // Masks of page DA byte 0: user data, configure section, time stamp and key locks.
    public static final byte USER_DATA_LOCK = (byte) 0x80;
    public static final byte CONFIGURE_SECTION_LOCK = 0x40;
    public static final byte TIME_STAMP_LOCK = 0x20;
    public static final byte KEY_LOCK = 0x10;
    // Off / on values of those locks.
    public static final byte USER_DATA_LOCK_OFF = 0x00;
    /**
     * The cast is needed because 0x80 is above the byte range; as a byte it is -128.
     */
    public static final byte USER_DATA_LOCK_ON = (byte) 0x80;
    public static final byte CONFIGURE_SECTION_LOCK_OFF = 0x00;
    /**
     * Each ON value equals its mask, so writeBits(page, 0, MASK, ON) sets only that bit and OFF
     * clears it.
     */
    public static final byte CONFIGURE_SECTION_LOCK_ON = 0x40;
    public static final byte TIME_STAMP_LOCK_OFF = 0x00;
    public static final byte TIME_STAMP_LOCK_ON = 0x20;
    public static final byte KEY_LOCK_OFF = 0x00;
    public static final byte KEY_LOCK_ON = 0x10;
    // Mask of page DA byte 3 for "tamper updates to EEPROM", and its off / on values.
    public static final byte TAMPER_TO_EEPROM = 0x02;
    public static final byte TAMPER_TO_EEPROM_OFF = 0x00;
    public static final byte TAMPER_TO_EEPROM_ON = 0x02;
}
