package com.ralnebex.lovestar.chat.takemedia.lisenter;

/**
 * Events of the capture button: a tap, and the start, progress and end of a recording (times in
 * milliseconds).
 */
public interface CaptureListener {
    void clickButton();

    void recordStart();

    void recording(long time, float progress);

    void recordEnd(long time);

    void recordShort(long time);

    void recordError();
}
