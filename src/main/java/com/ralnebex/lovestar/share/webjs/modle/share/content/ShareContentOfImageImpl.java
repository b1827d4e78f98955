/*
 * Carries the content of an image share: a content type code plus two string payloads. All are
 * fixed in the constructor and stored without checks, and the form type is always IMAGE.
 */
package com.ralnebex.lovestar.share.webjs.modle.share.content;

/**
 * 类名：ShareContentOfImageImpl
 *
 */

public class ShareContentOfImageImpl extends ShareContent {
    public enum ImageContentType{
        BITMAP_DATA(0), CUSTOM_PARAM(1);

        private final int contentType;

        ImageContentType(int contentType) {
            this.contentType = contentType;
        }

        public int getContentType() {
            return contentType;
        }

        /**
         * Unknown codes fall back to CUSTOM_PARAM, the second constant. Bubble content instead
         * falls back to its first constant. For example, from(0) gives BITMAP_DATA, while from(3)
         * gives CUSTOM_PARAM.
         */
        public static ImageContentType from(int type) {
            for (ImageContentType contentType : ImageContentType.values()) {
                if (contentType.getContentType() == type) {
                    return contentType;
                }
            }
            return CUSTOM_PARAM;
        }
    }

    private ImageContentType imageContentType;
    private String bitmapBase64Data;
    private String customParam;

    public ShareContentOfImageImpl(ImageContentType imageContentType, String bitmapBase64Data, String customParam) {
        this.imageContentType = imageContentType;
        this.bitmapBase64Data = bitmapBase64Data;
        this.customParam = customParam;
    }

    @Override
    public ShareFormType getShareFormType() {
        return ShareFormType.IMAGE;
    }

    public ImageContentType getImageContentType() {
        return imageContentType;
    }

    public String getBitmapBase64Data() {
        return bitmapBase64Data;
    }

    public String getCustomParam() {
        return customParam;
    }


}
