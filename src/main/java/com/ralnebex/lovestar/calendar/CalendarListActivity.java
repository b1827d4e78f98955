/*
 * Shows the couple's calendar schedule as a list with three mutually exclusive states: the list,
 * an empty placeholder and a network error view. onCreate builds the views, the adapter and the
 * click handlers, then startHandleData checks connectivity and queues getCalendarData on
 * IOController. getCalendarData may first push cached items, then requests the list from
 * CalendarFacade. handlerResponseData handles the reply on the UI thread: it replaces the list
 * field and hands CalendarUtils.sortCalendar's result to CalendarListAdapter. Returning from the
 * add or edit screen with any non-cancelled result reloads the list without the cache.
 */
package com.ralnebex.lovestar.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.facade.CalendarFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.calendar.CalendarItem;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar.HttpInboundGetCalendarPacketData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithCreate;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;
import com.ralnebex.lovestar.utils.ResponseErrorCtrl;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.recycler.SlideToBottomRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 恋爱日程列表
 */
public class CalendarListActivity extends ShanLiaoActivityWithCreate implements SlideToBottomRecyclerView.SlideToBottomListener {
    public SlideToBottomRecyclerView loveScheduleList;
    public View layoutNoData;
    public View layoutNotError;
    public TextView addScheduleTv;
    public CalendarListAdapter adapter;
    public boolean end;
    /**
     * Backing items for the adapter. Cached items are added here first, and each successful server
     * reply clears and refills it.
     */
    private ArrayList<CalendarItem> list = new ArrayList<>();

    /**
     * Whether the next load shows cached items before the server reply. It is set to false after
     * returning from the add or edit screen, so that refresh goes straight to the server.
     */
    private boolean isNeedCache = true;

