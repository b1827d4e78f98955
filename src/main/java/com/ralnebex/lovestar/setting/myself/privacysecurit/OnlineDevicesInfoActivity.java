/*
 * Lists the devices logged in to the account: the item flagged as the current device fills a fixed
 * detail panel, and every other item fills a list whose rows scroll sideways to reveal a
 * per-device logout button. onCreate binds the views and then calls requestData. requestData shows
 * a loading dialog and queues a background request; back on the UI thread it splits the reply into
 * currentDevice and OtherData, then refreshes both parts of the screen. The log-out-all action and
 * the single-device logout each queue another request and reload through requestData after
 * success. Every callback returns early once the activity is finished.
 */
package com.ralnebex.lovestar.setting.myself.privacysecurit;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LogoutOtherDeviceRequestData;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.GetLoggedInDevicesResponseData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundLoggedInDevice;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.dialog.SpotsDialog;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ResponseErrorCtrl;
import com.ralnebex.lovestar.utils.TimeFormatUtil;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.AutoResetHorizontalScrollView;
import com.ralnebex.lovestar.widget.alertdialog.ShanLiaoAlertDialogOKCancelWithTitle;
import com.ralnebex.lovestar.widget.listview.MaxValueListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the base class for the title bar and back button, supplying only the title text
 * through getTitleString.
 */
public class OnlineDevicesInfoActivity extends ShanLiaoActivityWithBack implements View.OnClickListener {
    private TextView tvAppName; //应用
    private TextView tvDeviceInformation; //设备信息
    private TextView tvIP; //IP
    private TextView tvOS; //OS
    private TextView tvVersion; //版本号
    private TextView tvLogOutAllOtherDevice; //退出其他所有设备
    private TextView tvOtherDevice; //其他已登录设备
    private LinearLayout llDataShowLayout;
    private RelativeLayout mOtherDeviceLayout;
    private MaxValueListView OtherDeviceList;

    private TextView tvEmpty;
    private TextView tvCountryCode;

    /**
     * Replaced by the list from each successful reply, and then cut down in place to the devices
     * other than the current one.
     */
    private List<HttpInboundLoggedInDevice> data = new ArrayList<>();
    /**
     * Set only from an item whose isCurrentDevice is true, and never cleared on reload. While it
     * is null, initCurrentDeviceData shows tvEmpty instead of the detail panel.
     */
    HttpInboundLoggedInDevice currentDevice = null;

