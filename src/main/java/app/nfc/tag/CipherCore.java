/*
 * Implements AES-128 on 128-bit blocks held as four big-endian ints, and on top of it an OCB-style
 * authenticated mode with no associated data. The mode turns up to fifteen full blocks plus one
 * partial block into ciphertext or plaintext and returns a 32-bit tag word. processBlocks drives
 * the work: it derives the L values and the nonce-based starting offset with processBlock and
 * doubleBlock. It then walks the blocks, calling processBlock once per full block, once for the
 * partial-block pad and once for the tag. processBlock rebuilds both round-key schedules into the
 * shared keys field on each call. Results go into caller-supplied arrays, and a partial last
 * message row is padded in place.
 */
package app.nfc.tag;

/**
 * Every method works on int arrays whose element 0 is the most significant 32 bits of a 128-bit
 * value.
 */
public class CipherCore {

    public static CipherCore instance;
    /**
     * Replaced by each processBlock call with a fresh encryption and decryption schedule, so after
     * a call it holds the schedule of the last key used; nothing is carried between calls.
     */
    public final KeyState keys = new KeyState();

    /**
     * AES-128: encrypts (decrypt == 0) or decrypts one block of four words with a key of four words.
     */
    public final void processBlock(int[] key, int[] input, byte decrypt, int[] output) {
        // Input and key are copied into byte buffers before anything is written to output, so
        // output may be the same array as input or key.
        byte[] buffer = new byte[16];
        byte[] keyByte = new byte[16];
        byte[] outBuffer = new byte[16];

        final byte BLOCKSIZE = 16;

        // word->byte
        // keyByte: Key
        for (int i = 0; i < BLOCKSIZE / 4; i++) {
            // Big-endian split: an input word 0x01020304 becomes buffer bytes 01, 02, 03, 04.
            buffer[i * 4 + 0] = (byte) ((input[i] >>> 24) & 0xFF);
            buffer[i * 4 + 1] = (byte) ((input[i] >>> 16) & 0xFF);
            buffer[i * 4 + 2] = (byte) ((input[i] >>> 8) & 0xFF);
            buffer[i * 4 + 3] = (byte) ((input[i] >>> 0) & 0xFF);

            // key
            keyByte[i * 4 + 0] = (byte) ((key[i] >>> 24) & 0xFF);
            keyByte[i * 4 + 1] = (byte) ((key[i] >>> 16) & 0xFF);
            keyByte[i * 4 + 2] = (byte) ((key[i] >>> 8) & 0xFF);
            keyByte[i * 4 + 3] = (byte) ((key[i] >>> 0) & 0xFF);
        }

        byte[] sBox = KeyState.sBox;

        // key schedule (encryption round keys)
        keys.keyWords = 4;
        // Fixed AES-128 sizes: 4 key words, 10 rounds and 4 × (10 + 1) = 44 round-key words; both
        // arrays are newly allocated on each call.
        keys.rounds = 10;
        keys.totalWords = 44;
        keys.encryptKey = new int[44];
        keys.decryptKey = new int[44];

        int word;
        for (word = 0; word < keys.keyWords; word++) {
            // The first byte needs no & 0xFF because shifting it left by 24 pushes its
            // sign-extension bits out of the int.
            keys.encryptKey[word] = (keyByte[word * 4] << 24) | ((keyByte[word * 4 + 1] & 0xFF) << 16)
                    | ((keyByte[word * 4 + 2] & 0xFF) << 8) | (keyByte[word * 4 + 3] & 0xFF);
        }

        // countdown starts at 0, so word 4 takes the RotWord branch; it is reset to 4 and
        // decremented after each word, so words 4, 8, ..., 40 take that branch and rconIndex runs
        // 0 to 9.
        int countdown = 0;
        int rconIndex = 0;
        for (; word < keys.totalWords; word++, countdown--) {
            int temp = keys.encryptKey[word - 1];
            // The rotation and substitution happen in one expression: bytes b0 b1 b2 b3 of temp
            // become S(b1) S(b2) S(b3) S(b0). The top term needs no mask because << 24 discards
            // the sign bits.
            if (countdown == 0) {
                countdown = keys.keyWords;
                // RotWord, SubWord, Rcon
                temp = ((sBox[(temp >>> 16) & 0xFF] << 24)
                        | ((sBox[(temp >>> 8) & 0xFF] & 0xFF) << 16)
                        | ((sBox[temp & 0xFF] & 0xFF) << 8)
                        | (sBox[temp >>> 24] & 0xFF)) ^ KeyState.rcon[rconIndex];
                rconIndex++;
            } else if (keys.keyWords == 8 && countdown == 4) {
                // SubWord
                temp = (sBox[temp >>> 24] << 24)
                        | ((sBox[(temp >>> 16) & 0xFF] & 0xFF) << 16)
                        | ((sBox[(temp >>> 8) & 0xFF] & 0xFF) << 8)
                        | (sBox[temp & 0xFF] & 0xFF);
            }
            // Each new word is the previous word, transformed or not, xor the word four positions
            // back.
            keys.encryptKey[word] = temp ^ keys.encryptKey[word - keys.keyWords];
        }

        // decryption round keys, in reverse round order
        int[] decTable0 = KeyState.decTable0;
        int[] decTable1 = KeyState.decTable1;
        int[] decTable2 = KeyState.decTable2;
        int[] decTable3 = KeyState.decTable3;

        // src starts at the last round key (words 40 to 43), which becomes decryptKey 0 to 3
        // unchanged.
        int src = keys.rounds * 4;
        keys.decryptKey[0] = keys.encryptKey[src];
        keys.decryptKey[1] = keys.encryptKey[src + 1];
        keys.decryptKey[2] = keys.encryptKey[src + 2];
        keys.decryptKey[3] = keys.encryptKey[src + 3];
        src -= 4;
        int dst = 4;
        // Round keys 9 down to 1 are passed byte by byte through sBox and then the decTable
        // lookups, the same tables the decryption rounds use. This lets them be xored in after
        // those lookups. dst climbs by 4 while src falls by 4.
        for (int round = 1; round < keys.rounds; round++) {
            for (int n = 0; n < 4; n++) {
                int w = keys.encryptKey[src + n];
                keys.decryptKey[dst + n] = decTable0[sBox[w >>> 24] & 0xFF]
                        ^ decTable1[sBox[(w >>> 16) & 0xFF] & 0xFF]
                        ^ decTable2[sBox[(w >>> 8) & 0xFF] & 0xFF]
                        ^ decTable3[sBox[w & 0xFF] & 0xFF];
            }
            dst += 4;
            src -= 4;
        }
        // After the loop src is 0, so the original cipher key closes the decryption schedule
        // unchanged.
        keys.decryptKey[dst] = keys.encryptKey[src];
        keys.decryptKey[dst + 1] = keys.encryptKey[src + 1];
        keys.decryptKey[dst + 2] = keys.encryptKey[src + 2];
        keys.decryptKey[dst + 3] = keys.encryptKey[src + 3];

        // Any nonzero decrypt value selects decryption.
        if (decrypt == 0) {
            // Encryption
            int[] encTable0 = KeyState.encTable0;
            int[] encTable1 = KeyState.encTable1;
            int[] encTable2 = KeyState.encTable2;
            int[] encTable3 = KeyState.encTable3;

            // Repack the bytes big-endian and xor in the first round key.
            int s0 = ((buffer[0] << 24) | ((buffer[1] & 0xFF) << 16) | ((buffer[2] & 0xFF) << 8) | (buffer[3] & 0xFF))
                    ^ keys.encryptKey[0];
            int s1 = ((buffer[4] << 24) | ((buffer[5] & 0xFF) << 16) | ((buffer[6] & 0xFF) << 8) | (buffer[7] & 0xFF))
                    ^ keys.encryptKey[1];
            int s2 = ((buffer[8] << 24) | ((buffer[9] & 0xFF) << 16) | ((buffer[10] & 0xFF) << 8) | (buffer[11] & 0xFF))
                    ^ keys.encryptKey[2];
            int s3 = ((buffer[12] << 24) | ((buffer[13] & 0xFF) << 16) | ((buffer[14] & 0xFF) << 8) | (buffer[15] & 0xFF))
                    ^ keys.encryptKey[3];

            int k = 0;
            // Nine table rounds. Each new word takes its top byte from its own column and its
            // lower bytes from the next three columns, which performs the row shift. t0 to t2 hold
            // results so that s3, computed last, still reads the old s0 to s2.
            for (int round = 1; round < keys.rounds; round++) {
                k += 4;
                int t0 = encTable0[s0 >>> 24] ^ encTable1[(s1 >>> 16) & 0xFF]
                        ^ encTable2[(s2 >>> 8) & 0xFF] ^ encTable3[s3 & 0xFF] ^ keys.encryptKey[k];
                int t1 = encTable0[s1 >>> 24] ^ encTable1[(s2 >>> 16) & 0xFF]
                        ^ encTable2[(s3 >>> 8) & 0xFF] ^ encTable3[s0 & 0xFF] ^ keys.encryptKey[k + 1];
                int t2 = encTable0[s2 >>> 24] ^ encTable1[(s3 >>> 16) & 0xFF]
                        ^ encTable2[(s0 >>> 8) & 0xFF] ^ encTable3[s1 & 0xFF] ^ keys.encryptKey[k + 2];
                s3 = encTable0[s3 >>> 24] ^ encTable1[(s0 >>> 16) & 0xFF]
                        ^ encTable2[(s1 >>> 8) & 0xFF] ^ encTable3[s2 & 0xFF] ^ keys.encryptKey[k + 3];
                s0 = t0;
                s1 = t1;
                s2 = t2;
            }

            // last round
            k += 4;
            // After nine rounds plus this step k is 40, so the final round uses words 40 to 43 and
            // applies only sBox, with no table mixing.
            int w = keys.encryptKey[k];
            // The byte cast keeps only the low 8 bits, so the shifted key word needs no mask; for
            // byte 1 only bits 23 to 16 of w survive.
            outBuffer[0] = (byte) (sBox[s0 >>> 24] ^ (w >>> 24));
            outBuffer[1] = (byte) (sBox[(s1 >>> 16) & 0xFF] ^ (w >>> 16));
            outBuffer[2] = (byte) (sBox[(s2 >>> 8) & 0xFF] ^ (w >>> 8));
            outBuffer[3] = (byte) (w ^ sBox[s3 & 0xFF]);
            w = keys.encryptKey[k + 1];
            outBuffer[4] = (byte) (sBox[s1 >>> 24] ^ (w >>> 24));
            outBuffer[5] = (byte) (sBox[(s2 >>> 16) & 0xFF] ^ (w >>> 16));
            outBuffer[6] = (byte) (sBox[(s3 >>> 8) & 0xFF] ^ (w >>> 8));
            outBuffer[7] = (byte) (w ^ sBox[s0 & 0xFF]);
            w = keys.encryptKey[k + 2];
            outBuffer[8] = (byte) (sBox[s2 >>> 24] ^ (w >>> 24));
            outBuffer[9] = (byte) (sBox[(s3 >>> 16) & 0xFF] ^ (w >>> 16));
            outBuffer[10] = (byte) (sBox[(s0 >>> 8) & 0xFF] ^ (w >>> 8));
            outBuffer[11] = (byte) (w ^ sBox[s1 & 0xFF]);
            w = keys.encryptKey[k + 3];
            outBuffer[12] = (byte) (sBox[s3 >>> 24] ^ (w >>> 24));
            outBuffer[13] = (byte) (sBox[(s0 >>> 16) & 0xFF] ^ (w >>> 16));
            outBuffer[14] = (byte) (sBox[(s1 >>> 8) & 0xFF] ^ (w >>> 8));
            outBuffer[15] = (byte) (w ^ sBox[s2 & 0xFF]);
        } else {
            // Decryption
            byte[] invSBox = KeyState.invSBox;

            // Same repacking, but with the reversed schedule, so decryptKey 0 to 3 is the last
            // encryption round key.
            int s0 = ((buffer[0] << 24) | ((buffer[1] & 0xFF) << 16) | ((buffer[2] & 0xFF) << 8) | (buffer[3] & 0xFF))
                    ^ keys.decryptKey[0];
            int s1 = ((buffer[4] << 24) | ((buffer[5] & 0xFF) << 16) | ((buffer[6] & 0xFF) << 8) | (buffer[7] & 0xFF))
                    ^ keys.decryptKey[1];
            int s2 = ((buffer[8] << 24) | ((buffer[9] & 0xFF) << 16) | ((buffer[10] & 0xFF) << 8) | (buffer[11] & 0xFF))
                    ^ keys.decryptKey[2];
            int s3 = ((buffer[12] << 24) | ((buffer[13] & 0xFF) << 16) | ((buffer[14] & 0xFF) << 8) | (buffer[15] & 0xFF))
                    ^ keys.decryptKey[3];

            int k = 0;
            // Mirror of the encryption rounds: the lower bytes come from the previous columns (s3,
            // s2, s1 for word 0), which undoes the row shift.
            for (int round = 1; round < keys.rounds; round++) {
                k += 4;
                int t0 = decTable0[s0 >>> 24] ^ decTable1[(s3 >>> 16) & 0xFF]
                        ^ decTable2[(s2 >>> 8) & 0xFF] ^ decTable3[s1 & 0xFF] ^ keys.decryptKey[k];
                int t1 = decTable0[s1 >>> 24] ^ decTable1[(s0 >>> 16) & 0xFF]
                        ^ decTable2[(s3 >>> 8) & 0xFF] ^ decTable3[s2 & 0xFF] ^ keys.decryptKey[k + 1];
                int t2 = decTable0[s2 >>> 24] ^ decTable1[(s1 >>> 16) & 0xFF]
                        ^ decTable2[(s0 >>> 8) & 0xFF] ^ decTable3[s3 & 0xFF] ^ keys.decryptKey[k + 2];
                s3 = decTable0[s3 >>> 24] ^ decTable1[(s2 >>> 16) & 0xFF]
                        ^ decTable2[(s1 >>> 8) & 0xFF] ^ decTable3[s0 & 0xFF] ^ keys.decryptKey[k + 3];
                s0 = t0;
                s1 = t1;
                s2 = t2;
            }

            // last round
            k += 4;
            // k is 40 here as well; the last step uses invSBox and ends with the original cipher
            // key.
            int w = keys.decryptKey[k];
            outBuffer[0] = (byte) (invSBox[s0 >>> 24] ^ (w >>> 24));
            outBuffer[1] = (byte) (invSBox[(s3 >>> 16) & 0xFF] ^ (w >>> 16));
            outBuffer[2] = (byte) (invSBox[(s2 >>> 8) & 0xFF] ^ (w >>> 8));
            outBuffer[3] = (byte) (w ^ invSBox[s1 & 0xFF]);
            w = keys.decryptKey[k + 1];
            outBuffer[4] = (byte) (invSBox[s1 >>> 24] ^ (w >>> 24));
            outBuffer[5] = (byte) (invSBox[(s0 >>> 16) & 0xFF] ^ (w >>> 16));
            outBuffer[6] = (byte) (invSBox[(s3 >>> 8) & 0xFF] ^ (w >>> 8));
            outBuffer[7] = (byte) (w ^ invSBox[s2 & 0xFF]);
            w = keys.decryptKey[k + 2];
            outBuffer[8] = (byte) (invSBox[s2 >>> 24] ^ (w >>> 24));
            outBuffer[9] = (byte) (invSBox[(s1 >>> 16) & 0xFF] ^ (w >>> 16));
            outBuffer[10] = (byte) (invSBox[(s0 >>> 8) & 0xFF] ^ (w >>> 8));
            outBuffer[11] = (byte) (w ^ invSBox[s3 & 0xFF]);
            w = keys.decryptKey[k + 3];
            outBuffer[12] = (byte) (invSBox[s3 >>> 24] ^ (w >>> 24));
            outBuffer[13] = (byte) (invSBox[(s2 >>> 16) & 0xFF] ^ (w >>> 16));
            outBuffer[14] = (byte) (invSBox[(s1 >>> 8) & 0xFF] ^ (w >>> 8));
            outBuffer[15] = (byte) (w ^ invSBox[s0 & 0xFF]);
        }

        // byte->word
        for (int i = 0; i < BLOCKSIZE / 4; i++) {
            // Rebuild each output word big-endian; each 0xff mask stops a negative byte from
            // sign-extending over the bits already placed.
            output[i] = 0x000000ff & outBuffer[4 * i];
            output[i] = (output[i] << 8) | (0x000000ff & outBuffer[4 * i + 1]);
            output[i] = (output[i] << 8) | (0x000000ff & outBuffer[4 * i + 2]);
            output[i] = (output[i] << 8) | (0x000000ff & outBuffer[4 * i + 3]);
        }
    }

