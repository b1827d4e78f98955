package com.lanvevo.android.snappy;

import io.airlift.compress.snappy.SnappyFramedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Snappy framing format encoder for one connection: the first message carries the stream
 * identifier chunk, every message then carries its own complete chunks.
 */
public class SnappyFramedEncoder {

  private final ByteArrayOutputStream sink = new ByteArrayOutputStream();
  private SnappyFramedOutputStream stream;

  public synchronized byte[] encode(byte[] src) throws IOException {
    if (stream == null) {
      stream = new SnappyFramedOutputStream(sink);
    }
    stream.write(src, 0, src.length);
    stream.flush();
    byte[] out = sink.toByteArray();
    sink.reset();
    return out;
  }
}
