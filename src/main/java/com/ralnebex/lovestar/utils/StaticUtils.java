/*
 * Holds process-wide mutable state in public static fields that any code can read or replace;
 * values last until the process ends or something resets them. Only isDownloading is an atomic
 * type. The other flags and collections have no synchronization, so access from several threads
 * must be coordinated by callers.
 */
package com.ralnebex.lovestar.utils;

import android.app.Activity;

import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.SlideShowMessage;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.sharemedia.GridItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class StaticUtils {

    public static boolean isSendByAppOutSide = false;
    /**
     * 转发聊天List
     */
    public static List<GridItem> forwardList = new ArrayList<GridItem>();
    /**
     * 过滤照片
     */
    public static List<GridItem> chatPhotoList = new ArrayList<GridItem>();

    /**
     * Holding Activity references here keeps them reachable, so entries must be removed for those
     * Activities to be collected.
     */
    public static List<Activity> mList = new LinkedList<Activity>();

    public static List<String> deleteUuids = new ArrayList<>();
    /**
     * 聊天界面裁切的照片
     */
    public static ChatMessage chatMessage = new ChatMessage();
    /**
     * As an AtomicBoolean, a caller can claim the flag with compareAndSet without racing another
     * thread.
     */
    public static AtomicBoolean isDownloading = new AtomicBoolean(false);//详情界面是否在下载文件

    /**
     * MainTabActivity是否被创建
     */
    public static boolean MainTabIsCreated = false;
    /**
     * 是否来自登出解绑，需要清空相关数据库数据。
     */
    public static boolean FROM_UNBOUND = false;
    /**
     * Null until some code assigns it, unlike the collections here, which start empty.
     */
    public static List<SlideShowMessage> ChatSlideShowMessagelist;

    /**
     * 评论数量,朋友圈新建状态时使用
     */
    public static Map<Long, Integer> commentCounts = new HashMap<>();

    /**
     * 邀请注册链接码
     */
    public static List<String> invitationHash = new ArrayList<>();
    /**
     * get returns null for keys never put, so callers must handle a missing list.
     */
    public static HashMap<String, List<String>> photoMap = new HashMap<>();

    /**
     * 详情视频播放过，聊天详情视频播放不再提示
     */
    public static boolean hasShowWIfiPlayVideo = false;

    /**
     * 是否需要显示红包，用于设置页面判断是否显示我的红包、发红包
     */
    public static boolean isNeedShowRedPacket = false;

    /**
     * 判断界面是否显示了认证页面
     */
    public static boolean isUnlockViewShowing = false;

    /**
     * 增大发送文件限制
     */
    public static int sizeLimit = 0;

    /**
     * 是否显示盟约周活动分享弹窗
     */
    public static boolean showGetAnnualRewardShareDialog = false;
}
