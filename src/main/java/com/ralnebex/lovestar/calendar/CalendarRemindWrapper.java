package com.ralnebex.lovestar.calendar;

import com.ralnebex.inno.lovestar.client.javabehind.model.calendar.CalendarRemind;

/**
 * 恋爱日程
 */
public class CalendarRemindWrapper {
    /**
     * Sender id.
     */
    private long senderId;

    /**
     * The Remind.
     */
    private CalendarRemind remind;

    /**
     * Is show boolean.
     */
    private boolean isShow;

    /**
     * Instantiates a new Calendar remind wrapper.
     *
     * @param senderId the sender id
     * @param remind   the remind
     */
    public CalendarRemindWrapper(long senderId, CalendarRemind remind) {
        // Pairs a reminder with the id of the user who sent it, and CalendarRemindHandler passes
        // that id to the dialog. isShow starts false and changes only through setShow.
        this.senderId = senderId;
        this.remind = remind;
    }

    /**
     * Is show boolean.
     *
     * @return the boolean
     */
    public boolean isShow() {
        return isShow;
    }

    /**
     * Sets show.
     *
     * @param isShow the is show
     */
    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * Gets remind.
     *
     * @return the remind
     */
    public CalendarRemind getRemind() {
        return remind;
    }

    /**
     * Gets sender id.
     *
     * @return the sender id
     */
    public long getSenderId() {
        return senderId;
    }
}
