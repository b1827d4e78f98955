// Stands in for MobSDK ShareSDK (QQ/WeChat share): no share client exists here, so a share ends in
// onError with the platform's client-not-installed exception.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qq.QQClientNotExistException;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener platformActionListener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.platformActionListener = listener;
    }

    /**
     * With no listener set this does nothing, and any name other than QQ.NAME gets
     * WechatClientNotExistException, whereas ShareSDK's Platform shares through the installed QQ
     * or WeChat app.
     */
    public void share(ShareParams params) {
        if (platformActionListener != null) {
            Throwable missing = QQ.NAME.equals(name)
                    ? new QQClientNotExistException() : new WechatClientNotExistException();
            platformActionListener.onError(this, ACTION_SHARE, missing);
        }
    }

    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String imagePath;
        private String url;
        private int shareType;
        private Bitmap imageData;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getTitleUrl() { return titleUrl; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getImagePath() { return imagePath; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public int getShareType() { return shareType; }
        public void setShareType(int shareType) { this.shareType = shareType; }
        public Bitmap getImageData() { return imageData; }
        public void setImageData(Bitmap imageData) { this.imageData = imageData; }
    }
}
