/*
 * Applies PKCS #1 v1.5 type-2 style padding to a block, raises it to the public exponent modulo
 * the modulus, and sizes the result to exactly blockSize bytes. The base class's string
 * publicEncode chunks messages using getBlockSize, which this subclass shrinks to leave room for
 * the padding.
 */
package com.ralnebex.inno.lovestar.client.common.rsa;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

public class PKCS1PaddingRSA extends RSA {
    public PKCS1PaddingRSA(String modules, String exponents, int blockSize) {
        super(modules, exponents, blockSize);
    }

    @Override
    protected int getBlockSize() {
        // With blockSize 128, chunks are at most 117 bytes, leaving room for 3 marker bytes and at
        // least 8 random bytes.
        return this.blockSize - 11;
    }

    @Override
    public byte[] publicEncode(final byte[] toBeEncode) {
        // Rejects oversized input instead of splitting it; longer data must go through the base
        // class's String overload.
        if (toBeEncode.length > this.blockSize - 11) {
            throw new RuntimeException("message size must not be longer than " + (this.blockSize - 11) + " bytes");
        }

        // The block is laid out as 0x00, 0x02, nonzero random filler, a 0x00 separator, then the
        // message. For a 100-byte message in 128 bytes there are 128 - 100 - 3 = 25 random bytes
        // at indexes 2 to 26, the separator at 27 and the data from 28 to 127.
        byte[] paddedToBeEncode = new byte[this.blockSize];
        paddedToBeEncode[0] = 0;
        paddedToBeEncode[1] = 2;

        int randomByteNeedLength = this.blockSize - toBeEncode.length - 3;
        byte[] randomBytes = getRandomByte(randomByteNeedLength);
        System.arraycopy(randomBytes, 0, paddedToBeEncode, 2, randomByteNeedLength);

        paddedToBeEncode[randomByteNeedLength + 2] = 0;

        System.arraycopy(toBeEncode, 0, paddedToBeEncode, randomByteNeedLength + 3,
            toBeEncode.length);

        // The bytes are read as an unsigned big-endian magnitude.
        BigInteger m = new BigInteger(1, paddedToBeEncode);
        BigInteger e = new BigInteger(this.exponents, 10);
        BigInteger n = new BigInteger(this.modules, 10);

        byte[] res = m.modPow(e, n).toByteArray();
        // toByteArray can add a sign byte, giving blockSize + 1 bytes; only the low blockSize
        // bytes are kept.
        if (res.length > this.blockSize) {
            byte[] encByte = new byte[this.blockSize];
            System.arraycopy(res, res.length - this.blockSize, encByte, 0, this.blockSize);
            return encByte;
        }

        // A result with leading zero bytes comes back shorter and is left-padded with zeros to
        // blockSize.
        if (res.length < this.blockSize) {
            byte[] encByte = new byte[this.blockSize];
            System.arraycopy(res, 0, encByte, this.blockSize - res.length, res.length);
            return encByte;
        }

        return res;
    }

    private static byte[] getRandomByte(int byteNeedLength) {
        byte[] randomByte = new byte[byteNeedLength];
        Random random = new SecureRandom();
        for (int i = 0; i < randomByte.length; i++) {
            // Produces values from 1 to 127 only. Filler bytes must be nonzero so the 0x00
            // separator stays unique, and staying below 128 keeps Byte.parseByte from throwing.
            int randomInt = random.nextInt(127) + 1;
            Integer integer = randomInt;
            randomByte[i] = Byte.parseByte(integer.toString());
        }
        return randomByte;
    }
}
