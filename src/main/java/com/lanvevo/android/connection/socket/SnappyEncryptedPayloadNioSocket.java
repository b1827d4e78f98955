/*
 * Adds Snappy framed compression inside the encryption layer. Outgoing data is encoded first, then
 * encrypted and length-prefixed by the parent classes. Incoming data is decrypted by the parent
 * first and then decoded. A new encoder and decoder are created on every connect, before the
 * parent's connect handling runs.
 */
package com.lanvevo.android.connection.socket;

import com.lanvevo.android.snappy.SnappyFramedDecoder;
import com.lanvevo.android.snappy.SnappyFramedEncoder;
import com.ralnebex.inno.lovestar.client.core.connection.NioSocket;
import com.ralnebex.inno.lovestar.client.core.connection.SockLog;
import com.ralnebex.inno.lovestar.client.core.connection.SocketListener;

import java.util.Arrays;

public class SnappyEncryptedPayloadNioSocket extends EncryptedPayloadNioSocket {

  private SnappyFramedEncoder encoder;
  private SnappyFramedDecoder decoder;

  public SnappyEncryptedPayloadNioSocket(SocketListener listener) {
    super(listener);
  }

  /**
   * The codecs must exist before any bytes flow, so they are created ahead of
   * super.handleConnected.
   */
  @Override protected void handleConnected(NioSocket socket) {
    SockLog.log("init snappy");
    encoder = new SnappyFramedEncoder();
    decoder = new SnappyFramedDecoder();
    super.handleConnected(socket);
  }

  @Override protected byte[] processIncomingBytes(byte[] src) throws Exception {
    byte[] unpack = super.processIncomingBytes(src);
    return decoder.decode(unpack);
  }

  @Override protected byte[] processOutgoingBytes(byte[] src) throws Exception {
    byte[] pack = encoder.encode(src);
    // An empty or null encoding is only logged; it is still passed to the parent classes.
    if (pack == null || pack.length == 0) {
      SockLog.warn("invalid send data after zipped, raw bytes: " + Arrays.toString(src));
    }
    return super.processOutgoingBytes(pack);
  }
}
