/*
 * Holds the string keys and bridge method names that a web page and the native share view use for
 * showing the share panel, opening pages and passing bubble or image share content. The documented
 * sftp codes, 0 and 1, match the IMAGE and BUBBLE codes in ShareContent.ShareFormType. The
 * more-menu key keeps its trailing equals sign, so it already includes the separator of a
 * key=value pair.
 */
package com.ralnebex.lovestar.share.webjs.def;

/**
 * Js Card Config Object
 *
 */
public class WebShareConfigObject {

    /**
     * H5给Native的
     * 弹出ShareView
     */
    public static final String H5_Method_OnShow = "webCallNativeShowShareView";
    /**
     * share form type 0-bitmap;1-bubble
     */
    public static final String SHARE_FORM_TYPE = "sftp";
    /**
     * 分享列表ShareType集合
     */
    public static final String SHARE_PLATFORM_LIST = "spl";
    /**
     * 分享列表ShareType的布局方向
     */
    public static final String SHARE_VIEW_LAYOUT_TYPE = "ltp";
    /**
     * 如果分享列表是垂直弹出的类型时,用户可以配置ShareView顶部的title
     */
    public static final String SHARE_VIEW_TOP_TITLE = "vttl";
    /**
     * 如果是垂直分享，则ShareType可以包含副标题和箭头
     * 值为字符串
     */
    public static final String SHARE_PLATFORM_DESCRIPTION = "des";

    /**
     * H5打开Native页面
     */
    public static final String H5_Method_OpenPage = "webCallNativePage";
    /**
     * 是否显示顶部更多菜单
     */
    public static final String H5_Method_HasTopRightMoreMenu = "hasTopRightMoreMenu=";
    /**
     * 扩展参数Key值
     */
    public static final String EXTRA_PARAM = "code";

    /**
     * 气泡分享类型
     */
    public static final String SHARE_BUBBLE_CONTENT = "bbblcntnt";
    /**
     * These keys name the fields of a bubble share: content type, redirect address, title and
     * body.
     */
    public static final String BUBBLE_CONTENT_TYPE = "cnttp";
    public static final String BUBBLE_REDIRECT_URL = "rdturl";
    public static final String BUBBLE_TITLE = "ttl";
    public static final String BUBBLE_CONTENT = "cnt";

    /**
     * 图片分享类型
     */
    public static final String SHARE_IMAGE_CONTENT = "imgcntnt";
    /**
     * These keys name the fields of an image share: its type code and its image data.
     */
    public static final String IMAGE_TYPE = "tp";
    public static final String IMAGE_DATA = "img";
}
