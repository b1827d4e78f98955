// Stands in for MobSDK ShareSDK (QQ/WeChat share): no share client exists here, so a share ends in
// onError with the platform's client-not-installed exception.
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {}
}
