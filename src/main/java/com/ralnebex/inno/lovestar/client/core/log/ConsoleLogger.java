/*
 * Prints logs to standard output; received JSON gets a "<=" prefix and sent JSON gets "=>".
 */
package com.ralnebex.inno.lovestar.client.core.log;

/**
 * Logger which base on System.out.
 */
public final class ConsoleLogger implements ProtocolLogger {
  @Override
  public void info(String info) {
    System.out.println(info);
  }

  @Override
  public void logThrowable(Throwable throwable) {
    // Prints only the message, with no stack trace, so a throwable without a message prints
    // "null".
    info(throwable.getMessage());
  }

  @Override
  public void receive(String json) {
    System.out.println("<=" + json);
  }

  @Override
  public void send(String json) {
    System.out.println("=>" + json);
  }
}
