/*
 * Process-wide singleton recording which kind of report result, HTTP or SOCKET, arrived first. The
 * first value written while unset wins, and the feedback tip is wanted only when that first value
 * was HTTP.
 */
package com.ralnebex.lovestar.chat.report;

public class ReportProtocolResultTriggerController {

    public static ReportProtocolResultTriggerController get() {
        return Holder.INSTANCE;
    }

    private ResultType firstTimeReceivedResult = ResultType.NONE;
    private ReportProtocolResultTriggerController() {}

    /**
     * Only takes effect while still NONE: SOCKET then HTTP leaves SOCKET. Passing NONE keeps the
     * slot open for the next call.
     */
    public synchronized void setFirstTimeReceivedResult(ResultType firstTimeReceivedResult) {
        if (this.firstTimeReceivedResult == ResultType.NONE) {
            this.firstTimeReceivedResult = firstTimeReceivedResult;
        }
    }

    public boolean isNeedShowReportSuccessFeedbackTipsDialog() {
        return this.firstTimeReceivedResult == ResultType.HTTP;
    }


    private static class Holder {
        public static final ReportProtocolResultTriggerController INSTANCE = new ReportProtocolResultTriggerController();
    }

    public enum ResultType {
        NONE, HTTP, SOCKET
    }
}
