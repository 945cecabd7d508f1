/*
 * Turns the position of a TID string inside an EPC string into two bytes, a byte position and a
 * bit value; a TID of "NONE" gives {0, 0}.
 */
package app.nfc.tag;

public class AddressEncoder {

    public static byte[] encodeAddress(String epc, String tid) {
        if(tid.equals("NONE")){
            byte[] address = {0x00, 0x00};
            return address;
        }
        byte[] result = new byte[2];
        int tid_pos = epc.indexOf(tid);
        int len = tid.length();
        int bitLen = tid_pos + len + 2;
        int bytepos;
        int bit;
        // Example: TID "CD" at index 2 of "ABCDEF" gives 2+2+2+7 = 13, so 13/4 = 3 remainder 1,
        // and the remainder branch returns {7, 0}.
        bitLen = bitLen + 7;
        bytepos = bitLen/4;
        bit = bitLen%4;
        if(bit > 0){
            bytepos = bytepos + 4;
            bit = bit - 1;
        }else{
            bytepos = bytepos + 3;
            bit = bit + 3;
        }
        result[0] = (byte) bytepos;
        result[1] = (byte) bit;
        return result;
    }

}
