// Stands in for the Xiaomi MiPush SDK: no push service here; registration never completes.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public final class Logger {
    private Logger() {}

    public static void setLogger(Context context, LoggerInterface logger) {}
}
