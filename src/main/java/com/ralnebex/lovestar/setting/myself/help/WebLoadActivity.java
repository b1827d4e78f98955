package com.ralnebex.lovestar.setting.myself.help;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.common.base.Optional;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.factory.PersonalChatMessageFactory;
import com.ralnebex.lovestar.http.MemCacheManager;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.jsbridge.CallBackFunction;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithCreate;
import com.ralnebex.lovestar.utils.ClipboardUtil;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.CreateMessageUtil;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.LoadingWebView;
import com.ralnebex.lovestar.widget.NavigationBarButton;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogClickListener;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogItem;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogMenu;
import com.ralnebex.lovestar.widget.listdialog.PopListItemType;

public class WebLoadActivity extends ShanLiaoActivityWithCreate implements PopListDialogClickListener {

    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";
    private static final int COPY_URL_ITEM = 1;
    private static final int OPEN_WITH_BROWSER_ITEM = 2;

    public static final int REQUEST_CODE_WEB_CALL_MISS_LIST_VIEW = 0x0013;

    private LoadingWebView loadingWebView;
    private PopListDialogMenu popupWindow;
    /**
     * Starts as "" rather than null, so the emptiness check in onCreate still works when there is
     * no intent.
     */
    private String url = "";
    /**
     * Handed to the web view exactly as received from the caller.
     */
    private String refer;
    private boolean isDynamicTitle;
    private boolean isDynamicAddPrefix;
    private String title;
    private TopRightBtnType rightBtnType = TopRightBtnType.NONE;

    private boolean leftIconIsClose;
    private boolean isNeedWebViewCache;
    private CallBackFunction jsBridgeCallbackOfCallPage;
    private CallBackFunction jsBridgeCallbackOfShareView;

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    /**
     * Like the overloads below, this fills in defaults: no refer, a static title, the close icon
     * and caching on, and no right button unless one is given.
     */
    public static void launch(Activity context, String title, String url) {
        launch(context, title, url, false);
    }

    public static void launch(Activity context, String title, String url, boolean dynamicTitle) {
        launch(context, title, url, dynamicTitle, TopRightBtnType.NONE);
    }

    public static void launch(Activity context, String title, String url, boolean dynamicTitle, TopRightBtnType topType) {
        launch(context, title, url, null, dynamicTitle, topType, true, true);
    }

    public static void launch(Activity context, String title, String url, String refer) {
        launch(context, title, url, refer, false, TopRightBtnType.NONE, true, true);
    }

    public static void launch(Activity context, String title, String url, String refer, TopRightBtnType topType) {
        launch(context, title, url, refer, false, topType, true, true);
    }

    public static void launch(Activity context, String title, String url, TopRightBtnType topType) {
        launch(context, title, url, null, false, topType, true, true);
    }

    /**
     * @param title         标题栏显示的标题
     * @param url           加载的网页
     * @param refer         refer 来源，传什么就是什么
     * @param dynamicTitle  是否通过网页返回动态设置标题
     * @param topType       右上角按钮type
     * @param leftCloseIcon 是否显示关闭图标
     * @param needCache     是否需要缓存
     */
    public static void launch(Activity context, String title, String url, String refer,
                              boolean dynamicTitle, TopRightBtnType topType, boolean leftCloseIcon, boolean needCache) {
        Intent intent = new Intent(context, WebLoadActivity.class);
        intent.putExtra("INTENT_KEY_WEBLOAD_TITLE", title);
        intent.putExtra("INTENT_KEY_WEBLOAD_URL", url);
        intent.putExtra("WEBVIEW_TOP_BAR_RIGHT_ICON_TYPE", topType.getButtonType());
        intent.putExtra("WEBVIEW_REFER", refer);
        intent.putExtra("INTENT_KEY_WEBLOAD_DYNAMIC_TITLE", dynamicTitle);
        intent.putExtra("INTENT_KEY_WEBLOAD_LEFT_ICON_IS_CLOSE", leftCloseIcon);
        intent.putExtra("INTENT_KEY_WEBLOAD_NEED_CACHE", needCache);
        context.startActivity(intent);
    }

    /**
     * The defaults match the launch defaults: close icon on, caching on, a static title and no
     * right button. If there is no intent, url stays "" and onCreate finishes the activity.
     */
    private void initDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            leftIconIsClose = intent.getBooleanExtra("INTENT_KEY_WEBLOAD_LEFT_ICON_IS_CLOSE", true);
            title = intent.getStringExtra("INTENT_KEY_WEBLOAD_TITLE");
            isDynamicTitle = intent.getBooleanExtra("INTENT_KEY_WEBLOAD_DYNAMIC_TITLE", false);
            // An unknown int maps to NONE through TopRightBtnType.from.
            rightBtnType = TopRightBtnType.from(intent.getIntExtra("WEBVIEW_TOP_BAR_RIGHT_ICON_TYPE", TopRightBtnType.NONE.getButtonType()));
            isNeedWebViewCache = intent.getBooleanExtra("INTENT_KEY_WEBLOAD_NEED_CACHE", true);

