// Stands in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): no ads are served; every request
// reports an error, so nothing is ever shown or rewarded.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int HORIZONTAL = 2;
    int VERTICAL = 1;
}
