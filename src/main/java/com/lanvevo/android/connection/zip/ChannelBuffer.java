/*
 * Wraps a fixed-size heap ByteBuffer with a small read/write API. The array constructors copy the
 * bytes in and rewind, leaving position at zero and limit at capacity, so readBytes can read the
 * contents back. The capacity constructor gives an empty buffer to fill with writeByte and
 * writeBytes, which throw BufferOverflowException when it is full rather than grow.
 */
package com.lanvevo.android.connection.zip;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public class ChannelBuffer {

  private final ByteBuffer byteBuffer;

  public ChannelBuffer(byte[] array) {
    this(array.length);
    byteBuffer.put(array);
    ((Buffer) byteBuffer).rewind();
  }

  public ChannelBuffer(byte[] array, int len) {
    this(len);
    byteBuffer.put(array, 0, len);
    ((Buffer) byteBuffer).rewind();
  }

  public ChannelBuffer(int capacity) {
    byteBuffer = ByteBuffer.allocate(capacity);
  }

  public void clear() {
    ((Buffer) byteBuffer).clear();
  }

  public int readableBytes() {
    // Limit minus position. After the array constructors this is the full length; after writes it
    // is the unused space.
    return byteBuffer.remaining();
  }

  public void readBytes(byte[] dst) {
    // With more bytes readable than dst holds, dst is filled completely. Otherwise all remaining
    // bytes go to the front of dst: with 3 readable and a 4-byte dst, only dst[0..2] are written.
    if (readableBytes() > dst.length) {
      byteBuffer.get(dst);
    } else {
      byteBuffer.get(dst, 0, readableBytes());
    }
  }

  /**
   * Decodes the bytes before the current position as UTF-8 on a duplicate, then flips this buffer
   * so those written bytes become readable from position zero. Returns null if decoding throws,
   * and in that case this buffer is not flipped.
   */
  public String toStringValue() {
    try {
      CharsetDecoder charsetDecoder = Charset.forName("UTF-8").newDecoder();
      ByteBuffer buf = byteBuffer.duplicate();
      ((Buffer) buf).flip();
      CharBuffer charBuffer = charsetDecoder.decode(buf);
      ((Buffer) byteBuffer).flip();
      return charBuffer.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public void writeByte(byte b) {
    byteBuffer.put(b);
  }

  public void writeBytes(byte[] src) {
    byteBuffer.put(src);
  }
}