    /**
     * Encrypts or decrypts the message blocks with AES-128 and returns the first word of the MAC.
     */
    public int processBlocks(int[][] messageByte, int[] cmacKey, int[] init_vect,
                              byte lengthInfo, byte sigma, byte decryptFlag,
                              int[][] cipherByte) {
        final int BLOCKSIZE = 4;

        // buffer
        int[] tempA = new int[BLOCKSIZE];
        // Work arrays: tempF holds L, the cipher of the zero block. dataSigma, temp and stateA
        // hold L doubled once, twice and three times. stateB first holds the enciphered nonce,
        // then the checksum. X is the running offset, and tempE holds each block-cipher output and
        // finally the tag block.
        int[] tempE = new int[BLOCKSIZE];
        int[] tempF = new int[BLOCKSIZE];
        int[] dataSigma = new int[BLOCKSIZE];
        int[] temp = new int[BLOCKSIZE];
        int[] stateA = new int[BLOCKSIZE];
        int[] stateB = new int[BLOCKSIZE];
        int[] blockIn = new int[BLOCKSIZE];
        int[] lastPad = new int[BLOCKSIZE];
        int[] PCBC = new int[BLOCKSIZE + 2];
        int[] SK = new int[BLOCKSIZE / 2];
        int[] M_last = new int[BLOCKSIZE];
        int[] X = new int[BLOCKSIZE];
        int[] Y = new int[BLOCKSIZE];

        // zero block
        for (int i = 0; i < BLOCKSIZE; i++) {
            tempE[i] = 0x00000000;
        }
        // upper nibble: number of full blocks, lower nibble: bytes in the last block
        byte byte_div = (byte) ((lengthInfo & 0xff) >>> 4);
        // For example, lengthInfo 0x25 means two full blocks then 5 bytes. The & 0xff before >>> 4
        // turns a negative byte such as 0xF3 into 15 rather than a wrapped value.
        byte byte_mod = (byte) (lengthInfo & 0x0f);
        // At most 15 full blocks and 15 trailing bytes can be described; messageByte and
        // cipherByte need byte_div rows, plus one more when there are trailing bytes.
        int hasRemainderBytes = (byte_mod != 0) ? 1 : 0;

        // L = AES(K, 0)
        processBlock(cmacKey, tempE, (byte) 0, tempF);

        // L1 = L * 2
        doubleBlock(tempF, dataSigma);

        // L2 = L1 * 2
        doubleBlock(dataSigma, temp);

        // L3 = L2 * 2
        doubleBlock(temp, stateA);

        // Encryption IV
        processBlock(cmacKey, init_vect, (byte) 0, stateB);

        // encrypted IV shifted left by 8 bits
        for (int i = 0; i < BLOCKSIZE / 2; i++) {
            // SK holds bits 8 to 71 of the enciphered nonce: each word takes its own low 24 bits
            // and the top byte of the next. For example, 0x11223344 and 0x55667788 give SK[0] =
            // 0x22334455.
            SK[i] = (stateB[i] << 8) | (stateB[i + 1] >>> 24);
        }

        // PCBC: encrypted IV followed by its first two words xor the shifted ones
        for (int i = 0; i < BLOCKSIZE; i++) {
            // PCBC becomes a 192-bit stretch: the enciphered nonce, then its first 64 bits xor
            // those same 64 bits taken 8 bits later.
            PCBC[i] = stateB[i];
        }
        PCBC[BLOCKSIZE] = stateB[0] ^ SK[0];
        PCBC[BLOCKSIZE + 1] = stateB[1] ^ SK[1];

        // Y: 128 bits of PCBC starting at bit sigma
        if (sigma == 0) {
            // sigma is a bit offset into PCBC; Y is the 128-bit window starting there, and offset
            // 0 is the first four words.
            for (int i = 0; i < BLOCKSIZE; i++) {
                Y[i] = PCBC[i];
            }
        } else if (sigma < 32) {
            // For offsets 1 to 31, each word joins its own bits shifted left with the top sigma
            // bits of the next word; sigma 8 gives Y[0] = PCBC[0] << 8 | PCBC[1] >>> 24. Offsets 0
            // and 32 are split out because Java masks int shift counts to 5 bits, so >>> 32 would
            // not clear the word.
            for (int i = 0; i < BLOCKSIZE; i++) {
                Y[i] = (PCBC[i] << sigma) | (PCBC[i + 1] >>> (32 - sigma));
            }
        } else if (sigma == 32) {
            for (int i = 0; i < BLOCKSIZE; i++) {
                // An offset of exactly 32 is a plain one-word step.
                Y[i] = PCBC[i + 1];
            }
        } else {
            for (int i = 0; i < BLOCKSIZE; i++) {
                // Above 32 the window starts in word 1 and shifts by sigma - 32; sigma 40 shifts
                // by 8 and pulls 8 bits from two words on.
                Y[i] = (PCBC[i + 1] << (sigma - 32)) | (PCBC[i + 2] >>> (32 - (sigma - 32)));
            }
        }

        // X
        for (int i = 0; i < BLOCKSIZE; i++) {
            // X, the running offset, starts at the selected window.
            X[i] = Y[i];
        }

        // T
        for (int i = 0; i < BLOCKSIZE; i++) {
            // stateB is reused as the plaintext checksum, so it must start at zero.
            stateB[i] = 0x00000000;
        }

        // Full blocks
        int i;
        // i is declared outside the loop because afterwards i == byte_div is the row of the
        // partial last block.
        for (i = 0; i < byte_div; i++) {
            // L_ntz(i + 1) of RFC 7253: L2 for odd block numbers, L3 for the others, doubled once
            // more for each further trailing zero of the block number
            for (int j = 0; j < BLOCKSIZE; j++) {
                // Blocks 1, 3, 5 (i even) use temp. Block 2 uses stateA as is, block 4 doubles it
                // once, block 8 twice, and block 12 once, one doubling per trailing zero beyond
                // the first.
                tempA[j] = (i % 2 == 0) ? temp[j] : stateA[j];
            }
            // doubleBlock writes into blockIn and the result is copied back, because doubleBlock
            // cannot write into the array it reads.
            for (int n = i + 1; n % 4 == 0; n /= 2) {
                doubleBlock(tempA, blockIn);
                for (int j = 0; j < BLOCKSIZE; j++) {
                    tempA[j] = blockIn[j];
                }
            }

            for (int j = 0; j < BLOCKSIZE; j++) {
                // The offset accumulates: after block i, X is the start window xor every L value
                // used so far.
                X[j] ^= tempA[j];
            }
            // In encrypt mode messageByte holds plaintext and cipherByte receives ciphertext. In
            // decrypt mode the roles swap, so both branches fold plaintext into the checksum.
            if (decryptFlag == 0) {     // Encrypt
                // X xor Mi
                for (int j = 0; j < BLOCKSIZE; j++) {
                    blockIn[j] = X[j] ^ messageByte[i][j];
                }

                // Key
                processBlock(cmacKey, blockIn, (byte) 0x00, tempE);

                // Ci
                for (int j = 0; j < BLOCKSIZE; j++) {
                    // C = X xor E(X xor M): the offset is applied on both sides of the block
                    // cipher.
                    cipherByte[i][j] = X[j] ^ tempE[j];
                }

                // T out
                for (int j = 0; j < BLOCKSIZE; j++) {
                    // The checksum takes the plaintext block.
                    stateB[j] ^= messageByte[i][j];
                }
            } else {  // Decrypt
                // X xor Mi
                for (int j = 0; j < BLOCKSIZE; j++) {
                    blockIn[j] = X[j] ^ messageByte[i][j];
                }

                // Key
                processBlock(cmacKey, blockIn, (byte) 0x01, tempE);

                // Ci
                for (int j = 0; j < BLOCKSIZE; j++) {
                    // Same form with AES decryption, which recovers the plaintext block that was
                    // enciphered under this offset.
                    cipherByte[i][j] = X[j] ^ tempE[j];
                }

                // T out
                for (int j = 0; j < BLOCKSIZE; j++) {
                    // The checksum takes the recovered plaintext now in cipherByte.
                    stateB[j] ^= cipherByte[i][j];
                }
            }
        }

        // The partial block is not passed through the block cipher; it is xored with a pad made by
        // enciphering the offset xor L.
        if (hasRemainderBytes != 0) {  // Lastブロック
            // X xor L
            for (int j = 0; j < BLOCKSIZE; j++) {
                // X now holds the final offset, which the tag step below also uses.
                X[j] ^= tempF[j];
            }

            // Key
            processBlock(cmacKey, X, (byte) 0x00, lastPad);

            // mask3 keeps the first byte_mod bytes of the block, and comp_value0 sets 0x80 in the
            // byte just after them; both start as zero.
            int[] mask3 = new int[BLOCKSIZE];
            int[] comp_value0 = new int[BLOCKSIZE];

            // Mask/FillByte
            switch (byte_mod) {
                // For byte_mod 5, mask3 keeps all of word 0 and the top byte of word 1, and the
                // fill byte lands in the second byte of word 1, giving m0..m4, 80, 00....
                case 0x01: // Mask
                    mask3[0] = 0xFF000000;
                    mask3[1] = 0x00000000;
                    mask3[2] = 0x00000000;
                    mask3[3] = 0x00000000;
                    break;

                case 0x02: // Mask
                    mask3[0] = 0xFFFF0000;
                    mask3[1] = 0x00000000;
                    mask3[2] = 0x00000000;
                    mask3[3] = 0x00000000;
                    break;

                case 0x03: // Mask
                    mask3[0] = 0xFFFFFF00;
                    mask3[1] = 0x00000000;
                    mask3[2] = 0x00000000;
                    mask3[3] = 0x00000000;
                    break;

                case 0x04: // Mask
                    mask3[0] = 0xFFFFFFFF;
                    mask3[1] = 0x00000000;
                    mask3[2] = 0x00000000;
                    mask3[3] = 0x00000000;
                    break;

                case 0x05: // Mask
                    mask3[0] = 0xFFFFFFFF;
                    mask3[1] = 0xFF000000;
                    mask3[2] = 0x00000000;
                    mask3[3] = 0x00000000;
                    break;

                case 0x06: // Mask
                    mask3[0] = 0xFFFFFFFF;
                    mask3[1] = 0xFFFF0000;
                    mask3[2] = 0x00000000;
                    mask3[3] = 0x00000000;
                    break;

                case 0x07: // Mask
                    mask3[0] = 0xFFFFFFFF;
                    mask3[1] = 0xFFFFFF00;
                    mask3[2] = 0x00000000;
                    mask3[3] = 0x00000000;
                    break;

                case 0x08: // Mask
                    mask3[0] = 0xFFFFFFFF;
                    mask3[1] = 0xFFFFFFFF;
                    mask3[2] = 0x00000000;
                    mask3[3] = 0x00000000;
                    break;

                case 0x09: // Mask
                    mask3[0] = 0xFFFFFFFF;
                    mask3[1] = 0xFFFFFFFF;
                    mask3[2] = 0xFF000000;
                    mask3[3] = 0x00000000;
                    break;

                case 0x0a: // Mask
                    mask3[0] = 0xFFFFFFFF;
                    mask3[1] = 0xFFFFFFFF;
                    mask3[2] = 0xFFFF0000;
                    mask3[3] = 0x00000000;
                    break;

                case 0x0b: // Mask
                    mask3[0] = 0xFFFFFFFF;
                    mask3[1] = 0xFFFFFFFF;
                    mask3[2] = 0xFFFFFF00;
                    mask3[3] = 0x00000000;
                    break;

                case 0x0c: // Mask
                    mask3[0] = 0xFFFFFFFF;
                    mask3[1] = 0xFFFFFFFF;
                    mask3[2] = 0xFFFFFFFF;
                    mask3[3] = 0x00000000;
                    break;

                case 0x0d: // Mask
                    mask3[0] = 0xFFFFFFFF;
                    mask3[1] = 0xFFFFFFFF;
                    mask3[2] = 0xFFFFFFFF;
                    mask3[3] = 0xFF000000;
                    break;

                case 0x0e: // Mask
                    mask3[0] = 0xFFFFFFFF;
                    mask3[1] = 0xFFFFFFFF;
                    mask3[2] = 0xFFFFFFFF;
                    mask3[3] = 0xFFFF0000;
                    break;

                case 0x0f: // Mask
                    mask3[0] = 0xFFFFFFFF;
                    mask3[1] = 0xFFFFFFFF;
                    mask3[2] = 0xFFFFFFFF;
                    mask3[3] = 0xFFFFFF00;
                    break;

                default:
                    break;
            }

            // byte_mod is 1 to 15 here, since it is a low nibble and this branch needs it nonzero,
            // so every reachable value has a case.
            switch (byte_mod) {
                // The fill byte sits at byte index byte_mod; counts 4, 8 and 12 fill a whole word,
                // so the 0x80 moves to the top of the next word.
                case 0x01: // FillByte
                    comp_value0[0] = 0x00800000;
                    comp_value0[1] = 0x00000000;
                    comp_value0[2] = 0x00000000;
                    comp_value0[3] = 0x00000000;
                    break;

                case 0x02: // FillByte
                    comp_value0[0] = 0x00008000;
                    comp_value0[1] = 0x00000000;
                    comp_value0[2] = 0x00000000;
                    comp_value0[3] = 0x00000000;
                    break;

                case 0x03: // FillByte
                    comp_value0[0] = 0x00000080;
                    comp_value0[1] = 0x00000000;
                    comp_value0[2] = 0x00000000;
                    comp_value0[3] = 0x00000000;
                    break;

                case 0x04: // FillByte
                    comp_value0[0] = 0x00000000;
                    comp_value0[1] = 0x80000000;
                    comp_value0[2] = 0x00000000;
                    comp_value0[3] = 0x00000000;
                    break;

                case 0x05: // FillByte
                    comp_value0[0] = 0x00000000;
                    comp_value0[1] = 0x00800000;
                    comp_value0[2] = 0x00000000;
                    comp_value0[3] = 0x00000000;
                    break;

                case 0x06: // FillByte
                    comp_value0[0] = 0x00000000;
                    comp_value0[1] = 0x00008000;
                    comp_value0[2] = 0x00000000;
                    comp_value0[3] = 0x00000000;
                    break;

                case 0x07: // FillByte
                    comp_value0[0] = 0x00000000;
                    comp_value0[1] = 0x00000080;
                    comp_value0[2] = 0x00000000;
                    comp_value0[3] = 0x00000000;
                    break;

                case 0x08: // FillByte
                    comp_value0[0] = 0x00000000;
                    comp_value0[1] = 0x00000000;
                    comp_value0[2] = 0x80000000;
                    comp_value0[3] = 0x00000000;
                    break;

                case 0x09: // FillByte
                    comp_value0[0] = 0x00000000;
                    comp_value0[1] = 0x00000000;
                    comp_value0[2] = 0x00800000;
                    comp_value0[3] = 0x00000000;
                    break;

                case 0x0a: // FillByte
                    comp_value0[0] = 0x00000000;
                    comp_value0[1] = 0x00000000;
                    comp_value0[2] = 0x00008000;
                    comp_value0[3] = 0x00000000;
                    break;

                case 0x0b: // FillByte
                    comp_value0[0] = 0x00000000;
                    comp_value0[1] = 0x00000000;
                    comp_value0[2] = 0x00000080;
                    comp_value0[3] = 0x00000000;
                    break;

                case 0x0c: // FillByte
                    comp_value0[0] = 0x00000000;
                    comp_value0[1] = 0x00000000;
                    comp_value0[2] = 0x00000000;
                    comp_value0[3] = 0x80000000;
                    break;

                case 0x0d: // FillByte
                    comp_value0[0] = 0x00000000;
                    comp_value0[1] = 0x00000000;
                    comp_value0[2] = 0x00000000;
                    comp_value0[3] = 0x00800000;
                    break;

                case 0x0e: // FillByte
                    comp_value0[0] = 0x00000000;
                    comp_value0[1] = 0x00000000;
                    comp_value0[2] = 0x00000000;
                    comp_value0[3] = 0x00008000;
                    break;

                case 0x0f: // FillByte
                    comp_value0[0] = 0x00000000;
                    comp_value0[1] = 0x00000000;
                    comp_value0[2] = 0x00000000;
                    comp_value0[3] = 0x00000080;
                    break;

                default:
                    break;
            }

            // pad the last message block
            for (int j = 0; j < BLOCKSIZE; j++) {
                // The caller's last message row is changed in place: bytes past byte_mod are
                // cleared and the 0x80 fill byte is set, so the row differs from the input after
                // the call.
                messageByte[i][j] = messageByte[i][j] & mask3[j] | comp_value0[j];
            }

            // Cn
            for (int j = 0; j < BLOCKSIZE; j++) {
                // Xor with the pad; the pad bytes past byte_mod are dropped by the mask that
                // follows.
                cipherByte[i][j] = messageByte[i][j] ^ lastPad[j];
            }
            for (int j = 0; j < BLOCKSIZE; j++) {
                // Masking and re-adding the fill byte puts the decrypt-mode result in the form
                // recovered bytes, 0x80, zeros, which the checksum needs; in encrypt mode
                // messageByte already has that form.
                cipherByte[i][j] = cipherByte[i][j] & mask3[j] | comp_value0[j];
            }

            // T out
            if (decryptFlag == 0) {    // Encrypt
                for (int j = 0; j < BLOCKSIZE; j++) {
                    // Encrypt: the checksum takes the padded plaintext.
                    stateB[j] ^= messageByte[i][j];
                }
            } else {     // Decrypt
                for (int j = 0; j < BLOCKSIZE; j++) {
                    // Decrypt: the padded plaintext sits in cipherByte.
                    stateB[j] ^= cipherByte[i][j];
                }
            }

            // M_last = T xor X xor L1
            for (int j = 0; j < BLOCKSIZE; j++) {
                // Tag input is the checksum xor the final offset xor L doubled once.
                M_last[j] = stateB[j] ^ X[j] ^ dataSigma[j];
            }

            // Key
            processBlock(cmacKey, M_last, (byte) 0x00, tempE);

            // drop the fill byte from the last cipher block
            for (int j = 0; j < BLOCKSIZE; j++) {
                // Clearing the fill byte leaves the last output row with exactly byte_mod
                // meaningful bytes followed by zeros.
                cipherByte[i][j] = cipherByte[i][j] & mask3[j];
            }
        } else { // Lastブロック
            // M_last = T xor X xor L1
            for (int j = 0; j < BLOCKSIZE; j++) {
                // X is the offset after the last full block. With byte_div and byte_mod both 0, X
                // is just the start window and the checksum stays zero.
                M_last[j] = stateB[j] ^ X[j] ^ dataSigma[j];
            }

            // Key
            processBlock(cmacKey, M_last, (byte) 0x00, tempE);
        }

        // tempE holds the enciphered tag block; only its most significant word, the first four tag
        // bytes, is returned.
        return tempE[0];
    }

