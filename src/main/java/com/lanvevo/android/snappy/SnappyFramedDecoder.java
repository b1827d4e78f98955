/*
 * Decompresses each incoming message of one Snappy-framed connection into plain bytes. Its only
 * state is the started flag, which synchronized guards. The first message must open with the
 * identifier chunk. Every call builds a fresh framed input stream and reads it to its end, so
 * later calls feed that stream the identifier first and then the message.
 */
package com.lanvevo.android.snappy;

import io.airlift.compress.snappy.SnappyFramedInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.util.Arrays;

/**
 * Snappy framing format decoder for one connection: the stream must open with the stream
 * identifier chunk; each later message holds whole chunks.
 */
public class SnappyFramedDecoder {

  private static final byte[] STREAM_IDENTIFIER =
      {(byte) 0xff, 0x06, 0x00, 0x00, 's', 'N', 'a', 'P', 'p', 'Y'};

  private boolean started;

  public synchronized byte[] decode(byte[] src) throws IOException {
    ByteArrayInputStream body = new ByteArrayInputStream(src);
    SnappyFramedInputStream in;
    // A new SnappyFramedInputStream expects the identifier chunk at its start, and later messages
    // do not carry it.
    if (started) {
      in = new SnappyFramedInputStream(
          new SequenceInputStream(new ByteArrayInputStream(STREAM_IDENTIFIER), body));
    } else {
      if (src.length < STREAM_IDENTIFIER.length
          || !Arrays.equals(Arrays.copyOf(src, STREAM_IDENTIFIER.length), STREAM_IDENTIFIER)) {
        // When the check fails, started stays false, so the next message is checked again.
        throw new IOException("snappy stream does not start with the stream identifier");
      }
      in = new SnappyFramedInputStream(body);
      started = true;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream(src.length * 2);
    byte[] buffer = new byte[8192];
    int n;
    while ((n = in.read(buffer, 0, buffer.length)) != -1) {
      out.write(buffer, 0, n);
    }
    return out.toByteArray();
  }
}
