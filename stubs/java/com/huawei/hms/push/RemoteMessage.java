// Stands in for Huawei HMS Core push / AGConnect: no push service here; no token is ever issued.
package com.huawei.hms.push;

public class RemoteMessage {
}
