package com.ralnebex.lovestar.chat.sharemedia;

/**
 * Month header of the chat files' photo grid: its month, its number and how many items it holds.
 */
public class HeaderItem {
    private final String time;
    private final int section;
    private int count;

    public HeaderItem(String time, int section) {
        this.time = time;
        this.section = section;
    }

    public String getTime() {
        return time;
    }

    public int getSection() {
        return section;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
