package com.ralnebex.lovestar.chat;

/**
 * A span of the input text: where it starts and how long it is.
 */
public final class EditRange {
    public final int start;
    public final int length;

    public EditRange(int start, int length) {
        this.start = start;
        this.length = length;
    }
}
