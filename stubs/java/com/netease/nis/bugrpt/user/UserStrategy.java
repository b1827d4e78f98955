// Stands in for the NetEase bugrpt crash reporter's settings: keeps them, reports nothing.
package com.netease.nis.bugrpt.user;

import android.content.Context;

public class UserStrategy {
    private String channel;
    private String userId;

    public UserStrategy(Context context) {}

    public void setChannel(String channel) { this.channel = channel; }

    public void setUserId(String userId) { this.userId = userId; }
}
