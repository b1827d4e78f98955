/*
 * Checks the app's Snappy encoder and decoder against the standard Snappy framing format. One
 * encoder and one decoder keep stream state across calls, so only the first message of a
 * connection carries the stream identifier chunk and later messages are bare chunks. The airlift
 * reader confirms the bytes are standard, a stream that opens without the identifier is refused,
 * and a corrupted chunk fails.
 */
package com.lanvevo.android.snappy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.airlift.compress.snappy.SnappyFramedInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class SnappyFramedCodecTest {

    /**
     * The stream identifier chunk: type 0xff, a three-byte little-endian length of 6, then the six
     * ASCII bytes sNaPpY.
     */
    private static final byte[] STREAM_ID = {(byte) 0xff, 0x06, 0x00, 0x00, 's', 'N', 'a', 'P', 'p', 'Y'};

    private static byte[] json(String body) {
        return ("{\"PDMSG\":{\"t\":\"" + body + "\"}}").getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void messagesOfOneConnectionRoundTripAndOnlyTheFirstCarriesTheStreamId() throws IOException {
        SnappyFramedEncoder encoder = new SnappyFramedEncoder();
        SnappyFramedDecoder decoder = new SnappyFramedDecoder();
        byte[] first = json("hello hello hello hello hello hello");
        byte[] second = json("second message");

        byte[] packedFirst = encoder.encode(first);
        byte[] packedSecond = encoder.encode(second);

        assertArrayEquals(STREAM_ID, Arrays.copyOf(packedFirst, STREAM_ID.length));
        // Only the stream identifier chunk has type 0xff, so the second message starts straight
        // with a chunk of another type.
        assertTrue(packedSecond[0] != (byte) 0xff);
        // decode is called in the same order as encode, since the decoder has to see the
        // identifier first.
        assertArrayEquals(first, decoder.decode(packedFirst));
        assertArrayEquals(second, decoder.decode(packedSecond));
    }

    @Test
    public void encodedStreamIsStandardSnappyFraming() throws IOException {
        SnappyFramedEncoder encoder = new SnappyFramedEncoder();
        byte[] a = json("a");
        // 200,000 bytes is more than one chunk may hold uncompressed (65,536), so b spans several
        // chunks; a run of one letter compresses so well that the whole wire stays under 20,000
        // bytes.
        byte[] b = new byte[200_000];
        Arrays.fill(b, (byte) 'x');
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        wire.write(encoder.encode(a));
        wire.write(encoder.encode(b));

        SnappyFramedInputStream in = new SnappyFramedInputStream(new ByteArrayInputStream(wire.toByteArray()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, n);
        }
        byte[] expected = new byte[a.length + b.length];
        System.arraycopy(a, 0, expected, 0, a.length);
        System.arraycopy(b, 0, expected, a.length, b.length);
        assertArrayEquals(expected, out.toByteArray());
        assertTrue(wire.size() < b.length / 10);
    }

    @Test
    public void firstMessageWithoutStreamIdIsRejected() throws IOException {
        byte[] packed = new SnappyFramedEncoder().encode(json("x"));
        byte[] withoutId = Arrays.copyOfRange(packed, STREAM_ID.length, packed.length);
        try {
            new SnappyFramedDecoder().decode(withoutId);
            fail("a stream must open with the stream identifier");
        } catch (IOException expected) {
            assertEquals("snappy stream does not start with the stream identifier", expected.getMessage());
        }
    }

    @Test(expected = IOException.class)
    public void corruptedChunkFailsItsChecksum() throws IOException {
        byte[] packed = new SnappyFramedEncoder().encode(json("checksum me please, checksum me please"));
        // Flipping bits in the last byte alters the chunk's payload, so decoding it must fail with
        // an IOException.
        packed[packed.length - 1] ^= 0x5a;
        new SnappyFramedDecoder().decode(packed);
    }
}
