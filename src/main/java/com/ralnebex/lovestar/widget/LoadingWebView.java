/*
 * Wraps a WebView in a frame with an indeterminate bar across the top and a full-size white reload
 * text stacked over both, and relays page events to one optional listener. A failed flag, set on a
 * main-frame error and cleared when a page starts, keeps a failed load from also being reported as
 * finished. Tapping the reload text only hides it and calls onReloadUrl, so the host must call
 * loadUrl again itself. The host also forwards its lifecycle: onResume and onPause, onFinish to
 * blank the page, and onDestroy to detach and destroy the web view.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnebex.lovestar.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A web page with a loading bar and, when the page fails to load, a "tap to reload" view. The
 * host screen is told when a page starts, finishes or fails, and asked to load again on a tap.
 */
public class LoadingWebView extends FrameLayout {

    public interface OnPageLoadListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        /**
         * onReceivedError and onErrorViewShow are always called back to back, both from showError.
         */
        void onReceivedError(WebView view);

        void onErrorViewShow();

        void onReloadUrl();
    }

    private final WebView webView;
    private final ProgressBar progressBar;
    private final TextView errorView;
    private OnPageLoadListener listener;
    private String refer;
    /**
     * While this is set, onPageFinished is not passed on to the listener.
     */
    private boolean failed;

    public LoadingWebView(Context context, boolean needCache) {
        super(context);
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // When needCache is false, every load bypasses the cache. When it is true, the WebView's
        // default cache behaviour is used.
        settings.setCacheMode(needCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                failed = false;
                progressBar.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(GONE);
                if (!failed && listener != null) {
                    listener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors from sub-resources such as images or scripts are ignored. Only a failing
                // main document, or a null request, shows the reload view.
                if (request == null || request.isForMainFrame()) {
                    showError(view);
                }
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(GONE);
        // The bar is added after the web view so it draws over the page. The error view, added
        // last, covers both.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        errorView = new TextView(context);
        errorView.setGravity(Gravity.CENTER);
        errorView.setText(R.string.webload_tap_to_reload);
        errorView.setBackgroundColor(0xFFFFFFFF);
        errorView.setVisibility(GONE);
        errorView.setOnClickListener(v -> {
            errorView.setVisibility(GONE);
            if (listener != null) {
                listener.onReloadUrl();
            }
        });
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void showError(WebView view) {
        failed = true;
        progressBar.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onReceivedError(view);
            listener.onErrorViewShow();
        }
    }

    public void setOnPageLoadListener(OnPageLoadListener listener) {
        this.listener = listener;
    }

    /** The page the visit comes from, sent as the Referer of the loads. */
    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void loadUrl(String url) {
        // This hides any earlier reload view before the new load. The failed flag itself is reset
        // only when the page actually starts.
        errorView.setVisibility(GONE);
        // A non-empty refer is sent as the Referer header of this load. A null or empty refer
        // sends no header.
        if (refer != null && !refer.isEmpty()) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", refer);
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    /** The screen is closing: the page stops loading and playing. */
    public void onFinish() {
        webView.stopLoading();
        // Loading a blank page after stopping replaces the current document, so its content no
        // longer runs.
        webView.loadUrl("about:blank");
    }

    public void onDestroy() {
        // The web view is detached from the frame first and then destroyed. This widget must not
        // load pages after this call.
        removeView(webView);
        webView.destroy();
    }
}