            url = intent.getStringExtra("INTENT_KEY_WEBLOAD_URL");
            refer = intent.getStringExtra("WEBVIEW_REFER");
        }
        if (!Strings.isNullOrEmpty(url)) {
            url = addUrlPrefixWithHttp(url);
        }
        resetTopRightButtonStatusByUrlParams();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the intent before super.onCreate, so leftIconIsClose, rightBtnType and title are
        // already set if the base class calls overrides such as setThemeStyle during its own
        // setup.
        initDataFromIntent();
        super.onCreate(savedInstanceState);
        //开启硬件加速
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Finishing here leaves loadingWebView null. That is why finish and onDestroy check it for
        // null, and Android skips onResume for an activity that finishes in onCreate.
        if (Strings.isNullOrEmpty(url)) {
            finish();
            return;
        }

        setTitleValue();

        loadingWebView = new LoadingWebView(this, isNeedWebViewCache);
        setContentView(loadingWebView);
        initListener();
        // The listener and bridge are set up before the first loadUrl, so the first page's start
        // and finish events reach the title logic.
        registerJsBridgeMethod();
        loadingWebView.setRefer(refer);
        loadingWebView.loadUrl(url);
    }

    private void initListener() {
        loadingWebView.setOnPageLoadListener(new LoadingWebView.OnPageLoadListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (isDynamicTitle) {
                    setShanliaoTitle(R.string.webload_title_loading);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (isDynamicTitle) {
                    String title = view.getTitle();
                    // getTitle can be null before the document has a title, so an empty string is
                    // shown instead.
                    setShanliaoTitle(title == null ? "" : title);
                }
            }

            @Override
            public void onReceivedError(WebView view) {
                if (isDynamicTitle) {
                    setShanliaoTitle(R.string.webload_load_ssl_error);
                }
            }

            @Override
            public void onErrorViewShow() {

            }

            // Both branches reload url. The only difference is the one-time https upgrade, which
            // applies only to a scheme this class added.
            @Override
            public void onReloadUrl() {
                if (isDynamicAddPrefix) {
                    url = addUrlPrefixWithHttps(url);
                    loadingWebView.loadUrl(url);
                } else {
                    loadingWebView.loadUrl(url);
                }
            }
        });
    }

    /**
     * 仅在初次页面启动时设置 title
     */
    private void setTitleValue() {
        // A dynamic title comes from the page-load callbacks, so the title from the intent is set
        // only when the title is static.
        if (!isDynamicTitle && !Strings.isNullOrEmpty(title)) {
            setShanliaoTitle(title);
        }
    }

    private String addUrlPrefixWithHttp(String url) {
        if (CoreUtil.hasPrefix(url)) {
            isDynamicAddPrefix = false;
        } else {
            isDynamicAddPrefix = true;
            url = HTTP + url;
        }
        return url;
    }

    private String addUrlPrefixWithHttps(String url) {
        if (isDynamicAddPrefix && url.startsWith(HTTP)) {
            isDynamicAddPrefix = false;
            url = url.replace(HTTP, HTTPS);
        }
        return url;
    }


    private void registerJsBridgeMethod() {
    }

    /**
     * 根据 url 携带的参数，重新修改 topBar 的右侧按钮
     */
    private void resetTopRightButtonStatusByUrlParams() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is ignored, including a cancel.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }


        switch (requestCode) {
            case REQUEST_CODE_WEB_CALL_MISS_LIST_VIEW:
                if (data != null) {
                    boolean isAllTaskFinished = data.getBooleanExtra("DAILY_MISSION_COMPLETE_ALL", false);
                    if (jsBridgeCallbackOfCallPage != null) {
                        // Sends the page "1" when the returned data reports every task done and
                        // "0" otherwise. Nothing is sent when no callback is stored.
                        jsBridgeCallbackOfCallPage.onCallBack(isAllTaskFinished ? "1" : "0");
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // The web view is resumed before, and paused before, the base class handles the same
        // event.
        loadingWebView.onResume();
        super.onResume();
    }


    @Override
    protected void onPause() {
        loadingWebView.onPause();
        super.onPause();
    }


    @Override
    public void finish() {
        // The web view's own finish handling runs after the activity is marked finishing, and only
        // if the view was created.
        super.finish();
        if (loadingWebView != null) {
            loadingWebView.onFinish();
        }
    }


    @Override
    protected void onDestroy() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        if (loadingWebView != null) {
            loadingWebView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web view's history. The activity closes only when there is
        // no earlier page.
        if (loadingWebView != null && loadingWebView.canGoBack()) {
            loadingWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void setThemeStyle() {
        super.setThemeStyle();
        if (leftIconIsClose) {
            getLeftButton().setBackgroundResource(R.drawable.top_bar_delete);
        }

        // The title comes from the loaded page's title when it is not empty, and otherwise from
        // the original intent extra. Without either, the base title stays.
        if (loadingWebView != null && !Strings.isNullOrEmpty(loadingWebView.getTitle())) {
            setShanliaoTitle(loadingWebView.getTitle());
        } else {
            // 直接取 Intent 中的值设置为 title
            String title = getIntent().getStringExtra("INTENT_KEY_WEBLOAD_TITLE");
            if (title != null) {
                setShanliaoTitle(title);
            }
        }

        if (rightBtnType == TopRightBtnType.NONE) {
            NavigationBarButton rightButton = getRightButton();
            rightButton.setVisibility(View.GONE);
            // Each visibility change is also passed to VdsAgent.
            VdsAgent.onSetViewVisibility(rightButton, View.GONE);
        } else {
            NavigationBarButton rightButton = getRightButton();
            rightButton.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rightButton, View.VISIBLE);
            // MORE gets the menu icon; every other visible type, which is SHARE, gets the share
            // icon. The button is sized to 48dp with no image padding.
            getRightButton().setBackgroundResource(rightBtnType == TopRightBtnType.MORE ?
                    R.drawable.top_bar_more : R.drawable.top_bar_right_share_icon);
            getRightButton().getButtonRoot().getLayoutParams().width = ViewUtils.dip2px(48);
            getRightButton().getBgImageView().setPadding(0, 0, 0, 0);
        }
    }


    @Override
    protected String getTitleString() {
        return getResources().getString(R.string.about_help);
    }

    /**
     * 右上方的三个点按钮界面，点击弹出菜单
     */
    @Override
    protected void onRightButtonClick() {
        switch (rightBtnType) {
            case MORE:
                // The menu is built once, on the first tap, and reused after that. If it is
                // already showing, it is dismissed and then shown again.
                if (popupWindow == null) {
                    popupWindow = new PopListDialogMenu(this, getRightButton().getBgImageView());
                    popupWindow.removeAllItem();
                    popupWindow.setDialogWidth(ViewUtils.dip2px(186));
                    popupWindow.addItem(PopListItemType.NORMAL, getString(R.string.copy_url), COPY_URL_ITEM);
                    popupWindow.addItem(PopListItemType.NORMAL, getString(R.string.open_url_with_browser), OPEN_WITH_BROWSER_ITEM);
                    popupWindow.setItemListener(this);
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                popupWindow.show();
                break;
            // No action for NONE or SHARE here.
            default:
                break;
        }
    }

    @Override
    protected void onClickLeftButton(View v) {
        finish();
    }

    @Override
    public void onPopListItemClick(int type, PopListDialogItem item, int which) {
        // Compares type with the constants passed to addItem when the menu was built. Both actions
        // use the current url, which may already have been upgraded to https.
        switch (type) {
            case COPY_URL_ITEM:
                ClipboardUtil.setClipboardText(this, url);
                break;
            case OPEN_WITH_BROWSER_ITEM:
                CommonFunc.openBrowser(this, url);
                break;
            default:
                break;
        }
    }

    public enum TopRightBtnType {
        // 不显示右上方任何元素
        NONE(0),
        // 显示三个点按钮
        MORE(1),
        // 显示分享按钮
        SHARE(2);


        private final int buttonType;

        TopRightBtnType(int type) {
            this.buttonType = type;
        }

        /**
         * Linear search over the constants. An unmatched value, such as 5, falls back to NONE, so
         * a bad extra hides the button.
         */
        public static TopRightBtnType from(int buttonType) {
            for (TopRightBtnType type : TopRightBtnType.values()) {
                if (type.getButtonType() == buttonType) {
                    return type;
                }
            }
            return NONE;
        }

        public int getButtonType() {
            return buttonType;
        }
    }

    /*
     *  将webview中分享的链接发送到聊天室
     */
    private void shareLinkToChatRoom(final String title, final String url) {

        // The success toast is shown at once, before the queued task has sent anything.
        ToastUtil.show(R.string.share_to_chat_room_success);

        IOController.get().queueExecuteJavaBehindTask(() -> {
            // A missing bound user id becomes -1 and is used both to look up the self-destruct
            // mode and as the message's recipient.
            Long boundUserId = Optional.fromNullable(MeFacade.INSTANCE.getBoundUserId()).or(-1L);
            boolean selfDestruct = PrivateChatFacade.INSTANCE.isMessageSelfDestructModeEnabled(boundUserId);
            // title 与 url 相同时只发送一次，否则分两行发送
            String content = Strings.equals(title, url) ? title : title + "\r\n" + url;
            ChatMessage chatMessage = new PersonalChatMessageFactory().getSendingTxtMessage(content, selfDestruct, boundUserId);
            // 发送信息
            LbMessage msg = CreateMessageUtil.createSentPrivateChatMessage(chatMessage);
            // The message is put in the memory cache under its uuid before it is sent.
            MemCacheManager.get().addMobileMessageToMemCache(msg.getUuid(), msg);
            PrivateChatFacade.INSTANCE.send(msg);
        });
    }
}
