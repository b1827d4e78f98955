/*
 * Builds a game request notification that opens MainTabActivity from a nickname and a game name,
 * gated by the vibration-acceptance setting.
 */
package com.ralnebex.lovestar.push.ticker.impl;

import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.messagepush.hwpush.HwPush;
import com.ralnebex.lovestar.push.ticker.base.AbsTicker;

public class GameRequestTicker extends AbsTicker {

    public GameRequestTicker(String nick, String game) {
        // The nickname becomes the title when HwPush.isHuaWei() is true, whatever the gate
        // decides.
        setTickerTitle(nick);
        if (isShowNotificationExceptBaseCondition()) {
            // Both arguments feed the game_push_name format in the order nick, game, and neither
            // is checked for null or empty.
            resultTickerContent = getContext().getString(R.string.game_push_name, nick, game);
        } else {
            resultTickerContent = null;
        }
    }

    private void setTickerTitle(String tickerContent) {
        if (HwPush.isHuaWei()) {
            resultTickerTitle = tickerContent;
        }
    }

    @Override
    public Class<?> getPendingClass() {
        return MainTabActivity.class;
    }

    @Override
    protected boolean isShowNotificationExceptBaseCondition() {
        return Me.get().getSettings().isAcceptVibrationEnabled();
    }
}
