package com.ralnebex.lovestar.chat.bottombar;

/**
 * 加入语音模式的聊天底部弹窗组件调节
 */

public interface IBottomAdapter {

    /**
     * 是否支持pop语言框弹起
     */
    public boolean isShowPreview();
}
