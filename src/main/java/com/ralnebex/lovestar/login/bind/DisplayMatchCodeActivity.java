/*
 * Shows the user a couple-binding code fetched from the server, with loading, failure-with-retry
 * and success states on one screen. onCreate reads an intent flag, lets the base class build the
 * view, then starts the fetch, whose callback runs on the UI thread and either formats and shows
 * the code or shows an error. The share buttons work only after a successful fetch: they record a
 * WAIT_MATCH bind status for the current user and set isClickShare. onResume later sends the user
 * to MainActivity and closes this screen if that flag is set or a bound user already exists.
 */
package com.ralnebex.lovestar.login.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundGetMyCoupleBindingCodePacketData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.homepage.helper.LastCoupleBindViewStatusHelper;
import com.ralnebex.lovestar.homepage.modle.CoupleBindStatus;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.login.base.BaseLoginActivity;
import com.ralnebex.lovestar.login.bind.widget.MumLoadingView;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.modules.main.MainActivity;
import com.ralnebex.lovestar.setting.myself.utils.UserAboutUrlUtils;
import com.ralnebex.lovestar.utils.ResponseErrorCtrl;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;

/**
 * 配对绑定页面，显示配对码
 */
public final class DisplayMatchCodeActivity extends BaseLoginActivity implements View.OnClickListener {

    /**
     * 邀请码中插入空格的位置
     */
    private static final int DEFAULT_SPACE_FORMAT = 3;
    private LinearLayout tellWeChatBt;
    private LinearLayout tellQqBt;
    private LinearLayout llLoadingRoot;
    private MumLoadingView loadingView;
    private ImageView ivRetry;
    TextView invitationCodeTv;
    private TextView loadingDes;
    private TextView tvHaveTellLover;

    String invitationUrl;
    /**
     * Set to true only by a share button click that passes isShouldClick, and reset on every
     * click, so onResume leaves this screen only after such a click.
     */
    private boolean isClickShare;
    /**
     * 是否需要展示已经告诉了TA这个按钮
     */
    private boolean isNeedShowTellLoveView;
    /**
     * Starts as LOADING so the share buttons are refused until the first fetch succeeds.
     */
    private LoadingDataStatus loadingDataStatus = LoadingDataStatus.LOADING;

    @Override
    protected String getTitleString() {
        return getString(R.string.invite_bind_lover);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is read before super.onCreate, so it is already set if the base class builds
        // the center view (which reads it) during its own onCreate.
        getValueFromIntent();
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, because updateLoadingStatus touches views that are only
        // assigned in getCenterCustomView and would be null before then.
        getMyCoupleBindingCode();
    }

