/*
 * Reads the user's binding type and auto-unbind time to answer questions about pairing state. It
 * also caches one derived flag in a static field, which keeps its value until the next call to
 * setLimitByPairingNotApprove.
 */
package com.ralnebex.lovestar.login.single.utils;

import com.google.common.base.Optional;
import com.ralnebex.inno.lovestar.client.api.common.model.user.BindingType;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;

public final class SingleUtils {
    private static boolean limitByPairingNotApprove;

    /**
     * 配对方确认信息过期
     */
    public static boolean isPairingConfirmTimeExpire() {
        // A missing time becomes -1, so it never counts as expired. Expiry needs a positive time
        // that the server clock has reached.
        Long autoUnbindTime = Optional.fromNullable(MeFacade.INSTANCE.getAutoUnbindTime()).or(-1L);
        return MeFacade.INSTANCE.getBindingType() == BindingType.PAIRING &&
                autoUnbindTime > 0 && CoreUtil.getServerTimestamp() >= autoUnbindTime;
    }

    /**
     * 配对已被双方确认（自动解绑时间为0）
     */
    public static boolean isPairingConfirmByBothSides() {
        Long autoUnbindTime = Optional.fromNullable(MeFacade.INSTANCE.getAutoUnbindTime()).or(-1L);
        return MeFacade.INSTANCE.getBindingType() == BindingType.PAIRING && autoUnbindTime == 0;
    }



    public static void setLimitByPairingNotApprove(boolean isReset) {
        if (isReset) {
            limitByPairingNotApprove = false;
            return;
        }
        // The limit is off for invitation-code bindings and for pairings confirmed by both sides
        // (time 0). It is on for a pairing with time 5000, for a null time, and for any other
        // binding type.
        Long autoUnbindTime = Optional.fromNullable(MeFacade.INSTANCE.getAutoUnbindTime()).or(-1L);
        limitByPairingNotApprove = MeFacade.INSTANCE.getBindingType() != BindingType.INVITATION_CODE
                && (MeFacade.INSTANCE.getBindingType() != BindingType.PAIRING || autoUnbindTime != 0);
    }

    public static boolean getLimitByPairingNotApprove(){
        return limitByPairingNotApprove;
    }
}
