/*
 * Full-screen, non-cancelable dialog that shows one calendar reminder's date, time and text and
 * offers two answers. Acknowledging sends a confirmation packet with the sender id and uuid.
 * Asking again sends a remind-later request with the calendar id and shows a toast for two known
 * result codes. Both paths queue their network work on IOController, close the dialog and then
 * broadcast if CalendarController still holds a reminder. While showing, the host activity's
 * window is dimmed through its alpha, and hide or dismiss restores it.
 */
package com.ralnebex.lovestar.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.calendar.HttpOutboundCalendarRemindLaterPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.calendar.SocketOutboundCalendarRemindConfirmPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.facade.CalendarFacade;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;

public class RemindCalendarDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String uuid;
    private long calendarSenderId;
    private long calendarTime;
    private long calendarId;
    private String calendarContent;

    /**
     * The setters must run before initViews, because initViews reads calendarTime and
     * calendarContent to fill the labels.
     */
    public RemindCalendarDialog(Context context, int theme, String uuId, long senderId, long time, String content, long calendarId) {
        super(context, theme);
        this.context = context;
        setCalendarSenderId(senderId);
        setUUid(uuId);
        setCalendarTime(time);
        setCalendarContent(content);
        setCalendarId(calendarId);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View mView = ViewUtils.inflateView(inflater, R.layout.remind_calendar_dialog);
        TextView tvRemindTitle = mView.findViewById(R.id.tv_remind_title);
        TextView tvRemindDesc = mView.findViewById(R.id.tv_remind_desc);
        TextView tvRemindTitleTime = mView.findViewById(R.id.tv_remind_title_time);
        tvRemindTitle.setText(CalendarUtils.getTimeForMonthDayWeek(calendarTime));
        tvRemindDesc.setText(calendarContent);
        tvRemindTitleTime.setText(CalendarUtils.getTimeForMinutes(calendarTime));

        TextView tvKnow = mView.findViewById(R.id.tv_know);
        TextView tvAgainRemind = mView.findViewById(R.id.tv_again_remind);
        // Back presses and outside taps are disabled, so the dialog closes only through the two
        // buttons.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(mView);

        tvKnow.setOnClickListener(this);
        tvAgainRemind.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the dialog window to the screen size reported by CommonFunc.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = CommonFunc.getScreenHeight();
        params.width = CommonFunc.getScreenWidth();
        getWindow().setAttributes(params);
    }

    @Override
    public void show() {
        // Dims the host window before showing; hide and dismiss both set alpha back to 1.
        setBackgroundAlpha(0.5f);
        super.show();
        VdsAgent.showDialog(this);
    }

    @Override
    public void hide() {
        setBackgroundAlpha(1f);
        super.hide();
    }

    @Override
    public void dismiss() {
        setBackgroundAlpha(1f);
        super.dismiss();
    }

    /**
     * Changes the alpha of the whole host activity window, not of the dialog; when the context is
     * not an Activity nothing happens.
     */
    public void setBackgroundAlpha(float alpha) {
        if (this.context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) this.context).getWindow()
                    .getAttributes();
            lp.alpha = alpha;
            ((Activity) this.context).getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_know:
                handlerKnow();
                break;
            case R.id.tv_again_remind:
                handlerAgainRemind();
                break;
        }
    }

    private void handlerAgainRemind() {
        // The request is built and sent from the IOController queue. In the response handler the
        // dialog closes and the show-remind broadcast is tried before any toast. Result 40003
        // shows the unbound-relationship message, 70003 the not-exist message, and any other
        // result only closes.
        IOController.get().queueExecuteJavaBehindTask(() -> {
            HttpOutboundCalendarRemindLaterPacketData httpOutboundCalendarRemindLaterPacketData =
                    new HttpOutboundCalendarRemindLaterPacketData(calendarId);
            CalendarFacade.INSTANCE.sendRemindLaterRequest(httpOutboundCalendarRemindLaterPacketData, response -> {
                close();
                sendShowRemind();
                switch (response.getResult()) {
                    case 40003:
                        ToastUtil.show(getContext(), R.string.unbounded_relationship);
                        break;
                    case 70003:
                        ToastUtil.show(getContext(), getContext().getString(R.string.calendar_not_exist));
                        break;
                }
            });
        });
    }

    private void close() {
        // Dismisses only while showing, so a second close from either path does nothing.
        if (context != null && this.isShowing()) {
            dismiss();
        }
    }

    private void handlerKnow() {
        // The confirmation goes out on the IO task and the close is posted through UiHandlers.
        // sendShowRemind then runs straight away on the IO task without waiting for the dialog to
        // disappear.
        IOController.get().queueExecuteJavaBehindTask(() -> {
            SocketOutboundCalendarRemindConfirmPacketData socketOutboundCalendarRemindConfirmPacketData =
                    new SocketOutboundCalendarRemindConfirmPacketData(calendarSenderId, uuid);
            CalendarFacade.INSTANCE.sendCalendarRemindConfirmRequest(socketOutboundCalendarRemindConfirmPacketData);
            UiHandlers.post(() -> {
                close();
            });
            sendShowRemind();
        });
    }

    private void sendShowRemind() {
        // Skips the broadcast when no reminder is held, so closing the last one sends nothing.
        if (CalendarController.get().getRemind() != null) {
            sendShowRemindBroadcast();
        }
    }

    private void sendShowRemindBroadcast() {
        Intent intent = new Intent();
        // Sent as an ordered broadcast through LiaoBroadcastManager; receivers must register this
        // exact action string.
        intent.setAction("com.ralnebex.lovestarbankaction_recv_remind_calendar");
        LiaoBroadcastManager.getInstance().sendOrderedBroadcast(intent);
    }

    /**
     * uuid, sender id and calendar id are read when a button is clicked, so later setter calls
     * take effect. Time and content were already copied into the views by initViews, so changing
     * them afterwards does not update the display.
     */
    public void setUUid(String uuId) {
        this.uuid = uuId;
    }

    public void setCalendarTime(long time) {
        this.calendarTime = time;
    }

    public void setCalendarSenderId(long calendarSenderId) {
        this.calendarSenderId = calendarSenderId;
    }

    public void setCalendarContent(String calendarContent) {
        this.calendarContent = calendarContent;
    }

    public void setCalendarId(long calendarId) {
        this.calendarId = calendarId;
    }
}
