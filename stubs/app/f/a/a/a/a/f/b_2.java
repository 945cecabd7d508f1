// Stands in for the shortened table of configuration bits: the lock bits of page DA byte 0 and
// the tamper-status-to-EEPROM bit of page DA byte 3, each with its off/on values (the values the
// Config tab reads back).
package f.a.a.a.a.f;

public class b_2 {

    // Masks of page DA byte 0: user data, configure section, time stamp and key locks.
    public static final byte c = (byte) 0x80;
    public static final byte d = 0x40;
    public static final byte e = 0x20;
    public static final byte f_3 = 0x10;
    // Off / on values of those locks.
    public static final byte g = 0x00;
    public static final byte h = (byte) 0x80;
    public static final byte i = 0x00;
    public static final byte j = 0x40;
    public static final byte k = 0x00;
    public static final byte l = 0x20;
    public static final byte m = 0x00;
    public static final byte n = 0x10;
    // Mask of page DA byte 3 for "tamper updates to EEPROM", and its off / on values.
    public static final byte o = 0x02;
    public static final byte p = 0x00;
    public static final byte q = 0x02;
}
