package im.chaoxin.chat.audio;

import java.nio.ByteBuffer;

/**
 * One decoded piece of a voice message on its way from readOpusFile to the AudioTrack.
 */
class AudioBuffer {

    // Filled by the native reader.
    ByteBuffer buffer;

    // Copy of buffer for AudioTrack.write(byte[], ...).
    byte[] bufferBytes;

    // Bytes of PCM in buffer.
    int size;

    // PCM position (48 kHz samples) after this piece.
    long pcmOffset;

    // 1 when this is the file's last piece.
    int finished;

    AudioBuffer(int capacity) {
        buffer = ByteBuffer.allocateDirect(capacity);
        bufferBytes = new byte[capacity];
    }
}