    public List<CalendarItem> calendarFromCache;
    /**
     * Request code for the add screen. The adapter opens the edit screen with code 1 as well, so
     * both results pass the check in onActivityResult.
     */
    public static final int REQUEST_ADD_SCHEDULE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        initView();
        initAdapter();
        setListeners();
        startHandleData();

    }

    /**
     * Loads only when online: it shows the loading dialog and starts the fetch. Offline, it hides
     * any dialog still showing and switches to the network error view. The finished check keeps a
     * dialog from being shown on a closing activity.
     */
    private void startHandleData() {
        if (AvqUtils.context.isConnected(getContext())) {
            if (isActivityFinished()) {
                return;
            }
            LoadingProgressDialog.show(getContext());
            getCalendarData(isNeedCache);
        } else {
            if (LoadingProgressDialog.isShowing()) {
                LoadingProgressDialog.hide();
            }
            showNetErrorView();
        }
    }

    /**
     * The cache read and the request run together in one IOController task. The cache step comes
     * first, so saved items can appear while the request is in flight.
     */
    private void getCalendarData(boolean isNeedCache) {
        IOController.get().queueExecuteJavaBehindTask(() -> {
            if (isActivityFinished()) {
                return;
            }
            if (isNeedCache) {
                handlerCalendarFromCache();
            }
            getFirstPageScheduleListData();
        });
    }

    /**
     * Posts to the UI only when the cache holds items. The post also closes the loading dialog,
     * since data is now on screen. Items are appended to the list field, which a successful server
     * reply later clears and refills.
     */
    private void handlerCalendarFromCache() {
        calendarFromCache = CalendarFacade.INSTANCE.getCalendarFromCache();
        if (!calendarFromCache.isEmpty()) {
            UiHandlers.post(() -> {
                if (isActivityFinished()) {
                    return;
                }
                if (LoadingProgressDialog.isShowing()) {
                    LoadingProgressDialog.hide();
                }
                list.addAll(calendarFromCache);
                adapter.addCalendarList(CalendarUtils.sortCalendar(list));
            });
        }
    }

    private void initAdapter() {
        adapter = new CalendarListAdapter(this);
        loveScheduleList.setSlideToBottomListener(this);
        loveScheduleList.setAdapter(adapter);
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.love_schedule);
    }

    private void initView() {
        getWindow().setBackgroundDrawable(null);
        setRightBarButton(R.drawable.ic_anniversary_add);
        loveScheduleList = (SlideToBottomRecyclerView) findViewById(R.id.loveScheduleList);
        layoutNoData = findViewById(R.id.layout_no_data);
        if (layoutNoData != null) {
            addScheduleTv = layoutNoData.findViewById(R.id.tvAddSchedule);
        }
        layoutNotError = findViewById(R.id.net_error);
        //添加布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        loveScheduleList.setLayoutManager(layoutManager);
    }

    @Override
    protected void onRightButtonClick() {
        // Clears the shared CalendarUtils.addLbCalendarList before opening the add screen. The
        // empty view's add link and the adapter's item tap take the same step.
        CalendarUtils.addLbCalendarList.clear();
        startActivityForResult(new Intent(getContext(), AddCalendarActivity.class), REQUEST_ADD_SCHEDULE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the calendar view as on top only while this activity is resumed; onPause clears
        // the flag.
        CalendarUtils.setCalendarViewOnTaskTop(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalendarUtils.setCalendarViewOnTaskTop(false);
    }

    @Override
    public void onSlideToBottomListener() {

    }

    private void setListeners() {
        // Retry from the error view. When online, it switches back to the list view and
        // re-requests the first page without reading the cache. Offline, it only shows a toast.
        layoutNotError.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (AvqUtils.context.isConnected(getContext())) {
                LoadingProgressDialog.show(getContext(), false);
                showNormalView();
                getFirstPageScheduleListData();
            } else {
                ToastUtil.show(ContextUtils.getSharedContext(), ContextUtils.getSharedContext().getString(R.string.toast_plscheckconnect));
            }
        });
        addScheduleTv.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            CalendarUtils.addLbCalendarList.clear();
            startActivityForResult(new Intent(getContext(), AddCalendarActivity.class), REQUEST_ADD_SCHEDULE);
        });
    }

    /**
     * 初始化恋爱日程
     */
    private void getFirstPageScheduleListData() {
        // The reply callback posts to the UI thread and checks that the activity is still alive.
        // It then posts again through a UiRunnable bound to this activity before handing the
        // packet to handlerResponseData.
        CalendarFacade.INSTANCE.sendGetCalendarRequest(data -> UiHandlers.post(() -> {
            if (isActivityFinished()) {
                return;
            }
            UiHandlers.post(new UiRunnable(this) {
                @Override
                public void run() {
                    handlerResponseData(data);
                }
            });
        }));
    }


    /**
     * Runs on the UI thread. On success, the field list is cleared and refilled with the reply's
     * items, then sorted into the adapter. On failure, result 40003 shows the unbound-relationship
     * toast and any other code goes to the default error handler.
     */
    final void handlerResponseData(HttpInboundPacketData packetData) {
        if (LoadingProgressDialog.isShowing()) {
            LoadingProgressDialog.hide();
        }

        if (packetData.isOperationSuccessful()) {
            List<CalendarItem> list = ((HttpInboundGetCalendarPacketData) packetData).getItemList();
            if (!this.list.isEmpty()) {
                this.list.clear();
            }
            this.list.addAll(list);
            adapter.addCalendarList(CalendarUtils.sortCalendar(this.list));
        } else {
            if (packetData.getResult() == 40003) {
                ToastUtil.show(getContext(), R.string.unbounded_relationship);
            } else {
                ResponseErrorCtrl.ResponseDefaultError(getContext(), packetData);
            }
        }

        // Here list is the field again, because the local of that name is scoped to the success
        // branch. So the empty view appears after an empty reply, or after a failure when no
        // cached items were shown.
        if (list.size() == 0) {
            showEmptyView();
        }
    }


    /**
     * Each show method makes exactly one of the three state views visible. It reports every
     * visibility change to VdsAgent next to the real call.
     */
    public void showEmptyView() {
        layoutNoData.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(layoutNoData, View.VISIBLE);
        loveScheduleList.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loveScheduleList, View.GONE);
        layoutNotError.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(layoutNotError, View.GONE);
    }

    public void showNetErrorView() {
        layoutNotError.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(layoutNotError, View.VISIBLE);
        loveScheduleList.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loveScheduleList, View.GONE);
        layoutNoData.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(layoutNoData, View.GONE);
    }

    public void showNormalView() {
        loveScheduleList.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(loveScheduleList, View.VISIBLE);
        layoutNotError.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(layoutNotError, View.GONE);
        layoutNoData.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(layoutNoData, View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED counts as a change. The list view comes back and
        // data is reloaded from the server only, skipping the cache.
        if (requestCode == REQUEST_ADD_SCHEDULE && resultCode != RESULT_CANCELED) {
            showNormalView();
            isNeedCache = false;
            startHandleData();
        }

    }
}
