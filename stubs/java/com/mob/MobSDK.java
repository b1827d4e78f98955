// Stands in for MobSDK (the ShareSDK base): keeps nothing, sends nothing.
package com.mob;

import android.content.Context;

public final class MobSDK {
    private MobSDK() {}

    public static void init(Context context) {}

    public static void submitPolicyGrantResult(boolean granted, Object callback) {}
}
