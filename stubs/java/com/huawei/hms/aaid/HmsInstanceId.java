// Stands in for Huawei HMS Core push / AGConnect: no push service here; no token is ever issued.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException("HMS push not available");
    }

    public void deleteToken(String appId, String scope) throws ApiException {}
}
