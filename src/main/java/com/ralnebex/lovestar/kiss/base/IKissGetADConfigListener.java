/*
 * Extends the view state callback with a request to show the ad block dialog, passing the
 * promotion, its comment and its bonus.
 */
package com.ralnebex.lovestar.kiss.base;

import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.FingerKissPromotion;
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.PromotionBonus;
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.PromotionComment;

public interface IKissGetADConfigListener extends IKissADLoadListener {

    void showADBlockDialog(FingerKissPromotion fingerKissPromotion,
                           PromotionComment promotionComment,
                           PromotionBonus promotionBonus);
}
