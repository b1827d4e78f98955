/*
 * IOException that PayloadNioSocket throws when a frame header declares an oversized payload.
 */
package com.lanvevo.android.connection.socket;

import java.io.IOException;

public class InvalidServerException extends IOException {

  public InvalidServerException(String message) {
    super(message);
  }
}
