/*
 * Receives download progress: bytes read so far, total length and a completion flag.
 */
package com.ralnebex.lovestar.utils.glide.progress;

interface ProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}
