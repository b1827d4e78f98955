/*
 * Declares everything a skin must supply for chat, main-tab, audio, dialog, loading and crop
 * views: colors and sizes as ints, and images as Drawables, Bitmaps, StateListDrawables or a
 * ColorStateList. SkinManager hands out one implementation at a time through getCurrent. Any
 * method added here must also be added to every implementation, BlueSkin included.
 */
package com.ralnebex.lovestar.skin;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public interface ShanliaoSkin {

    Drawable getGroupChatBackground();

    Drawable getGroupChatUsersSidebarBG();

    /**
     * In BlueSkin the int color getters return resolved color values, not resource ids.
     */
    int getChatMessageManLinkTextColorFrom();

    int getChatMessageManQuotedTextColorFrom();

    int getChatMessageMyselfQuotedTextColorTo();

    Drawable getChatMessageTimeBackgroundResource();

    Drawable getChatWidgetPluginLayoutBackground();

    Drawable getChatWidgetDividerBackground();

    Drawable getChatWidgetPluginButtonBackground();

    int getChatWidgetEdtMessageContentTextColor();

    int getChatWidgetTvTextColor();

    Drawable getMainTabBgResource();

    StateListDrawable getMainTabHomeIcon();

    StateListDrawable getMainTabChatIcon();

    StateListDrawable getMainTabMomentIcon();

    StateListDrawable getMainTabSettingIcon();

    StateListDrawable getMainTreasureIcon();

    int getMainTabChatPaddingLeft();

    int getMainTabSearchPaddingRight();

    int getMainTabIconHeight();

    int getMainTabIconWidth();

    int getMainDividerColor();

    int getMainBackGroundColor();

    int getActionBarRightTextFontColor();

    Drawable getAudioDisplayViewFromIcon();

    Drawable getAudioDisplayViewToIcon();

    Drawable getAudioDisplayViewFromPlayingDrawable();

    Drawable getAudioDisplayViewToPlayingDrawable();

    int getDialogSendCardOkCancelFontColor();

    Drawable getHelpUpdateIcon();

    Drawable getRotateLoadingDrawable();

    Bitmap getRotateLoadingBitmap();

    Bitmap getErrorPlaceholderBitmap();

    Drawable getCropHeightIcon();

    Drawable getCropWidthIcon();

    ColorStateList getCropTextColor();

    int getActivityPointColor();

    int getChatBarSenderNameColor();

    /**
     * Unlike the other int getters, BlueSkin returns a dimension resource id here.
     */
    int getGroupChatTopLinearLayoutTop();
}
