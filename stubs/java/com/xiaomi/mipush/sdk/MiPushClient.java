// Stands in for the Xiaomi MiPush SDK: no push service here; registration never completes.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private MiPushClient() {}

    public static void registerPush(Context context, String appId, String appKey) {}

    public static void unregisterPush(Context context) {}

    public static void clearNotification(Context context) {}
}
