// Stands in for MobSDK ShareSDK (QQ/WeChat share): no share client exists here, so a share ends in
// onError with the platform's client-not-installed exception.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
