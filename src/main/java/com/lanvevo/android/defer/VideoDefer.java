/*
 * Declares one hook that converts a video frame between two byte buffers.
 */
package com.lanvevo.android.defer;

import java.nio.ByteBuffer;

public interface VideoDefer {

    int convertVideoFrame(ByteBuffer src, ByteBuffer dest, int destFormat,
                          int width, int height, int padding, int swap);
}
