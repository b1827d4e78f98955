/*
 * Adds a key exchange on top of the length-prefixed socket. The wrapped listener intercepts
 * connect and data events, so on connect this socket sends a handshake packet with an
 * RSA-encrypted public key and starts a timer instead of reporting connected. The first data frame
 * that arrives while no key is set is treated as the handshake reply: a key is derived from it
 * into encryptKey, the timer is cancelled, and only then does the caller's listener get
 * onConnected. After that, outgoing payloads are AES-encrypted before the base class adds its
 * length prefix, and incoming ones are decrypted before being handed to the base class. Close,
 * connecting and connect-failed events clear the key, so the next connection runs the handshake
 * again.
 */
package com.lanvevo.android.connection.socket;

import com.google.common.base.Preconditions;
import com.lanvevo.android.async.encryption.AES;
import com.lanvevo.android.async.encryption.DeferBase64Imp;
import com.lanvevo.android.async.encryption.EncryptionFactory;
import com.lanvevo.android.async.encryption.RSAEncrypt;
import com.lanvevo.android.commons.ProtocolEncrypt;
import com.lanvevo.android.utils.TimeoutHandler;
import com.ralnebex.inno.client.common.json.JsonException;
import com.ralnebex.inno.client.common.json.JsonFactory;
import com.ralnebex.inno.client.common.json.JsonObject;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.system.SocketOutboundHandShakePacketData;
import com.ralnebex.inno.lovestar.client.api.socket.parser.system.SocketInboundHandShakePacketDataParser;
import com.ralnebex.inno.lovestar.client.core.connection.NioSocket;
import com.ralnebex.inno.lovestar.client.core.connection.SockLog;
import com.ralnebex.inno.lovestar.client.core.connection.SocketListener;
import com.ralnebex.inno.lovestar.client.core.util.Exceptions;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.system.SocketOutboundHandShakePacket;

public class EncryptedPayloadNioSocket extends PayloadNioSocket {

  /**
   * Passed to TimeoutHandler.setTimeout while waiting for the handshake reply; if it expires, the
   * constructor's callback reports onConnectFailed.
   */
  private static final long HANDSHAKE_RESPONSE_TIMEOUT = 10 * 1000L;
  /**
   * The caller's listener, which only this class notifies; the base class gets the
   * EncryptedSocketListener wrapper instead.
   */
  private final SocketListener listener;
  private final TimeoutHandler timeoutHandler;
  /**
   * Null until a handshake reply has been processed; shallPassThrough and handleData both key off
   * this.
   */
  private byte[] encryptKey;
  /**
   * Replaced on every connect, and must exist before the reply arrives because generateEncryptKey
   * derives the session key from it.
   */
  private EncryptionFactory keyPair;

  public EncryptedPayloadNioSocket(SocketListener listener) {
    // The wrapper sends base-class events through handleConnected and handleData here first; its
    // casts rely on the base class passing this socket back.
    super(new EncryptedSocketListener(listener));
    this.listener = Preconditions.checkNotNull(listener);
    this.timeoutHandler = new TimeoutHandler(() -> listener.onConnectFailed(this));
  }

  @Override public void close() {
    super.close();
    // Cancelled after close so a pending handshake timer cannot report a failed connect on a
    // socket that was closed on purpose.
    cancelResponseTimeoutHandler();
  }

  /**
   * Called by the wrapper's onConnected. This is not the protected handleConnected(NioSocket) hook
   * that PayloadNioSocket overrides.
   */
  private void handleConnected() {
    if (!ProtocolEncrypt.ENABLE) {
      listener.onConnected(this);
      return;
    }

    keyPair = ProtocolEncrypt.get().generateKeyPair();
    byte[] rsa = keyPair.getPublicKey();
    DeferBase64Imp defer = new DeferBase64Imp();

    SocketOutboundHandShakePacketData handShakePacketData =
        new SocketOutboundHandShakePacketData(defer.base64(RSAEncrypt.encrypt(rsa)),
            RSAEncrypt.getSockteFingerPrint());
    // encryptKey is still null here, so processOutgoingBytes sends this JSON handshake without
    // AES.
    write(new SocketOutboundHandShakePacket(handShakePacketData).serialize().toString().getBytes());
    // The timer starts only after the handshake is queued, and it measures how long the reply
    // takes.
    setUpResponseTimeoutHandler();
  }

  /**
   * A new AES instance is built from encryptKey on every call, so a key change applies to the very
   * next frame.
   */
  @Override protected byte[] processIncomingBytes(byte[] src) throws Exception {
    return super.processIncomingBytes(shallPassThrough()
        ? src
        : new AES(AES.getSecretKey(encryptKey)).decrypt(src, 0, src.length));
  }

