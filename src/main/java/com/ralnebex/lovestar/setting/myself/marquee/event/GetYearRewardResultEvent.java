/*
 * Event posted on the event bus when year-reward couple names finish loading, with a flag that
 * tells whether the load succeeded.
 */
package com.ralnebex.lovestar.setting.myself.marquee.event;

public class GetYearRewardResultEvent {

    private boolean isLoadSuccess;

    public GetYearRewardResultEvent(boolean isLoadSuccess) {
        this.isLoadSuccess = isLoadSuccess;
    }

    public boolean isLoadSuccess() {
        return isLoadSuccess;
    }
}
