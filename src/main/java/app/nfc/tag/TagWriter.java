/*
 * Prepares and sends page writes through the shared TagDriver. splitToBlocks cuts data into 4-byte
 * blocks and passes each block to b0.H together with consecutive page numbers starting at
 * startPage. writePages then sends each resulting array with transceive in order and ignores the
 * replies. It calls finish twice and returns the second result.
 */
package app.nfc.tag;

import c.t.b0;

import nfc.reader.TagDriver;

import java.util.Arrays;

public class TagWriter {

    public final TagDriver reader;
    public static TagWriter instance;

    public TagWriter() {
        reader = TagDriver.getInstance();
        reader.timeout = 2000;
    }

    public boolean writePages(byte[][] data) {
        int counter = 0;
        boolean result;
        reader.timeout = 2000;
        while(counter < data.length) {
            reader.transceive(data[counter]);
            counter++;
        }
        reader.finish();
        result = reader.finish();
        return result;
    }

    public byte [][] splitToBlocks(byte[] data_array, int startPage){
        // a trailing partial block is padded with zeros
        int blocks = (data_array.length + 3)/4;
        // Example: 10 bytes starting at page 4 give (10+3)/4 = 3 blocks for pages 4, 5 and 6, the
        // last holding bytes 8-9 then two zeros; an empty array gives no blocks.
        byte [][] wData = new byte[blocks][];
        int i = 0;
        while(i < blocks) {
            int start = 4*i;
            int stop = 4*(i+1);
            byte[] tmp;
            if(start+4 > data_array.length){
                tmp = new byte [4];
                System.arraycopy(data_array,i*4,tmp,0,data_array.length-i*4);
                wData[i] = b0.H(startPage+i, tmp);
            }else{
                wData[i] = b0.H(startPage+i, Arrays.copyOfRange(data_array, start, stop));
            }
            i++;
        }
        return wData;
    }

    public static TagWriter getInstance() {
        if (instance == null) {
            instance = new TagWriter();
        }
        return instance;
    }
}