  @Override protected byte[] processOutgoingBytes(byte[] src) throws Exception {
    return super.processOutgoingBytes(shallPassThrough()
        ? src
        : new AES(AES.getSecretKey(encryptKey)).encrypt(src, 0, src.length));
  }

  private void cancelResponseTimeoutHandler() {
    timeoutHandler.cancelTimeout();
  }

  /**
   * JsonException is rethrown unchecked; all failures propagate to handleHandshakeResponse, which
   * reports a failed connect.
   */
  private void generateEncryptKey(byte[] handshakeBytes) {
    // Decoded with the platform default charset.
    String infoStr = new String(handshakeBytes);
    try {
      JsonObject jsonObject = JsonFactory.createJsonObject(infoStr);
      String publicKey = SocketInboundHandShakePacketDataParser.INSTANCE.parse(
          jsonObject.getJsonObject("HSK")
      ).getPublicKey();
      // The server's key is RSA-decrypted first, and getRCKey then combines it with this side's
      // key pair.
      setEncryptKey(keyPair.getRCKey(RSAEncrypt.decrypt(publicKey)));
    } catch (JsonException e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  private void handleData(byte[] data) {
    // With encryption enabled, a frame that arrives before any key exists can only be the
    // handshake reply, so it never reaches the caller as data.
    if (encryptKey == null && ProtocolEncrypt.ENABLE) {
      handleHandshakeResponse(data);
    } else {
      listener.onData(this, data);
    }
  }

  private void handleHandshakeResponse(byte[] data) {
    try {
      // The timer is cancelled before parsing so it cannot also fire onConnectFailed, whether
      // parsing succeeds or fails.
      cancelResponseTimeoutHandler();
      generateEncryptKey(data);
      listener.onConnected(this);
    } catch (Throwable e) {
      SockLog.error(Exceptions.getStackTrace(e));
      // Any failure, including a bad JSON reply or a key error, tears the connection down and is
      // reported as a failed connect, not thrown.
      cleanup();
      listener.onConnectFailed(this);
    }
  }

  private void resetEncryptKey() {
    encryptKey = null;
  }

  private void setEncryptKey(byte[] encryptKey) {
    this.encryptKey = encryptKey;
  }

  private void setUpResponseTimeoutHandler() {
    timeoutHandler.setTimeout(HANDSHAKE_RESPONSE_TIMEOUT);
  }

  private boolean shallPassThrough() {
    // True both before the handshake finishes and whenever encryption is disabled; in either case
    // bytes are not run through AES.
    return encryptKey == null || !ProtocolEncrypt.ENABLE;
  }

  /**
   * Sits between the base socket and the caller's listener. Lifecycle events clear the key before
   * being forwarded, connect and data events are redirected to the socket, and the rest are
   * forwarded unchanged.
   */
  private static class EncryptedSocketListener implements SocketListener {

    private final SocketListener listener;

    private EncryptedSocketListener(SocketListener listener) {
      this.listener = listener;
    }

    @Override public void onClosed(NioSocket socket) {
      as(socket).resetEncryptKey();
      listener.onClosed(socket);
    }

    @Override public void onClosedByRemote(NioSocket socket) {
      as(socket).resetEncryptKey();
      listener.onClosedByRemote(socket);
    }

    @Override public void onConnectFailed(NioSocket socket) {
      as(socket).resetEncryptKey();
      listener.onConnectFailed(socket);
    }

    @Override public void onConnected(NioSocket socket) {
      // Not forwarded directly. handleConnected decides whether onConnected fires now or only
      // after the handshake reply.
      as(socket).handleConnected();
    }

    @Override public void onConnecting(NioSocket socket) {
      as(socket).resetEncryptKey();
      listener.onConnecting(socket);
    }

    @Override public void onData(NioSocket socket, byte[] data) {
      as(socket).handleData(data);
    }

    /**
     * Text frames go straight through without any handshake or decryption step.
     */
    @Override public void onText(NioSocket socket, String data) {
      listener.onText(socket, data);
    }

    @Override
    public void onConnectError(String reason, int code) {
      listener.onConnectError(reason, code);
    }

    @Override
    public void onInvalidServer(NioSocket socket, String reason) {
      listener.onInvalidServer(socket, reason);
    }

    private EncryptedPayloadNioSocket as(NioSocket socket) {
      // Throws ClassCastException if the event comes from any socket that is not an
      // EncryptedPayloadNioSocket.
      return (EncryptedPayloadNioSocket) socket;
    }
  }
}
