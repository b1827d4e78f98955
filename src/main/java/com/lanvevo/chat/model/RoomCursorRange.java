/*
 * A mutable pair of long cursors, start and end, for a message fetch. The constructor and setters
 * store values as given, without checking their order.
 */
package com.lanvevo.chat.model;

public class RoomCursorRange {
    private long startCursor; //消息拉取开始 cursor
    private long endCursor;   //消息拉取结束 cursor

    public RoomCursorRange(long startCursor, long endCursor) {
        this.startCursor = startCursor;
        this.endCursor = endCursor;
    }

    public long getEndCursor() {
        return endCursor;
    }

    public void setEndCursor(long endCursor) {
        this.endCursor = endCursor;
    }

    public long getStartCursor() {
        return startCursor;
    }

    public void setStartCursor(long startCursor) {
        this.startCursor = startCursor;
    }
}
