// Stands in for the OPPO HeyTap push SDK (com.heytap.mcssdk): push is never supported here.
package com.heytap.mcssdk.callback;

public interface PushCallback {
    void onRegister(int code, String registerId);
}
