/*
 * Returns a ChannelBuffer whose heap buffer has exactly the given capacity.
 */
package com.lanvevo.android.connection.zip;

public class ChannelBuffers {

  public static ChannelBuffer dynamicBuffer(int initialCapacity) {
    return new ChannelBuffer(initialCapacity);
  }
}
