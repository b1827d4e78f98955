/*
 * Keeps one process-wide SkinManager that holds the active skin, and getCurrent installs BlueSkin
 * the first time it finds no skin set. Colors are reached either through getCurrent() or through
 * the manager's own getters. The chat bubble and red packet background getters load fixed
 * drawables and never consult the current skin, whereas getChatMessageLinkTextColor follows
 * whichever skin is set.
 */
package com.ralnebex.lovestar.skin;

import android.graphics.drawable.Drawable;

import com.lanvevo.android.cache.CacheManager;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

public class SkinManager {
    /**
     * Created when the class loads; get() logs and rebuilds the instance only if this field is
     * ever found null.
     */
    private static SkinManager INSTANCE = new SkinManager();

    public static SkinManager get() {
        if (INSTANCE == null) {
            CacheManager.get().writeLog("SkinManager on create");
            INSTANCE = new SkinManager();
        }
        return INSTANCE;
    }

    /**
     * Null until getCurrent or setCurrent runs; a null here is tolerated because getCurrent
     * refills it.
     */
    private ShanliaoSkin current;

    private SkinManager() {
    }

    public ShanliaoSkin getCurrent() {
        // Lazy default: a first call, or a call after setCurrent(null), installs a new BlueSkin
        // before returning.
        if (current == null) {
            setCurrentSkinForBlueSkin();
        }
        return current;
    }

    public void setCurrentSkinForBlueSkin() {
        setCurrent(new BlueSkin());
    }

    public void setCurrent(ShanliaoSkin current) {
        this.current = current;
    }

    public Drawable getChatMessageManBgFrom() {
        return ViewUtils.getDrawableResource(R.drawable.chat_from_bg);
    }

    public Drawable getChatMessageManOrderBgFrom() {
        return ViewUtils.getDrawableResource(R.drawable.chat_from_order_bg);
    }

    public Drawable getChatMessageManBgTo() {
        return ViewUtils.getDrawableResource(R.drawable.chat_to_bg);
    }

    public Drawable getChatMessageManGameBgTo() {
        return ViewUtils.getDrawableResource(R.drawable.chat_to_game_bg);
    }

    public Drawable getGiveRedPacketMessageBg(){
        return ViewUtils.getDrawableResource(R.drawable.send_red_packet_bg);
    }

    public Drawable getGiveRedPacketMessageOrderBg(){
        return ViewUtils.getDrawableResource(R.drawable.send_red_packet_order_bg);
    }

    public Drawable getCollectRedPacketMessageBg(){
        return ViewUtils.getDrawableResource(R.drawable.receivd_red_packet_bg);
    }

    public Drawable getCollectRedPacketMessageOrderBg(){
        return ViewUtils.getDrawableResource(R.drawable.receivd_red_packet_order_bg);
    }

    public Drawable getChatMessageManOrderBgTo() {
        return ViewUtils.getDrawableResource(R.drawable.chat_to_order_bg);
    }

    public Drawable getChatMessageManGameOrderBgTo() {
        return ViewUtils.getDrawableResource(R.drawable.chat_to_order_game_bg);
    }

    public Drawable getChatMessageSearchedBgFrom() {
        return ViewUtils.getDrawableResource(R.drawable.chat_from_bg_serached);
    }

    public Drawable getChatMessageSearchedOrderBgFrom() {
        return ViewUtils.getDrawableResource(R.drawable.chat_from_order_bg_serached);
    }

    public Drawable getChatMessageSearchedBgTo() {
        return ViewUtils.getDrawableResource(R.drawable.chat_to_bg_serached);
    }

    public Drawable getChatMessageSearchedOrderBgTo() {
        return ViewUtils.getDrawableResource(R.drawable.chat_to_order_bg_serached);
    }

    /**
     * Goes through getCurrent, so it also installs the BlueSkin default when no skin is set.
     */
    public int getChatMessageLinkTextColor() {
        return getCurrent().getChatMessageManLinkTextColorFrom();
    }
}
