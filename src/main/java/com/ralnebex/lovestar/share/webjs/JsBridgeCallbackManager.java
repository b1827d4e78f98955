/*
 * Holds at most one bridge callback for the share view in a lazily created singleton. A later
 * registration replaces the earlier one, and a null registration is ignored. postShareViewValue
 * does nothing when no callback is registered.
 */
package com.ralnebex.lovestar.share.webjs;

import com.ralnebex.lovestar.jsbridge.CallBackFunction;

public class JsBridgeCallbackManager {
    private CallBackFunction callShareViewCallback;

    private JsBridgeCallbackManager() {
    }

    private static class Holder {
        public static final JsBridgeCallbackManager INSTANCE = new JsBridgeCallbackManager();
    }

    public static JsBridgeCallbackManager get() {
        return Holder.INSTANCE;
    }

    public void registerShareViewCallback(CallBackFunction jsCallBackFunction) {
        if (jsCallBackFunction != null) {
            this.callShareViewCallback = jsCallBackFunction;
        }
    }

    public void unregisterShareViewCallback() {
        if (callShareViewCallback != null) {
            callShareViewCallback = null;
        }
    }

    public void postShareViewValue(String value) {
        if (callShareViewCallback != null) {
            callShareViewCallback.onCallBack(value);
        }
    }

}
