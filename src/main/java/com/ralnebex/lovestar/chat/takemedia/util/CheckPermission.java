/*
 * Tests microphone access by opening an AudioRecord at 44100 Hz, mono, 16-bit, starting it and
 * reading one buffer. A failed start, a negative read or a runtime exception each map to a result
 * constant, and the recorder is released whenever it was created.
 */
package com.ralnebex.lovestar.chat.takemedia.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Checks that the microphone can record by starting a short recording.
 */
public final class CheckPermission {
    /**
     * Success is positive and the failures are negative.
     */
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_RECORDING = -1;
    public static final int STATE_NO_PERMISSION = -2;

    private CheckPermission() {
    }

    /** STATE_SUCCESS when the microphone records, else why it does not. */
    public static int getRecordState() {
        int minBuffer = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minBuffer <= 0) {
            // getMinBufferSize returns a negative error code for an unsupported format, so a fixed
            // 4096 lets the test still go ahead.
            minBuffer = 4096;
        }
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 44100,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBuffer * 100);
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                // A recorder that is not recording after startRecording is reported as
                // STATE_RECORDING.
                return STATE_RECORDING;
            }
            short[] buffer = new short[minBuffer];
            if (audioRecord.read(buffer, 0, buffer.length) < 0) {
                return STATE_NO_PERMISSION;
            }
            return STATE_SUCCESS;
        } catch (RuntimeException e) {
            return STATE_NO_PERMISSION;
        } finally {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (RuntimeException ignored) {
                    // it never started
                }
                audioRecord.release();
            }
        }
    }
}
