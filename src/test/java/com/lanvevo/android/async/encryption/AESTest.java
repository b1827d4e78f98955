/*
 * Checks the AES wrapper end to end: a body sealed with one key opens with a separately built
 * cipher on the same key, a failed decrypt leaves the cipher usable for the next frame, and
 * ciphertext given as Base64 text opens like raw bytes. Each test builds its ciphers through the
 * aes helper, so equal seeds give equal keys and different seeds give different ones.
 */
package com.lanvevo.android.async.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;

public class AESTest {

    /**
     * Fills 32 bytes with seed + 7 × i, so seed 1 gives 1, 8, 15, … and seed 2 gives 2, 9, 16, …,
     * differing from seed 1 in every byte.
     */
    private static AES aes(int seed) throws Exception {
        byte[] key = new byte[32];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) (seed + i * 7);
        }
        return new AES(AES.getSecretKey(key));
    }

    @Test
    public void bodiesRoundTripWithTheSharedKey() throws Exception {
        byte[] plain = "{\"AUTH\":{\"atk\":\"token\",\"uid\":42}}".getBytes(StandardCharsets.UTF_8);
        AES sender = aes(1);

        byte[] sealed = sender.encrypt(plain, 0, plain.length);

        assertEquals(0, sealed.length % 16);
        assertFalse(Arrays.equals(plain, Arrays.copyOf(sealed, plain.length)));
        assertArrayEquals(plain, aes(1).decrypt(sealed, 0, sealed.length));
    }

    @Test
    public void aCipherStaysUsableAfterABadBlock() throws Exception {
        AES receiver = aes(1);
        // The 9 here and the 10 below are the byte lengths of the ASCII strings they seal.
        byte[] sealed = aes(2).encrypt("wrong key".getBytes(StandardCharsets.UTF_8), 0, 9);
        try {
            receiver.decrypt(sealed, 0, sealed.length);
            fail("a block sealed with another key must not open");
        } catch (Exception expected) {
            // bad padding
        }
        byte[] good = aes(1).encrypt("next frame".getBytes(StandardCharsets.UTF_8), 0, 10);
        assertArrayEquals("next frame".getBytes(StandardCharsets.UTF_8), receiver.decrypt(good, 0, good.length));
    }

    /** Ciphertext as text is Base64, as ProtocolEncrypt.base64Encode writes the encrypted data. */
    @Test
    public void ciphertextAsTextOpens() throws Exception {
        byte[] sealed = aes(1).encrypt("{\"mt\":\"jpg\"}");

        assertArrayEquals("{\"mt\":\"jpg\"}".getBytes(StandardCharsets.UTF_8),
                aes(1).decrypt(Base64.getEncoder().encodeToString(sealed)));
    }
}
