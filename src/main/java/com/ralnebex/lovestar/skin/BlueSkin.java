/*
 * Supplies one concrete skin whose every method resolves fixed resource ids through ContextCompat,
 * ViewUtils, DrawableUtils or the shared context's Resources. Colors come back as resolved color
 * ints, dimensions as whole pixels, and tab icons as StateListDrawables built by one shared helper
 * that orders the selected, pressed and default states. The only value kept between calls is the
 * context captured when the instance is created, so each getter goes back to these helpers on
 * every call.
 */
package com.ralnebex.lovestar.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.DrawableUtils;
import com.ralnebex.lovestar.utils.ViewUtils;

public class BlueSkin implements ShanliaoSkin {
    /**
     * Captured once when the skin is constructed and used by the color getters; getResources
     * instead asks ContextUtils again on every call.
     */
    Context context = ContextUtils.getSharedContext();

    protected Resources getResources() {
        return ContextUtils.getSharedContext().getResources();
    }

    /**
     * Treats any id of zero or below as no drawable and returns null. The state-list helper checks
     * for this null to fall back from a missing pressed image to the selected one. Positive ids go
     * to ViewUtils.
     */
    private Drawable getCachedDrawable(int resId) {
        if (resId <= 0) {
            return null;
        }
        return ViewUtils.getDrawableResource(resId);
    }

    @Override
    public Drawable getGroupChatBackground() {
        return DrawableUtils.newTransparentDrawableInstance();
    }

    @Override
    public Drawable getGroupChatUsersSidebarBG() {
        return ViewUtils.getDrawableResource(R.color.member_list_bar_bg);
    }

    @Override
    public int getChatMessageManLinkTextColorFrom() {
        return ContextCompat.getColor(context, R.color.link_text_color);
    }

    @Override
    public int getChatMessageManQuotedTextColorFrom() {
        return ContextCompat.getColor(context, R.color.quoted_text_color);
    }

    @Override
    public int getChatMessageMyselfQuotedTextColorTo() {
        return ContextCompat.getColor(context, R.color.white70);
    }

    @Override
    public Drawable getChatMessageTimeBackgroundResource() {
        return ViewUtils.getDrawableResource(R.drawable.shape_personalchat_message_time);
    }

    @Override
    public Drawable getChatWidgetPluginLayoutBackground() {
        return DrawableUtils.newTransparentDrawableInstance();
    }

    @Override
    public Drawable getChatWidgetDividerBackground() {
        return ViewUtils.getDrawableResource(R.drawable.bg_c5c5c5);
    }

    @Override
    public Drawable getChatWidgetPluginButtonBackground() {
        return ViewUtils.getDrawableResource(R.drawable.btn_personalchat_add_on);
    }

    @Override
    public int getChatWidgetEdtMessageContentTextColor() {
        return ContextCompat.getColor(context, R.color.black_gray);
    }

    @Override
    public int getChatWidgetTvTextColor() {
        return ContextCompat.getColor(context, R.color.text_plugin_item);
    }

    @Override
    public Drawable getMainTabBgResource() {
        // A new ColorDrawable is built on each call, so callers do not share one drawable's state.
        return new ColorDrawable(ContextCompat.getColor(context, R.color.main_tab_bar_background));
    }

