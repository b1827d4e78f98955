package com.ralnebex.lovestar.messagepush.handler.base;

import android.content.Context;

import com.ralnebex.lovestar.messagepush.handler.model.HwPushInfo;
import com.ralnebex.lovestar.messagepush.handler.model.PushInfo;

/**
 * Handles a tapped HuaWei push. Its payload carries the same keys as the MiUi one, so it is read
 * and acted on the same way; the chat partner's id is the push's room id.
 */
public class HuaWeiPlatformHandlerImpl implements PlatformPushHandler<HwPushInfo, String> {

    private final MiUiPlatformHandlerImpl platformHandler = new MiUiPlatformHandlerImpl();

    @Override
    public HwPushInfo parse(Context context, String data) {
        PushInfo info = platformHandler.parse(context, data);
        if (info == null) {
            return null;
        }
        HwPushInfo hwPushInfo = new HwPushInfo();
        hwPushInfo.setType(info.getType());
        hwPushInfo.setRoomId(info.getRoomId());
        hwPushInfo.setUserId(info.getRoomId());
        return hwPushInfo;
    }

    @Override
    public void process(HwPushInfo data) {
        platformHandler.process(data);
    }
}
