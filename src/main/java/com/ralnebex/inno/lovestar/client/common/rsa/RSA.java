/*
 * Base class that stores a modulus, an exponent and a block size and offers two separate codecs.
 * One is a keyed XOR text cipher whose output is decimal character codes joined by the letter l.
 * The other is a String public-key encoder that splits the message bytes into chunks and
 * concatenates each chunk's fixed-size encrypted block.
 */
package com.ralnebex.inno.lovestar.client.common.rsa;

import java.util.ArrayList;
import java.util.List;

public abstract class RSA {
    private static final String cipher_delimiter = "l";
    protected String modules;
    protected String exponents;
    protected int blockSize;

    public RSA(String modules, String exponents, int blockSize) {
        this.modules = modules;
        this.exponents = exponents;
        this.blockSize = blockSize;
    }

    /**
     * Maximum payload per chunk for the String encoder; subclasses shrink it to reserve room for
     * padding.
     */
    protected int getBlockSize() {
        return this.blockSize;
    }

    /**
     * Inverse of hashEncode: each decimal segment is XORed with the key character at the same
     * position, cycling through the key.
     */
    public String hashDecode(String cipherText, String key) {
        int len = key.length();
        String[] arr = cipherText.split(RSA.cipher_delimiter);

        int i = 0;
        String result = "";

        for (String item : arr) {
            // Cycles i through 1..len so that charAt(i - 1) walks the key from index 0 and wraps;
            // a key of length 3 uses indexes 0, 1, 2, 0, 1 and so on. An empty key throws
            // ArithmeticException.
            i = i % len + 1;

            // A non-numeric segment throws NumberFormatException. An empty cipherText splits into
            // one empty segment and therefore throws as well.
            result = result + (char) (Integer.parseInt(item) ^ key.charAt(i - 1));
        }

        return result;
    }

    public String hashEncode(String text, String key) {
        int textLen = text.length();
        int keyLen = key.length();

        int i = 0;
        String result = "";

        for (int j = 0; j < textLen; j++) {
            if (j > 0) {
                result += RSA.cipher_delimiter;
            }
            i = i % keyLen + 1;
            // The XOR of two chars is an int and is appended in decimal. For example, text "AB"
            // with key "k" gives 65^107 = 42 and 66^107 = 41, producing "42l41". Empty text
            // returns an empty string.
            result += text.charAt(j) ^ key.charAt(i - 1);
        }

        return result;
    }

    public abstract byte[] publicEncode(byte[] message);

    public final byte[] publicEncode(final String message) {
        // Uses the platform default charset, so the byte count, and with it the number of blocks,
        // depends on that charset.
        byte[] messageBytes = message.getBytes();
        List<Byte> byteList = new ArrayList<Byte>();
        // With a chunk size of 117, a 300-byte message splits into chunks of 117, 117 and 66
        // bytes, giving 3 × 128 = 384 output bytes.
        for (int i = 0; i < messageBytes.length; i += this.getBlockSize()) {
            int blockLength;
            if (i + this.getBlockSize() > messageBytes.length) {
                blockLength = messageBytes.length - i;
            } else {
                blockLength = this.getBlockSize();
            }

            byte[] partMessage = new byte[blockLength];
            System.arraycopy(messageBytes, i, partMessage, 0, blockLength);
            byte[] middle = this.publicEncode(partMessage);
            // Normalizes every block to exactly blockSize bytes, trimming extra leading bytes or
            // left-padding with zeros, so the output length is a multiple of blockSize.
            byte[] removeZore = new byte[this.blockSize];

            if (middle.length > this.blockSize) {
                System.arraycopy(middle, middle.length - this.blockSize, removeZore, 0,
                    this.blockSize);
            } else if (middle.length < this.blockSize) {
                System.arraycopy(middle, 0, removeZore, this.blockSize - middle.length,
                    middle.length);
            } else {
                System.arraycopy(middle, 0, removeZore, 0, middle.length);
            }

            for (int j = 0; j < removeZore.length; j++) {
                byteList.add(removeZore[j]);
            }
        }

        // An empty message produces no blocks and therefore an empty array.
        byte[] result = new byte[byteList.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = byteList.get(i);
        }
        return result;
    }
}