    /**
     * StateListDrawable picks the first entry whose states all match the view, so the order
     * matters: selected-and-pressed first, then pressed alone, then selected alone, and the empty
     * state set last as the default. Moving the empty entry higher would hide every entry after
     * it.
     */
    private StateListDrawable getStateListDrawableContainSelected(int selectedResId, int normalResId, int pressedResId) {
        StateListDrawable drawable = new StateListDrawable();
        try {
            Drawable selectedDrawable = getCachedDrawable(selectedResId);
            Drawable normalDrawable = getCachedDrawable(normalResId);
            Drawable pressedDrawable = getCachedDrawable(pressedResId);
            // With no pressed image (an id of zero or below), a press shows the selected image
            // instead. For example, getStateListDrawableContainSelected(a, b, 0) shows a when
            // pressed or selected and b otherwise.
            Drawable pressedOrSelectedDrawable = pressedDrawable == null ? selectedDrawable : pressedDrawable;
            drawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_pressed}, selectedDrawable);
            drawable.addState(new int[]{android.R.attr.state_pressed},pressedOrSelectedDrawable);
            drawable.addState(new int[]{android.R.attr.state_selected},selectedDrawable);
            drawable.addState(new int[]{},normalDrawable);
        } catch (Exception e ) {
            e.printStackTrace();
        }
        return drawable;
    }

    @Override
    public StateListDrawable getMainTabHomeIcon() {
        // Each tab icon passes its press image as both the selected and the pressed image, so a
        // pressed tab looks the same as a selected one.
        return getStateListDrawableContainSelected(
                R.drawable.main_tab_home_icon_press,
                R.drawable.main_tab_home_icon,
                R.drawable.main_tab_home_icon_press
        );
    }

    @Override
    public StateListDrawable getMainTabChatIcon() {
        return getStateListDrawableContainSelected(
                R.drawable.main_tab_chat_icon_press,
                R.drawable.main_tab_chat_icon,
                R.drawable.main_tab_chat_icon_press
        );
    }

    @Override
    public StateListDrawable getMainTabMomentIcon() {
        return getStateListDrawableContainSelected(
                R.drawable.main_tab_find_icon_press,
                R.drawable.main_tab_find_icon,
                R.drawable.main_tab_find_icon_press
        );
    }

    @Override
    public StateListDrawable getMainTabSettingIcon() {
        return getStateListDrawableContainSelected(
                R.drawable.main_tab_setting_icon_press,
                R.drawable.main_tab_setting_icon,
                R.drawable.main_tab_setting_icon_press
        );
    }

    @Override
    public StateListDrawable getMainTreasureIcon() {
        return getStateListDrawableContainSelected(
                R.drawable.treasure_icon_selected,
                R.drawable.treasure_icon,
                R.drawable.treasure_icon_selected
        );
    }

    @Override
    public int getMainTabChatPaddingLeft() {
        // getDimension yields pixels as a float, and the cast drops the fraction, so 10.5 px
        // becomes 10. The same holds for the three size getters below.
        return (int)getResources().getDimension(R.dimen.main_tab_chat_padding_left);
    }

    @Override
    public int getMainTabSearchPaddingRight() {
        return (int)getResources().getDimension(R.dimen.main_tab_search_padding_right);
    }

    @Override
    public int getMainTabIconHeight() {
        return (int)getResources().getDimension(R.dimen.main_tab_chat_icon_height);
    }

    @Override
    public int getMainTabIconWidth() {
        return (int)getResources().getDimension(R.dimen.main_tab_chat_icon_width);
    }

    @Override
    public int getMainDividerColor() {
        return ContextCompat.getColor(context, R.color.main_divider_color);
    }

    @Override
    public int getMainBackGroundColor() {
        return ContextCompat.getColor(context, R.color.main_background_color);
    }

    @Override
    public int getActionBarRightTextFontColor() {
        return ContextCompat.getColor(context, R.color.font_color_actionbar_right_text);
    }

    @Override
    public Drawable getAudioDisplayViewFromIcon() {
        return ViewUtils.getDrawableResource(R.drawable.chat_message_from_sound_play_bt);
    }

    @Override
    public Drawable getAudioDisplayViewToIcon() {
        return ViewUtils.getDrawableResource(R.drawable.btn_personalinfo_play);
    }

    @Override
    public Drawable getAudioDisplayViewFromPlayingDrawable() {
        return ViewUtils.getDrawableResource(R.drawable.chat_message_from_sound_bt_pause);
    }

    @Override
    public Drawable getAudioDisplayViewToPlayingDrawable() {
        return ViewUtils.getDrawableResource(R.drawable.chat_message_sound_bt_pause);
    }

    @Override
    public int getDialogSendCardOkCancelFontColor() {
        return ContextCompat.getColor(context, R.color.font_color_dialog_send_card_ok_cancel);
    }

    @Override
    public Drawable getHelpUpdateIcon() {
        return ViewUtils.getDrawableResource(R.drawable.disable_download);
    }

    @Override
    public Drawable getRotateLoadingDrawable() {
        // The four frames are handed over in order 0 to 3; the false flag and the value 100 are
        // interpreted by DrawableUtils.
        return DrawableUtils.getAnimationDrawable(false,
                100,
                getDrawable(R.drawable.rotate_loading_0),
                getDrawable(R.drawable.rotate_loading_1),
                getDrawable(R.drawable.rotate_loading_2),
                getDrawable(R.drawable.rotate_loading_3));
    }

    /**
     * Passes straight through to ViewUtils without the id check in getCachedDrawable, so an id of
     * zero reaches ViewUtils unchanged.
     */
    private Drawable getDrawable(int resId) {
        return ViewUtils.getDrawableResource(resId);
    }

    @Override
    public Bitmap getRotateLoadingBitmap() {
        return ViewUtils.getBitmapWithResId(R.drawable.album_loading);
    }

    @Override
    public Bitmap getErrorPlaceholderBitmap() {
        return ViewUtils.getBitmapWithResId(R.drawable.album_load_failure);
    }

    @Override
    public Drawable getCropHeightIcon() {
        // Goes through getCachedDrawable, so these two crop icons get the null-on-nonpositive-id
        // check that most other drawable getters skip.
        return getCachedDrawable(R.drawable.camera_crop_height);
    }

    @Override
    public Drawable getCropWidthIcon() {
        return getCachedDrawable(R.drawable.camera_crop_width);
    }

    @Override
    public ColorStateList getCropTextColor() {
        // The on color is passed first and the off color second; swapping them would invert the
        // crop text states.
        return DrawableUtils.getOnOffColorStateList(ContextCompat.getColor(context, R.color.crop_photo_color_on),
                ContextCompat.getColor(context, R.color.crop_photo_color_off));
    }

    @Override
    public int getActivityPointColor() {
        return ContextCompat.getColor(context, R.color.activity_point_color);
    }

    @Override
    public int getChatBarSenderNameColor() {
        return ContextCompat.getColor(context, R.color.chat_bar_sender_name_color);
    }

    @Override
    public int getGroupChatTopLinearLayoutTop() {
        // Returns the dimension resource id itself rather than a resolved pixel size, so it has to
        // be looked up in Resources before it can be used as a length.
        return R.dimen.zero_space;
    }
}
