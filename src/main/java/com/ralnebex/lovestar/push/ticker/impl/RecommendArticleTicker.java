/*
 * Supplies the notification text for a recommended-article push and opens MainTabActivity when
 * tapped.
 */
package com.ralnebex.lovestar.push.ticker.impl;

import com.google.common.base.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.push.ticker.base.AbsTicker;

public class RecommendArticleTicker extends AbsTicker {

    public RecommendArticleTicker(String desc) {
        if (isShowNotificationExceptBaseCondition()) {
            // A null or empty desc falls back to the default_recommend_article_desc string, so an
            // absent description still yields text.
            resultTickerContent = Strings.isNullOrEmpty(desc) ? getContext().getString(R.string.default_recommend_article_desc) : desc;
        }
        else{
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
}
