/*
 * Loads the finger kiss promotion and tells the listener which view state to show. A check first
 * reports AD_CONFIG_LOADING, then queues a request on the IO controller. If the promotion and its
 * comment pass validation, the reply chooses AD_DISPLAY_STATE plus the ad dialog; on any failure
 * it chooses KISS_STATE. The listener is the only shared state and can be cleared with
 * removeCallback, after which results are dropped.
 */
package com.ralnebex.lovestar.kiss.controller;

import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PromotionFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.AdvertiserType;
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.FingerKissPromotion;
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.PromotionBonus;
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.PromotionComment;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.promotion.HttpInboundGetFingerKissPromotionPacketData;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.kiss.base.IKissGetADConfigListener;
import com.ralnebex.lovestar.kiss.model.KissViewState;

public class FingerKissAdvertisingDisplayController {

    /**
     * Null after removeCallback; both places that use it read it into a local first.
     */
    private IKissGetADConfigListener callback;

    public FingerKissAdvertisingDisplayController(IKissGetADConfigListener callback) {
        this.callback = callback;
    }

    public void removeCallback() {
        callback = null;
    }

    public void checkFinerKissAD() {
        updateState(KissViewState.AD_CONFIG_LOADING);
        IOController.get().queueExecuteJavaBehindTask(() -> PromotionFacade.INSTANCE.sendGetFingerKissPromotion(data -> {
            // A failed operation falls back to the plain kiss state, the same as invalid data.
            if (data.isOperationSuccessful()) {
                HttpInboundGetFingerKissPromotionPacketData httpData = (HttpInboundGetFingerKissPromotionPacketData) data;
                FingerKissPromotion finerKissPromotion = httpData.getFingerKissPromotion();
                PromotionComment promotionComment = httpData.getPromotionComment();
                // Both parts must be valid; for example, a LIE_YING promotion whose comment has id
                // 0 still yields KISS_STATE.
                if (isAvailableFingerKissADModelData(finerKissPromotion)
                        && isAvailableKissADDialogTitle(promotionComment)) {
                    // The state is set before the dialog is requested, so the listener sees the ad
                    // state first.
                    updateState(KissViewState.AD_DISPLAY_STATE);
                    showADDialog(finerKissPromotion, promotionComment, httpData.getPromotionBonus());
                } else {
                    updateState(KissViewState.KISS_STATE);
                }
            } else {
                updateState(KissViewState.KISS_STATE);
            }
        }));
    }

    private boolean isAvailableFingerKissADModelData(FingerKissPromotion fingerKissPromotion) {
        // Null promotions are rejected before the type check dereferences them.
        return fingerKissPromotion != null && isCurrentVersionSupportKissADType(fingerKissPromotion);
    }

    private boolean isAvailableKissADDialogTitle(PromotionComment promotionComment) {
        // Needs non-empty comment text and a positive comment id.
        return promotionComment != null
                && !Strings.isNullOrEmpty(promotionComment.getComment())
                && promotionComment.getCommentId() > 0;
    }

    private boolean isCurrentVersionSupportKissADType(FingerKissPromotion fingerKissPromotion) {
        // Only the LIE_YING advertiser type counts as supported.
        return fingerKissPromotion.getAdvertiserType() == AdvertiserType.LIE_YING;
    }

    private void updateState(KissViewState state) {
        // Local copy: the callback may be removed from another thread
        IKissGetADConfigListener callback = this.callback;
        if (callback != null) {
            callback.updateUIState(state);
        }
    }

    private void showADDialog(FingerKissPromotion fingerKissPromotion,
                              PromotionComment promotionComment,
                              PromotionBonus promotionBonus) {
        IKissGetADConfigListener callback = this.callback;
        if (callback != null) {
            callback.showADBlockDialog(fingerKissPromotion, promotionComment, promotionBonus);
        }
    }
}
