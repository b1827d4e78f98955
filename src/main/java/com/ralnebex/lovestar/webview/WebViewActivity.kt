/*
 * Shows one web page in a screen whose toolbar title starts as the title passed in and is replaced
 * by the page's own title once it arrives. load() starts the screen with the url and title as
 * intent extras; onCreate reads them, applies window styling, then sets up the toolbar, WebView
 * settings, clients and the https-prefixed url. The back key and the toolbar back button both step
 * through the WebView history before leaving. finish() wipes stored web data, and onDestroy hides
 * the view and destroys it after a delay. After every finished page a hardware layer is enabled
 * unless the WebView's original user agent contains the version marked as crashing.
 */
package com.ralnebex.lovestar.webview

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.webkit.WebViewDatabase

import com.google.common.base.Strings
import com.lanvevo.android.cache.AvqUtils
import com.lanvevo.android.cache.ContextUtils
import com.lanvevo.android.utils.UiHandlers
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.base.BaseSimpleActivity
import com.ralnebex.lovestar.common.extentions.gotoActivity
import com.ralnebex.lovestar.common.utils.setStatusBarTextColor
import kotlinx.android.synthetic.main.activity_webview.*

/**
 * 顯示網頁的 Activity，標題取自網頁標題
 */
class WebViewActivity : BaseSimpleActivity() {

    /** WebView Url*/
    private var url: String = ""
    /** Toolbar Title */
    private var title: String = ""

    /** Save WebView user agent */
    private var originalUserAgent: String = ""

    // The extra keys here are shared by load() and initIntent(), so both sides always agree on the
    // names.
    companion object {
        /** Web View Is Https */
        private val HTTPS = "https://"

        /** Intent Param title*/
        private val TITLE = "TITLE"
        /** Intent Param LoadUrl*/
        private val LOAD_URL = "LOAD_URL"

        /** Web view hardware 會crash的版本 */
        private val WEB_VIEW_CRASH_VERSION_IN_HARDWARE = "43.0.2357.121"

        /**
         * load webview
         *
         * @param activity base activity
         * @param url url
         * @param title title
         */
        fun load(activity: BaseSimpleActivity, title: String, url: String) {

            // The url and title are packed under LOAD_URL and TITLE, the same keys initIntent()
            // later reads back.
            activity.gotoActivity(Intent().apply {
                setClass(activity, WebViewActivity::class.java)
                putExtra(LOAD_URL, url)
                putExtra(TITLE, title)
            })
        }
    }

    // The intent is read and the window styled before super.onCreate; the toolbar and WebView
    // views are used only after it.
    override fun onCreate(savedInstanceState: Bundle?) {

        // call initIntent
        initIntent()
        // call Hide System Action Bar
        hideSystemActionBar()
        // call Set Status Bar Translucent
        setStatusBarTranslucent()

        super.onCreate(savedInstanceState)

        // initialize toolbar
        setSupportActionBar(toolbar)
        // initialize value
        initValue()
    }

    override fun onResume() {
        super.onResume()
        // Status bar text colour is reapplied on every resume, and webView.onResume() pairs with
        // webView.onPause() below.
        setStatusBarTextColor(window, true)
        webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun finish() {
        super.finish()
        // 離開時清除 webview 的資料
        clearWebView()
    }

    override fun onBackPressed() {

        // If the WebView has history it goes back one page; only with no history does the default
        // back handling close the screen.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * ・清理webview資源
     */
    override fun onDestroy() {
        webView.settings.builtInZoomControls = true

        // The view is hidden at once, but destroy() is posted to run after
        // ViewConfiguration.getZoomControlsTimeout() milliseconds instead of immediately.
        webView.visibility = View.INVISIBLE
        UiHandlers.postDelayed(object : Runnable {
            override fun run() {
                webView.destroy()
            }
        }, ViewConfiguration.getZoomControlsTimeout())

        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun initOperation() {
    }

    /**
     * init intent parameter
     */
    private fun initIntent() {
        // Both extras are read as plain strings; load() always supplies them.
        title = intent.getStringExtra(TITLE)
        url = intent.getStringExtra(LOAD_URL)
    }

    /**
     * ・初始化顯示網頁標題
     * ・初始化創建 webView 視圖
     */
    private fun initValue() {
        // 開啟視窗硬體加速
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)

        // set title Text
        tvToolBarCenterTxt.text = title

        // call initialize web view
        initWebView()

        // call listener
        initListener()
    }

    /**
     * ・返回前頁按鍵監聽
     */
    private fun initListener() {

        // back 後退
        btnBack.setOnClickListener {
            // The toolbar back button goes through onBackPressed(), so it walks page history
            // exactly like the hardware key.
            onBackPressed()
        }

    }

    /**
     * 初始化網頁設置並載入 url
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {

        // Settings and the user agent are applied before the clients are set and before loadUrl,
        // so the first request already uses them.
        setWebViewProperty()

        webView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The toolbar shows the document title of the loaded page, then the layer type is
                // re-evaluated after each finished page.
                tvToolBarCenterTxt.text = view?.title
                setLayerType()
            }

            override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?) {
                super.onReceivedError(view, request, error)
            }
        }

        webView.webChromeClient = object : WebChromeClient() {

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // The title is taken from view?.title rather than the title parameter, matching
                // onPageFinished.
                tvToolBarCenterTxt.text = view?.title
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
        }

        url = addUrlPrefixWithHttps(url)

        // here is webView load url
        webView.loadUrl(url)
    }

    /**
     * url 沒有前綴時補上 Https
     */
    private fun addUrlPrefixWithHttps(url: String): String {
        return if (!CoreUtil.hasPrefix(url)) {
            HTTPS + url
        } else url
    }

    /**
     * 設置 WebView 的屬性與 user agent
     */
    private fun setWebViewProperty() {

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY)
        val webSettings = webView.settings

        //允許自動載入video\audio
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // This setting only exists from API 17, hence the version check.
            webSettings.mediaPlaybackRequiresUserGesture = false
        }

        //是否支援運行js腳本
        webSettings.javaScriptEnabled = true

        //開啟插件
        webSettings.setPluginState(WebSettings.PluginState.ON)
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)