    /**
     * Shifts the 128-bit value in table left by one bit into tb, carrying each word's top bit into
     * the low bit of the word before it. The bit leaving word 0 is folded back by xoring 0x87 into
     * word 3. tb must differ from table, because table[0] is read again after tb[0] is written.
     */
    public void doubleBlock(int[] table, int[] tb) { // L * 2 in GF(2^128)
        // A set top bit in table[1] becomes bit 0 of tb[0]; table[1] = 0x80000000 adds 1 to tb[0].
        if ((table[1] & 0x80000000) == 0x80000000) {
            tb[0] = (table[0] << 1) | 0x00000001;
        } else {
            tb[0] = table[0] << 1;
        }
        if ((table[2] & 0x80000000) == 0x80000000) {
            tb[1] = (table[1] << 1) | 0x00000001;
        } else {
            tb[1] = table[1] << 1;
        }

        if ((table[3] & 0x80000000) == 0x80000000) {
            tb[2] = (table[2] << 1) | 0x00000001;
        } else {
            tb[2] = table[2] << 1;
        }

        if ((table[0] & 0x80000000) == 0x80000000) {
            // If table[0] = 0x80000001 and the rest are zero, tb[0] = 0x00000002 and tb[3] =
            // 0x00000087. ^ rather than | matters because the shifted word may already have bits
            // 1, 2 or 7 set.
            tb[3] = (table[3] << 1) ^ 0x00000087;
        } else {
            tb[3] = table[3] << 1;
        }
    }

}
