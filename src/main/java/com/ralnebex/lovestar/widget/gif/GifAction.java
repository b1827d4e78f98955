package com.ralnebex.lovestar.widget.gif;

/**
 * Told by GifDecoder how decoding goes: after each decoded frame (frameIndex counts from 1) and
 * once the whole file is read (frameIndex GifMovie.GIF_DECODER_SUCCESS). parseStatus false means
 * the data could not be decoded.
 */
public interface GifAction {
    void parseOk(boolean parseStatus, int frameIndex);
}
