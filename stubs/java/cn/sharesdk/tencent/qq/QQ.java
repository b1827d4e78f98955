// Stands in for MobSDK ShareSDK (QQ/WeChat share): no share client exists here, so a share ends in
// onError with the platform's client-not-installed exception.
package cn.sharesdk.tencent.qq;

public final class QQ {
    public static final String NAME = "QQ";

    private QQ() {}
}
