/*
 * Splits the byte stream into length-prefixed messages. Each outgoing payload gets a 4-byte length
 * header. Incoming bytes are read in two phases: first a 4-byte header buffer is filled, then a
 * body buffer sized to the length read from it. readHeader switches between the phases, and one
 * receiveData call can complete both when enough bytes are available. A full body is flipped and
 * handed to readBuffer, and reading then returns to the header phase.
 */
package com.lanvevo.android.connection.socket;

import com.lanvevo.android.utils.Bytes;
import com.ralnebex.inno.lovestar.client.core.connection.NioSocket;
import com.ralnebex.inno.lovestar.client.core.connection.SockLog;
import com.ralnebex.inno.lovestar.client.core.connection.SocketListener;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Locale;

public class PayloadNioSocket extends AbstractNioSocket {

  private static final int HEADER_BYTES_LENGTH = 4;
  /**
   * 10 * 1024 * 1024 = 10,485,760 bytes; any larger declared length is rejected before a body
   * buffer is allocated.
   */
  private static final int PAYLOAD_THRESHOLD = 10 * 1024 * 1024;

  private ByteBuffer headerBuffer;
  private ByteBuffer bodyBuffer;

  private boolean readHeader = true;

  public PayloadNioSocket(SocketListener listener) {
    super(listener);

    headerBuffer = newHeadBuffer();
  }

  @Override protected void handleConnected(NioSocket socket) {
    super.handleConnected(socket);

    // A new header buffer and phase flag on each connect, so a partial header left from an earlier
    // connection is not reused.
    reset();
  }

  @Override protected byte[] processOutgoingBytes(byte[] bytes) throws Exception {
    // Prefixes the payload with its own length as the 4 bytes from Bytes.fromInt.
    return Bytes.concat(Bytes.fromInt(bytes.length), bytes);
  }

  @Override protected void receiveData() throws IOException {
    if (readHeader) {
      parseHeader();
    }

    // Deliberately not an else: a header completed in this call lets the body start filling right
    // away.
    if (!readHeader) {
      parseBody();
    }
  }

  private ByteBuffer newHeadBuffer() {
    return ByteBuffer.allocate(HEADER_BYTES_LENGTH);
  }

  private void parseBody() throws IOException {
    readChannel(bodyBuffer);
    SockLog.log("bodyBuffer remaining length: " + bodyBuffer.remaining());
    // A body that is still partly filled waits for later receiveData calls; bodyBuffer keeps its
    // position between calls.
    if (bodyBuffer.remaining() == 0) {
      ((Buffer) bodyBuffer).flip();

      readBuffer(bodyBuffer);

      ((Buffer) bodyBuffer).clear();

      readHeader = true;
    }
  }

  private void parseHeader() throws IOException {
    readChannel(headerBuffer);
    if (headerBuffer.remaining() == 0) {
      ((Buffer) headerBuffer).flip();

      // Big-endian by ByteBuffer default; for example, header bytes 00 00 01 00 announce a
      // 256-byte body.
      int length = headerBuffer.getInt();
      SockLog.log("Payload message length: " + length);
      // A negative length passes this check, but ByteBuffer.allocate then throws
      // IllegalArgumentException.
      if (length > PAYLOAD_THRESHOLD) {
        throw new InvalidServerException(
            String.format(Locale.ENGLISH, "Payload content length exceed threshold: %d", length));
      }

      ((Buffer) headerBuffer).clear();
      bodyBuffer = ByteBuffer.allocate(length);

      readHeader = false;
    }
  }

  private void reset() {
    headerBuffer = newHeadBuffer();
    readHeader = true;
  }
}