    /**
     * Starts empty so that initOtherDevice can run even when the first request fails. After a
     * successful reply it refers to the same list object as data.
     */
    private List<HttpInboundLoggedInDevice> OtherData = new ArrayList<>();
    private OtherDeviceListAdapter adapter;
    private ShanLiaoAlertDialogOKCancelWithTitle dialogLogOutAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_devices_info);
        initLayout();
        requestData();
    }

    private void initLayout() {
        tvAppName = (TextView) findViewById(R.id.tvAppName);
        tvDeviceInformation = (TextView) findViewById(R.id.tvDeviceInfomation);
        tvIP = (TextView) findViewById(R.id.tvIP);
        tvOS = (TextView) findViewById(R.id.tvOs);
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        tvLogOutAllOtherDevice = (TextView) findViewById(R.id.tvLogOutAllOtherDevice);
        tvOtherDevice = (TextView) findViewById(R.id.tvOtherDevice);
        llDataShowLayout = (LinearLayout) findViewById(R.id.llDataShowLayout);

        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        tvCountryCode = (TextView) findViewById(R.id.tvCountryCode);
        OtherDeviceList = (MaxValueListView) findViewById(R.id.OtherDeviceList);
        mOtherDeviceLayout = (RelativeLayout) findViewById(R.id.OtherDeviceLayout);
        // The log-out-all button and the other-device block stay hidden until a reply shows at
        // least one other device.
        tvLogOutAllOtherDevice.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(tvLogOutAllOtherDevice, View.INVISIBLE);
        mOtherDeviceLayout.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mOtherDeviceLayout, View.INVISIBLE);
        OtherDeviceList.setDivider(null);
        addListener();
    }

    private void addListener() {
        tvLogOutAllOtherDevice.setOnClickListener(this);
        // collapse the logout buttons of every other row when one row is touched
        OtherDeviceList.setOnInterceptTouchEventListener((positon, v) -> {
            for (int i = 0; i < OtherDeviceList.getChildCount(); i++) {
                // Converts the child index to an adapter position so the touched row keeps its
                // buttons; with first visible position 3, child 2 is position 5.
                if (positon != OtherDeviceList.getFirstVisiblePosition() + i) {
                    View view = OtherDeviceList.getChildAt(i);
                    if (view instanceof AutoResetHorizontalScrollView) {
                        ((AutoResetHorizontalScrollView) view).hideButtons();
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the loading dialog as the page closes so it does not remain on screen after a
        // pending request.
        SpotsDialog.Hide();
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.tvLogOutAllOtherDevice) {
            showLogOutAllDialog();
        }
    }

    private void showLogOutAllDialog() {
        // Builds the confirmation dialog on first use and reuses it on later taps.
        if (dialogLogOutAll == null) {
            dialogLogOutAll = new ShanLiaoAlertDialogOKCancelWithTitle(this);
            dialogLogOutAll.setTitle(R.string.logout_other_all);
            dialogLogOutAll.setMessage(getString(R.string.logout_other_device_hints));
            dialogLogOutAll.setOnClickPositiveButtonListener(v -> {
                VdsAgent.lambdaOnClick(v);
                SpotsDialog.Show(OnlineDevicesInfoActivity.this);
                logoutAllDevice();
            });
        }
        dialogLogOutAll.show();
    }

    private void logoutAllDevice() {
        // The request runs on the IOController task queue. Its result is posted back through
        // UiHandlers.post so that views are only touched on the UI thread.
        IOController.get().queueExecuteJavaBehindTask(() -> MiscFacade.INSTANCE.sendLogoutAllOtherDevicesRequest(data1 -> UiHandlers.post(() -> {
            if (isActivityFinished()) {
                return;
            }
            SpotsDialog.Hide();
            if (data1.isOperationSuccessful()) {
                // Refreshes only once initOtherDevice has created an adapter. requestData is
                // asynchronous, so notifyDataSetChanged and initOtherDevice here act on the
                // current list until the reload arrives.
                if (adapter != null) {
                    requestData();
                    adapter.notifyDataSetChanged();
                    initOtherDevice();
                    ToastUtil.show(this, getString(R.string.logout_other_success));
                }
            } else {
                ToastUtil.show(this, getString(R.string.logout_other_fails));
            }
        })));
    }

    private void requestData() {
        // Hidden again in the callback, or in finish if the page closes first.
        SpotsDialog.Show(OnlineDevicesInfoActivity.this);
        IOController.get().queueExecuteJavaBehindTask(()->
             MiscFacade.INSTANCE.sendGetLoggedInDevicesRequest(data1-> UiHandlers.post(()->{
                if (isActivityFinished()) {
                    return;
                }
                SpotsDialog.Hide();
                if (data1.isOperationSuccessful()) {
                    // The callback receives the base response type, so it is cast to read the
                    // device list.
                    data = ((GetLoggedInDevicesResponseData)data1).getDeviceList();
                    // Moves the item flagged as current into currentDevice and removes it from the
                    // list, leaving only the other devices.
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).isCurrentDevice()) {
                            currentDevice = data.get(i);
                            data.remove(i);
                        }
                    }
                    // After this line both fields share one list, and the adapter reads that list
                    // directly.
                    OtherData = data;
                }
                // Both refreshes run even when the request fails, so the screen is redrawn from
                // the previous state.
                initCurrentDeviceData();
                initOtherDevice();
            }))
        );
    }

    private void initCurrentDeviceData() {
        if(currentDevice != null){
            tvAppName.setText(R.string.app_name);
            tvDeviceInformation.setText(currentDevice.getDeviceInformation());
            tvIP.setText(currentDevice.getIp());
            tvOS.setText(currentDevice.getOs());
            tvVersion.setText(currentDevice.getVersion());
            // The location is shown with a "-- " prefix, as in each row of the list.
            tvCountryCode.setText("-- " + currentDevice.getLocation());
        }else{
            llDataShowLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llDataShowLayout, View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvEmpty, View.VISIBLE);
        }
    }

    private void initOtherDevice() {
        // With no other devices, the list, its header and the log-out-all button are hidden.
        // mOtherDeviceLayout is left unchanged.
        if (OtherData.size() == 0) {
            OtherDeviceList.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(OtherDeviceList, View.GONE);
            tvLogOutAllOtherDevice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvLogOutAllOtherDevice, View.GONE);
            tvOtherDevice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvOtherDevice, View.GONE);
        } else {
            mOtherDeviceLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mOtherDeviceLayout, View.VISIBLE);
            OtherDeviceList.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(OtherDeviceList, View.VISIBLE);
            tvLogOutAllOtherDevice.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvLogOutAllOtherDevice, View.VISIBLE);
            tvOtherDevice.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvOtherDevice, View.VISIBLE);
            // A new adapter is bound on every non-empty load, wrapping the current OtherData list.
            adapter = new OtherDeviceListAdapter(this, OtherData);
            OtherDeviceList.setAdapter(adapter);
        }
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.online_devices_info_title);
    }

    /**
     * Caches a row's child views. It is stored as the row's tag so that recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        TextView tvDeviceInformation, tvIP, tvOS, tvVersion, tvLastOnlineTime, btnLogOut,tvCountryCode;
        LinearLayout llCurrentDevice;
    }

    /**
     * Rows are AutoResetHorizontalScrollView items that scroll sideways to expose a logout button
     * for that device.
     */
    private class OtherDeviceListAdapter extends BaseAdapter {
        private Context context;
        private List<HttpInboundLoggedInDevice> data;

        public OtherDeviceListAdapter(Context context, List<HttpInboundLoggedInDevice> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because items carry no stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            final AutoResetHorizontalScrollView arhScrollView;
            final HttpInboundLoggedInDevice httpInboundLoggedInDevice = data.get(position);
            // Inflates and wires up a row only when there is no recycled view. Otherwise the
            // holder comes back from the recycled row's tag.
            if (convertView == null) {
                arhScrollView = (AutoResetHorizontalScrollView) ViewUtils.inflateView(LayoutInflater.from(context), R.layout.item_online_device_other);
                holder = new ViewHolder();
                holder.tvDeviceInformation = (TextView) arhScrollView.findViewById(R.id.tvDeviceInfomation);
                holder.tvIP = (TextView) arhScrollView.findViewById(R.id.tvIP);
                holder.tvOS = (TextView) arhScrollView.findViewById(R.id.tvOs);
                holder.tvVersion = (TextView) arhScrollView.findViewById(R.id.tvVersion);
                holder.tvLastOnlineTime = (TextView) arhScrollView.findViewById(R.id.tvLastOnlineTime);
                holder.btnLogOut = (TextView) arhScrollView.findViewById(R.id.btnLogOut);
                holder.tvCountryCode = (TextView) arhScrollView.findViewById(R.id.tvCountryCode);
                holder.llCurrentDevice = (LinearLayout) arhScrollView.findViewById(R.id.llCurrentDevice);
                // The button's width is only known after layout. The listener reads it once,
                // removes itself (using the older method name below JELLY_BEAN), and passes the
                // width to setButtonsWidth.
                holder.btnLogOut.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            holder.btnLogOut.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            holder.btnLogOut.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        arhScrollView.setButtonsWidth(holder.btnLogOut.getWidth());
                    }
                });

                // Gives the row's content the full screen width inside the horizontal scroll view.
                LinearLayout.LayoutParams mparams = (LinearLayout.LayoutParams) holder.llCurrentDevice.getLayoutParams();
                mparams.width = CommonFunc.getScreenWidth();
                holder.llCurrentDevice.setLayoutParams(mparams);
                arhScrollView.setTag(holder);
            } else {
                arhScrollView = (AutoResetHorizontalScrollView) convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            //设备信息
            holder.tvDeviceInformation.setText(httpInboundLoggedInDevice.getDeviceInformation());
            holder.tvIP.setText(httpInboundLoggedInDevice.getIp());
            holder.tvOS.setText(httpInboundLoggedInDevice.getOs());
            holder.tvVersion.setText(httpInboundLoggedInDevice.getVersion());
            holder.tvCountryCode.setText("-- " + httpInboundLoggedInDevice.getLocation());
            //最后在线时间
            if (httpInboundLoggedInDevice.getLastActiveTime() == -1) {
                holder.tvLastOnlineTime.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.tvLastOnlineTime, View.GONE);
            } else {
                holder.tvLastOnlineTime.setText(TimeFormatUtil.ago(context.getResources(), httpInboundLoggedInDevice.getLastActiveTime()));
                holder.tvLastOnlineTime.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.tvLastOnlineTime, View.VISIBLE);
            }

            // Listeners are set again on every bind so that they refer to this position's device
            // and row.
            holder.llCurrentDevice.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if (arhScrollView.isShown()) {
                    arhScrollView.hideButtons();
                }
            });

            holder.btnLogOut.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // A new confirmation dialog is created for each tap, tied to this row's device.
                ShanLiaoAlertDialogOKCancelWithTitle dialog = new ShanLiaoAlertDialogOKCancelWithTitle(context);
                dialog.setTitle(R.string.logout_some_one);
                dialog.setMessage(getString(R.string.logout_some_one_device_hints));
                dialog.setOnClickPositiveButtonListener(v1 -> {
                    VdsAgent.lambdaOnClick(v1);
                    arhScrollView.hideButtons();
                    SpotsDialog.Show(context);
                    // Uses the uuid of the device bound to the row when the button was tapped.
                    logoutDeviceByUUID(httpInboundLoggedInDevice.getDeviceUuid());
                });
                // Cancelling collapses the row, but only if it is still on screen.
                dialog.setOnClickListenerNegativeBtn(v12 -> {
                    VdsAgent.lambdaOnClick(v12);
                    if (arhScrollView.isShown()) {
                        arhScrollView.hideButtons();
                    }
                });
                dialog.show();
            });
            return arhScrollView;
        }

        /**
         * Builds the request inside the queued task and passes it to the facade along with the
         * result callback.
         */
        private void  logoutDeviceByUUID(final String uuid) {
            IOController.get().queueExecuteJavaBehindTask(()->{
                LogoutOtherDeviceRequestData requestData = new LogoutOtherDeviceRequestData(uuid);
                MiscFacade.INSTANCE.sendLogoutOtherDeviceRequest(data1-> UiHandlers.post(()-> {
                    if (isActivityFinished()) {
                        return;
                    }
                    SpotsDialog.Hide();
                    if (data1.isOperationSuccessful()) {
                        // Reloads the lists from the server. notifyDataSetChanged meanwhile
                        // redraws from the current list.
                        requestData();
                        notifyDataSetChanged();
                        ToastUtil.show(OnlineDevicesInfoActivity.this, getString(R.string.logout_other_success));
                    } else {
                        // Result 1 and result 2016 each get their own message. Any other result
                        // goes to the shared default error handler.
                        switch (data1.getResult()) {
                            case 1: {
                                ToastUtil.show(OnlineDevicesInfoActivity.this, getString(R.string.logout_other_fails));
                                break;
                            }
                            case 2016: {
                                ToastUtil.show(OnlineDevicesInfoActivity.this, getString(R.string.can_not_logout));
                                break;
                            }
                            default: {
                                ResponseErrorCtrl.ResponseDefaultError(OnlineDevicesInfoActivity.this, data1);
                            }
                        }
                    }
                }), requestData);
            });

        }
    }
}
