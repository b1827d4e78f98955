/*
 * Builds the title and text for a mood-change push notification and names MainTabActivity as the
 * screen it opens. The title is set first, then the content is formatted from the sender nickname
 * and push text; both depend on HwPush.isHuaWei().
 */
package com.ralnebex.lovestar.push.ticker.impl;

import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.messagepush.hwpush.HwPush;
import com.ralnebex.lovestar.push.ticker.base.AbsTicker;

public class MoodChangedTicker extends AbsTicker {


    public MoodChangedTicker(String senderNickname, String pushContent) {
        setTickerTitle(senderNickname);
        if (isShowNotificationExceptBaseCondition() && !Strings.isNullOrEmpty(senderNickname)) {
            // The nickname fills the resource's format argument unless HwPush.isHuaWei() is true,
            // when it already sits in the title and an empty string is used instead; pushContent
            // is appended after " : ".
            resultTickerContent = getContext().getString(R.string.mood_pull_content, HwPush.isHuaWei() ? "" : senderNickname) + " : " + pushContent;
        }
        else {
            // A null or empty nickname leaves the content null.
            resultTickerContent = null;
        }
    }

    @Override
    protected boolean isShowNotificationExceptBaseCondition() {
        return true;
    }

    @Override
    public Class<?> getPendingClass() {
        return MainTabActivity.class;
    }

    private void setTickerTitle(String senderNickname){
        if (HwPush.isHuaWei()) {
            resultTickerTitle = senderNickname;
        }
        else {
            resultTickerTitle = getContext().getString(R.string.remind_other_mood_changes);
        }
    }
}