    private void getValueFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            isNeedShowTellLoveView = intent.getBooleanExtra("DISPLAY_MATCH_CODE_VIEW_SHOW_TELL_LOVE_BUTTON", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first. An already bound user skips this screen at
        // once.
        if (MeFacade.INSTANCE.getBoundUser() != null || isClickShare) {
            gotoMainTabActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setListener(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    private void gotoMainTabActivity() {
        // finish() removes this screen, so Back from MainActivity does not return to the binding
        // code.
        startActivity(new Intent(getContext(), MainActivity.class));
        finish();
    }

    @Override
    protected boolean showActionBar() {
        return true;
    }

    @Override
    protected android.view.View getCenterCustomView(LayoutInflater inflater) {
        android.view.View view = ViewUtils.inflateView(inflater, R.layout.activity_invite_half);
        tellWeChatBt = view.findViewById(R.id.ll_tell_weChat);
        tellQqBt = view.findViewById(R.id.ll_tell_qq);

        llLoadingRoot = view.findViewById(R.id.ll_loading_root);
        loadingView = view.findViewById(R.id.mv_loading_view);
        ivRetry = view.findViewById(R.id.iv_retry);
        loadingDes = view.findViewById(R.id.tv_loading_des);

        tvHaveTellLover = view.findViewById(R.id.tv_have_tell_lover);
        invitationCodeTv = view.findViewById(R.id.tv_invitation_code);
        invitationCodeTv.setCursorVisible(false);
        // Shows the "already told them" button only when the caller passed the intent flag as
        // true, and hides it otherwise.
        ViewUtils.setViewVisibility(isNeedShowTellLoveView, tvHaveTellLover);
        return view;
    }

    @Override
    protected RelativeLayout.LayoutParams getCenterViewParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initChildListener() {
        setListener(tellQqBt, tellWeChatBt, tvHaveTellLover, ivRetry);
    }

    final void updateLoadingStatus(LoadingDataStatus status) {
        // A null status is treated as LOADING, so the stored state is never null and isShouldClick
        // always sees one of the three values.
        loadingDataStatus = status == null ? LoadingDataStatus.LOADING : status;
        // LOADING and FAILURE both show the loading area and hide the code. They differ in whether
        // the spinner or the retry icon is visible. SUCCESS hides the loading area and shows the
        // code. Each setVisibility is followed by a matching VdsAgent report.
        switch (loadingDataStatus) {
            case LOADING:
                llLoadingRoot.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(llLoadingRoot, View.VISIBLE);
                invitationCodeTv.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(invitationCodeTv, View.INVISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(loadingView, View.VISIBLE);
                ivRetry.setVisibility(View.INVISIBLE);
                loadingView.start();
                loadingDes.setText(R.string.get_match_code_now);
                break;
            case FAILURE:
                llLoadingRoot.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(llLoadingRoot, View.VISIBLE);
                invitationCodeTv.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(invitationCodeTv, View.INVISIBLE);
                loadingView.stop();
                loadingView.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(loadingView, View.INVISIBLE);
                ivRetry.setVisibility(View.VISIBLE);
                loadingDes.setText(R.string.get_match_code_failure);
                break;
            // The SUCCESS case leaves the loading description text as it was, because the whole
            // loading area is hidden.
            case SUCCESS:
                llLoadingRoot.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(llLoadingRoot, View.INVISIBLE);
                invitationCodeTv.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(invitationCodeTv, View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Reset first so that a refused share click, or any other button, leaves the flag false.
        isClickShare = false;
        String[] codeArray = invitationCodeTv.getText().toString().split(" ");
        StringBuilder codeBuffer = new StringBuilder();
        for (String code : codeArray) {
            codeBuffer.append(code);
        }
        String code = codeBuffer.toString();
        String url = Strings.isNullOrEmpty(invitationUrl) ? UserAboutUrlUtils.getInviteUrl() : invitationUrl;
        switch (v.getId()) {
            case R.id.tv_have_tell_lover:
                // This button works in any loading state. It records WAIT_MATCH for the current
                // user id and opens MainTabActivity instead of MainActivity.
                LastCoupleBindViewStatusHelper.saveCoupleBindViewStatus(CoupleBindStatus.WAIT_MATCH, Me.get().getUserId());
                startActivity(new Intent(this, MainTabActivity.class));
                finish();
                break;
            case R.id.ll_tell_qq:
                // Shares are allowed only in the SUCCESS state. Otherwise isShouldClick shows a
                // toast and nothing is recorded.
                if (isShouldClick()) {
                    LastCoupleBindViewStatusHelper.saveCoupleBindViewStatus(CoupleBindStatus.WAIT_MATCH, Me.get().getUserId());
                    isClickShare = true;
                }
                break;
            case R.id.ll_tell_weChat:
                if (isShouldClick()) {
                    LastCoupleBindViewStatusHelper.saveCoupleBindViewStatus(CoupleBindStatus.WAIT_MATCH, Me.get().getUserId());
                    isClickShare = true;
                }
                break;
            case R.id.iv_retry:
                // 重新获取配对码
                if (AvqUtils.context.isConnected(this)) {
                    // 网络可用
                    getMyCoupleBindingCode();
                } else {
                    // With no network, only a toast is shown, and the screen stays in its FAILURE
                    // state.
                    ToastUtil.show(ContextUtils.getSharedContext(), R.string.check_network);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only for SUCCESS. LOADING and FAILURE each show their own toast and return
     * false.
     */
    private boolean isShouldClick() {
        boolean answer = false;
        if (loadingDataStatus == LoadingDataStatus.LOADING) {
            // 配对码获取中
            ToastUtil.show(ContextUtils.getSharedContext(), R.string.get_match_code_now_toast);
        } else {
            if (loadingDataStatus == LoadingDataStatus.FAILURE) {
                // 获取配对码失败
                ToastUtil.show(ContextUtils.getSharedContext(), R.string.get_match_code_failure_toast);
            } else {
                answer = true;
            }
        }
        return answer;
    }

    private void getMyCoupleBindingCode() {
        // The status is switched to LOADING before the request is queued, so a retry disables the
        // share buttons again until the new result arrives.
        updateLoadingStatus(LoadingDataStatus.LOADING);
        // The request runs as an IOController task. Its callback is posted through UiHandlers
        // wrapped in a UiRunnable tied to this activity, so all view updates happen on the UI
        // thread.
        IOController.get().queueExecutTask(() -> MeFacade.INSTANCE.sendGetMyCoupleBindingCodeRequest(data -> UiHandlers.post(new UiRunnable(DisplayMatchCodeActivity.this) {
            @Override
            public void run() {
                if (data.isOperationSuccessful()) {
                    // 成功
                    updateLoadingStatus(LoadingDataStatus.SUCCESS);
                    int inviteCode = ((HttpInboundGetMyCoupleBindingCodePacketData) data).getCode();
                    invitationUrl = ((HttpInboundGetMyCoupleBindingCodePacketData) data).getUrl();
                    StringBuilder codeBuffer = new StringBuilder(String.valueOf(inviteCode));
                    // A space is inserted after the third digit, e.g. 123456 becomes "123 456".
                    // StringBuilder.insert throws if the code has fewer than three digits, so the
                    // server code must have at least three.
                    codeBuffer.insert(DEFAULT_SPACE_FORMAT, " ");
                    invitationCodeTv.setText(codeBuffer.toString());
                } else {
                    updateLoadingStatus(LoadingDataStatus.FAILURE);
                    // 失败处理
                    if (data.getResult() == 40002) {
                        ToastUtil.show(DisplayMatchCodeActivity.this, R.string.haved_binding);
                    } else {
                        ResponseErrorCtrl.ResponseDefaultError(DisplayMatchCodeActivity.this, data);
                    }
                }
            }
        })));
    }

    /**
     * Drives both the visibility of the views in updateLoadingStatus and the share gate in
     * isShouldClick.
     */
    enum LoadingDataStatus {
        LOADING, FAILURE, SUCCESS
    }
}
