// Stands in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): no ads are served; every request
// reports an error, so nothing is ever shown or rewarded.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {}

    public static TTAdManager init(Context context, TTAdConfig config) {
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
