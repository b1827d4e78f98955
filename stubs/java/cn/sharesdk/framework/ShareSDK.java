// Stands in for MobSDK ShareSDK (QQ/WeChat share): no share client exists here, so a share ends in
// onError with the platform's client-not-installed exception.
package cn.sharesdk.framework;

public final class ShareSDK {
    private ShareSDK() {}

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
