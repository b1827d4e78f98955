package com.ralnebex.lovestar.jsbridge;

/**
 * Answers a call a web page made to the app through the JS bridge.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
