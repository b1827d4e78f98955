/*
 * Logging contract for the SDK: free text, throwables, and each protocol message JSON received or
 * sent.
 */
package com.ralnebex.inno.lovestar.client.core.log;

/**
 * SDK 输出日志接口定义.
 * <p>receive方法输出接收的消息日志。</p>
 * <p>send方法输出发送的消息日志。</p>
 */
public interface ProtocolLogger {
  void info(String info);

  void logThrowable(Throwable throwable);

  void receive(String protocolMessageJson);

  void send(String protocolMessageJson);
}
