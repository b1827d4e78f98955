/*
 * Binds calendar items to RecyclerView rows and handles taps on them. Each bind sets the title, a
 * left colour bar chosen by position, a relative-time text with overdue styling, and the avatars
 * of the people to remind. The avatars are loaded in an IOController task and applied on the UI
 * thread only if the row still shows the same future item. A tap opens the edit screen for a
 * result. A long press shows a one-entry menu whose choice sends a remove request and, on success,
 * drops the row and may switch the host CalendarListActivity to its empty view.
 */
package com.ralnebex.lovestar.calendar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.lanvevo.android.utils.Utils;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.calendar.HttpOutboundRemoveCalendarItemPacketData;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.javabehind.facade.CalendarFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.calendar.CalendarItem;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;
import com.ralnebex.lovestar.utils.ResponseErrorCtrl;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.recycler.CommonViewHolder;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogItem;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogMenu;
import com.ralnebex.lovestar.widget.listdialog.PopListItemType;

import java.util.ArrayList;
import java.util.List;

public class CalendarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows in display order; position arguments and getAdapterPosition index into this list.
     */
    public ArrayList<CalendarItem> list = new ArrayList<>();
    Activity scheduleActivity;
    /**
     * One menu is reused for every row; showLongDelete rebinds its listener to the pressed item
     * each time.
     */
    public PopListDialogMenu menu;

    public CalendarListAdapter(Activity context) {
        this.scheduleActivity = context;
        initLongItem();
    }

    /**
     * Builds the menu with a single delete entry of id 0, so any selection means delete.
     */
    private void initLongItem() {
        menu = new PopListDialogMenu(scheduleActivity);
        menu.removeAllItem();
        menu.addItem(PopListItemType.NORMAL, scheduleActivity.getString(R.string.delete), 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so viewType is ignored and every row uses
        // item_schedule_view.
        return CommonViewHolder.createViewHolder(scheduleActivity, parent, R.layout.item_schedule_view, 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CommonViewHolder viewHolder = (CommonViewHolder) holder;
        CalendarItem item = list.get(position);
        viewHolder.setText(R.id.tv_schedule_title, item.getText());
        handlerShowRemindObject(viewHolder, item);
        //设置左边背景颜色
        viewHolder.setBackgroundColor(R.id.viewItemSpace, getHandlerLeftColorAndDesc(position));
        getCalendarTimeDesc(item, viewHolder, position);
        handlerListener(position, viewHolder, item);
    }

    //处理时间的描述
    public void getCalendarTimeDesc(CalendarItem calendarItem, CommonViewHolder viewHolder, int position) {
        long remindTime = calendarItem.getTimestamp();
        int differentDays = 0;//相差的天数
        //未来的恋爱日程
        if (remindTime > System.currentTimeMillis()) {
            differentDays = CalendarUtils.differentDays(System.currentTimeMillis(), remindTime);
        } else {
            //已过期
            differentDays = CalendarUtils.differentDays(remindTime, System.currentTimeMillis());
        }
        String timeDesc;
        if (System.currentTimeMillis() > remindTime) {
            viewHolder.setBackgroundColor(R.id.viewItemSpace, "#FFE2E2E2");
            viewHolder.setTextColor(R.id.tv_schedule_desc, R.color.calendar_title_overdue)
                    .setTextColor(R.id.tv_schedule_title, R.color.calendar_title_overdue);
            timeDesc = differentDays == 0 ? "今天" + CalendarUtils.getTimeForMinutes(remindTime) : "已过去" + differentDays + "天";
            // Overdue rows hide both avatars here. The async avatar step skips past items, so it
            // does not show them again.
            viewHolder.setVisibility(R.id.flMe, false);
            viewHolder.setVisibility(R.id.flOther, false);

        } else {
            timeDesc = "距今还有" + differentDays + "天";
            viewHolder.setTextColor(R.id.tv_schedule_desc, R.color.calendar_desc_color)
                    .setTextColor(R.id.tv_schedule_title, R.color.calendar_title_color);
            if (differentDays == 0) {
                timeDesc = "今天" + CalendarUtils.getTimeForMinutes(remindTime);
                viewHolder.setBackgroundColor(R.id.viewItemSpace, getHandlerLeftColorAndDesc(position));
            }
        }
        viewHolder.setText(R.id.tv_schedule_desc, timeDesc);
    }

    private void handlerListener(int position, CommonViewHolder viewHolder, CalendarItem calendarItem) {
        // A tap clears the shared addLbCalendarList and opens EditCalendarActivity with the item's
        // fields as extras. Its request code 1 equals CalendarListActivity.REQUEST_ADD_SCHEDULE,
        // so a non-cancelled result makes the list reload.
        viewHolder.getView(R.id.rl_love_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(scheduleActivity, EditCalendarActivity.class);
                //清空数据
                CalendarUtils.addLbCalendarList.clear();
                intent.putExtra("EDIT_CALENDAR_TIMESTAMP", calendarItem.getTimestamp());
                intent.putExtra("EDIT_CALENDAR_TITLE", calendarItem.getText());
                intent.putExtra("EDIT_CALENDAR_ID", calendarItem.getId());
                intent.putExtra("EDIT_CALENDAR_REMIND_ME", calendarItem.shouldRemindMe());
                intent.putExtra("EDIT_CALENDAR_REMIND_BOUNDER", calendarItem.shouldRemindMyBoundUser());
                intent.putStringArrayListExtra("EDIT_CALEANDAR_REMIND_TYPE", CalendarUtils.getRemindTypeForList(calendarItem.getRemindTypeSet()));
                scheduleActivity.startActivityForResult(intent, 1);
            }
        });

        // Returning true consumes the long press, so the tap handler does not also fire.
        viewHolder.getView(R.id.rl_love_item).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showLongDelete(calendarItem, position);
                return true;
            }
        });
    }

    /**
     * 处理提醒对象
     */
    private void handlerShowRemindObject(CommonViewHolder viewHolder, CalendarItem calendarItem) {
        // Reads the user's and the bound user's names and avatars inside the IOController task,
        // then posts the view update. With no bound user it returns before posting, so no avatar
        // is set, not even the user's own.
        IOController.get().queueExecuteJavaBehindTask(new Runnable() {
            @Override
            public void run() {
                String meAvatarUrl = Me.get().getAvatarUrl();
                String meNickName = Me.get().getNickname();
                if (MeFacade.INSTANCE.getBoundUser() == null) {
                    return;
                }
                String bounderAvatarUrl = MeFacade.INSTANCE.getBoundUser().getAvatarUrlExPfx();
                String bounderDisplayName = MeFacade.INSTANCE.getBoundUser().getNickname();
                //我自己
                boolean remindMe = calendarItem.shouldRemindMe();
                //我绑定的人
                boolean remindMyBoundUser = calendarItem.shouldRemindMyBoundUser();
                UiHandlers.post(new UiRunnable(scheduleActivity) {
                    @Override
                    public void run() {
                        // The holder may have been recycled for another row, or the item may have
                        // expired, while the task was queued. The identity check against
                        // list.get(boundPosition) and the timestamp check drop such stale updates.
                        int boundPosition = viewHolder.getAdapterPosition();
                        if (boundPosition == RecyclerView.NO_POSITION || boundPosition >= list.size()
                                || list.get(boundPosition) != calendarItem
                                || System.currentTimeMillis() > calendarItem.getTimestamp()) {
                            return;
                        }
                        //默认隐藏
                        viewHolder.setVisibility(R.id.flMe, false);
                        viewHolder.setVisibility(R.id.flOther, false);
                        if (remindMe) {//是否提醒自己
                            viewHolder.setVisibility(R.id.flMe, true);
                            viewHolder.setUserAvatar(R.id.ivMe, meAvatarUrl, meNickName);
                        } else {
                            viewHolder.setVisibility(R.id.flMe, false);
                        }
                        if (remindMyBoundUser) {//是否提醒我绑定的人
                            viewHolder.setVisibility(R.id.flOther, true);
                            viewHolder.setUserAvatar(R.id.ivOther, CoreUtil.addResourcePrefix(bounderAvatarUrl), bounderDisplayName);
                        } else {
                            viewHolder.setVisibility(R.id.flOther, false);
                        }
                        // When exactly one avatar is shown, the me frame gets a 13dp right margin;
                        // when both or neither are shown, it gets 7dp.
                        if ((remindMyBoundUser && !remindMe) || (!remindMyBoundUser && remindMe)) {
                            ((ViewGroup.MarginLayoutParams) viewHolder.getView(R.id.flMe).getLayoutParams()).rightMargin = ViewUtils.dip2px(13f);
                        } else {
                            ((ViewGroup.MarginLayoutParams) viewHolder.getView(R.id.flMe).getLayoutParams()).rightMargin = ViewUtils.dip2px(7f);
                        }
                    }
                });

            }
        });
    }


    /**
     * Cycles three bar colours by position. For example, position 4 gives 4 % 3 = 1 and
     * "#FFA9C1EF", while positions 0, 3 and 6 get "#FFFACE64".
     */
    private String getHandlerLeftColorAndDesc(int position) {
        int colorType = position % 3;
        String color = "#FFFACE64";
        switch (colorType) {
            case 0:
                color = "#FFFACE64";
                break;
            case 1:
                color = "#FFA9C1EF";
                break;
            case 2:
                color = "#FFF98977";
                break;
        }
        return color;
    }

    /**
     * Binds the shared menu to this item and position, then shows it. On selection, the loading
     * dialog appears and the remove request is queued on IOController. The reply is dropped if the
     * activity has finished; otherwise it is handled on the UI thread.
     */
    private void showLongDelete(CalendarItem calendarItem, int position) {
        menu.setItemListener((int index, PopListDialogItem item, int id) -> {
            LoadingProgressDialog.show(scheduleActivity);
            IOController.get().queueExecuteJavaBehindTask(() -> {
                HttpOutboundRemoveCalendarItemPacketData packetData = new HttpOutboundRemoveCalendarItemPacketData(calendarItem.getId());
                CalendarFacade.INSTANCE.sendRemoveCalendarItemRequest(packetData, response -> {
                    if (Utils.isActivityFinished(scheduleActivity)) {
                        return;
                    }
                    UiHandlers.post(new UiRunnable(scheduleActivity) {
                        @Override
                        public void run() {
                            LoadingProgressDialog.hide();
                            // Result 0 removes the row at the position captured at long-press
                            // time. When no rows remain, it asks the host CalendarListActivity for
                            // its empty view. Results 40003 and 70003 show their own toasts, and
                            // any other code goes to the default error handler.
                            switch (response.getResult()) {
                                case 0:
                                    list.remove(position);
                                    notifyItemRemoved(position);
                                    notifyDataSetChanged();
                                    if (list.isEmpty()) {
                                        if (scheduleActivity instanceof CalendarListActivity) {
                                            ((CalendarListActivity) scheduleActivity).showEmptyView();
                                        }

                                    }
                                    break;
                                case 40003:
                                    ToastUtil.show(scheduleActivity, scheduleActivity.getString(R.string.unbounded_relationship));
                                    break;
                                case 70003:
                                    ToastUtil.show(scheduleActivity, scheduleActivity.getString(R.string.calendar_not_exist));
                                    break;
                                default:
                                    ResponseErrorCtrl.ResponseDefaultError(scheduleActivity, response);
                                    break;
                            }

                        }
                    });
                });
            });
        });
        menu.show();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the whole contents with the given list and redraws every row; the activity passes
     * its sorted list here.
     */
    public void addCalendarList(List<CalendarItem> calendarList) {
        list.clear();
        list.addAll(calendarList);
        notifyDataSetChanged();
    }
}
