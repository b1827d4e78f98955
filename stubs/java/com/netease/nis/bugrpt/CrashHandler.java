// Stands in for the NetEase bugrpt crash reporter: reports nothing.
package com.netease.nis.bugrpt;

import android.content.Context;

import com.netease.nis.bugrpt.user.UserStrategy;

public final class CrashHandler {
    private CrashHandler() {}

    public static void init(Context context, UserStrategy strategy) {}
}