        //支援縮放
        webSettings.builtInZoomControls = true

        webSettings.useWideViewPort = true

        webSettings.setSupportZoom(true)
        webSettings.loadWithOverviewMode = true
        webSettings.domStorageEnabled = true
        // Cached copies are used when present, even if expired, and the network is used only
        // otherwise.
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webSettings.setAppCacheEnabled(true)
        //增加可開啟Javascript視窗的設置
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode is only available from API 21.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        //移除系統注入的 js 接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_")
        webView.removeJavascriptInterface("accessibility")
        webView.removeJavascriptInterface("accessibilityTraversal")

        // The default agent is saved before being overwritten below, because setLayerType() checks
        // the WebView version in it; if it is empty, originalUserAgent stays empty.
        if (webView.settings != null && !Strings.isNullOrEmpty(webView.settings.userAgentString)) {
            originalUserAgent = webView.settings.userAgentString
        }

        // The agent reads "Mozilla/5.0 (android: <release> shanshui: <versionName>)
        // AppleWebKit/537.36 ... Mobile Safari/537.36 shanshui/<versionName>"; for release 9 and
        // version 1.2.0 that gives "(android: 9 shanshui: 1.2.0)" and ends with "shanshui/1.2.0".
        val agent = "Mozilla/5.0 (" +
                "android" + // phone type
                ": " +
                Build.VERSION.RELEASE + // android version
                " " + "shanshui" + ": " +
                AvqUtils.context.getVersionName(ContextUtils.getSharedContext()) + ") " +
                "AppleWebKit/537.36 (KHTML, like Gecko) " +
                "Version/4.0 " +
                "Chrome/55.0.2883.91 " + // webview internal browser core version
                "Mobile Safari/537.36" + ' '.toString() + "shanshui" + '/'.toString() +
                AvqUtils.context.getVersionName(ContextUtils.getSharedContext())

        webView.settings.userAgentString = agent

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2/*18*/) {
            // setSavePassword is only called on API 18 and below.
            webSettings.setSavePassword(false)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN/*16*/) {
            // These two file-URL access settings exist only from API 16.
            webSettings.setAllowFileAccessFromFileURLs(false)
            webSettings.setAllowUniversalAccessFromFileURLs(false)
        }
        webSettings.allowFileAccess = true

    }

    /**
     * ・清理 WebView 的內容、緩存與記錄
     */
    private fun clearWebView() {

        // This runs from finish(), while the view still exists, before onDestroy() schedules its
        // destruction.
        webView.loadUrl("")
        webView.resumeTimers()
        webView.stopLoading()
        //清除記住的密碼
        WebViewDatabase.getInstance(ContextUtils.getSharedContext()).clearUsernamePassword()
        //清除http認證密碼
        WebViewDatabase.getInstance(ContextUtils.getSharedContext()).clearHttpAuthUsernamePassword()
        //清除SSL偏好
        webView.clearSslPreferences()
        //清除所有保存的表單數據
        webView.clearFormData()
        //清除找到的所有匹配項
        webView.clearMatches()
        //清除應用程序緩存
        webView.clearCache(true)
        //清除當前的WebView
        webView.clearView()
        //清除WebView的後退/前進歷史記錄
        webView.clearHistory()
        webView.clearDisappearingChildren()

        //釋放記憶體
        webView.freeMemory()
    }

    /**
     * ・WebView 核心不是會在硬體加速下 crash 的版本時，開啟硬體層
     */
    private fun setLayerType() {
        if (webView != null) {
            // The hardware layer is set when the original agent is empty or lacks
            // WEB_VIEW_CRASH_VERSION_IN_HARDWARE; an agent containing "43.0.2357.121" keeps the
            // default layer.
            if (Strings.isNullOrEmpty(originalUserAgent) || !originalUserAgent
                            .contains(WEB_VIEW_CRASH_VERSION_IN_HARDWARE)) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            }
        }
    }
}
