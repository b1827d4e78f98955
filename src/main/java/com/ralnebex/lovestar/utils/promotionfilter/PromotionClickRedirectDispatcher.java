/*
 * Routes a tap on a system promotion to the place its link should open. A null promotion returns
 * at once, and game-type promotions stop before any navigation. Every other promotion's link URL
 * goes to the filter the factory builds for the DONUT name. That filter handles the link itself
 * when it reports that filtering is needed; otherwise the link opens in WebLoadActivity with the
 * promotion's title, prefixed URL and referrer.
 */
package com.ralnebex.lovestar.utils.promotionfilter;

import android.app.Activity;
import android.content.Context;

import com.ralnebex.inno.lovestar.client.common.datamodel.misc.Mall;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.SystemPromotion;
import com.ralnebex.lovestar.setting.myself.help.WebLoadActivity;
import com.ralnebex.lovestar.utils.urlfilter.UrlFilterFactory;
import com.ralnebex.lovestar.utils.urlfilter.base.IUrlFilter;

import java.util.List;

/**
 * 促销 点击后行转
 */
public final class PromotionClickRedirectDispatcher {
    public static void dispatch(Context context, SystemPromotion promotion, boolean isSupportDonut) {
        if (promotion == null) {
            return;
        }
        try {
            if (promotion.getDirectionType() == SystemPromotion.DirectionType.MINI_PROGRAM) {
                promotion.getMiniProgram();
            }

            //商品检查商户
            if (promotion.getEventType() == SystemPromotion.EventType.PRODUCT) {
                List<Mall> mallList = MiscFacade.INSTANCE.getMallInfo();
                if (mallList != null) {
                    mallList.isEmpty();
                }
            } else if (promotion.getEventType() == SystemPromotion.EventType.GAME) {
                return;
            }
            // A new filter is created on each dispatch, and the same link URL is used both to test
            // and to handle.
            IUrlFilter urlFilter = UrlFilterFactory.create(UrlFilterFactory.FilterName.DONUT);
            if (urlFilter.isNeedFilter(promotion.getLinkUrl())) {
                // isSupportDonut is passed on only along this path; the web page path does not use
                // it.
                urlFilter.handle(context, promotion.getLinkUrl(), isSupportDonut);
            } else {
                // The context must be an Activity; any other context fails the cast and ends in
                // the catch block with no page opened.
                WebLoadActivity.launch((Activity) context, promotion.getTitle(),
                        CoreUtil.addResourcePrefix(promotion.getLinkUrl()),
                        promotion.getHttpRefer(), WebLoadActivity.TopRightBtnType.SHARE);
            }
        } catch (Exception e) {
            // Any exception from the checks or navigation is printed here and not passed to the
            // caller.
            e.printStackTrace();
        }
    }
}
