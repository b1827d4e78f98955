/*
 * Turns a JSON push payload into a PushInfo and acts on it. parse stores the context, reads the
 * payload as a map and maps its protocol key to a NotifyType through PushInfo.NotifyType.from.
 * process then opens that type's activity or, for the finger kiss reminder, sends a request.
 * Because process uses the context saved by parse, parse must run first on the same instance.
 */
package com.ralnebex.lovestar.messagepush.handler.base;

import android.content.Context;
import android.content.Intent;

import com.google.common.base.Optional;
import com.lanvevo.android.cache.AvqUtils;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.kiss.proxy.FingerKissOperationProxy;
import com.ralnebex.lovestar.messagepush.handler.model.PushInfo;

import java.util.Map;

import org.json.JSONException;

public class MiUiPlatformHandlerImpl implements PlatformPushHandler<PushInfo, String> {

    private static final String PROTOCOL_NAME = "p";
    private static final String REFER_ID = "referid";
    private static final String MSG = "msg";
    private static final String ARTICLE_ID = "artclid";
    private static final String AUTHOR_ID = "athrid";
    private static final String ARTICLE_TYPE = "actp";
    private static final String MSG_TYPE = "msgtp";
    /**
     * Set by parse and read by process; PushHandleController makes a new instance for each
     * payload.
     */
    private Context context;

    @Override
    public PushInfo parse(Context context, String data) {
        initContext(context);

        try {
            // Only JSONException is caught; a non-string value under the protocol key makes the
            // later cast throw ClassCastException out of parse.
            Map<Object, Object> map = AvqUtils.json.parseMapFromJson(data);
            return parseByMap(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void process(PushInfo data) {
        Intent intent = null;
        switch (data.getType()) {
            case VIDEO_CHAT:
            case FINGER:
                // Both types open their pending activity with no extras.
                intent = new Intent(context, data.getType().getPendingClass());
                break;
            case NORMAL_CHAT:
                intent = new Intent(context, data.getType().getPendingClass());
                // The parsed room id goes in as the user id extra; -1 is the fallback that parsing
                // passed to getLong.
                intent.putExtra("INTENT_KEY_USERID", data.getRoomId());
                break;
            case TODAY_FINGER_KISS_REMIND:
                if (Me.get().isLoggedIn()
                        && (Long) Optional.fromNullable(MeFacade.INSTANCE.getBoundUserId()).or(-1L) > 0) {
                    FingerKissOperationProxy.get().sendFingerKissRequest((Long) Optional.fromNullable(MeFacade.INSTANCE.getBoundUserId()).or(-1L));
                }
                break;
            default:
                break;
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    private void initContext(Context context) {
        this.context = context;
    }

    private PushInfo parseByMap(Map<Object, Object> map) {
        if (!map.containsKey(PROTOCOL_NAME)) {
            return null;
        }

        String protocol = (String) map.get(PROTOCOL_NAME);
        // A protocol key with a null or empty value yields no PushInfo, the same as a missing key.
        if (Strings.isNullOrEmpty(protocol)) {
            return null;
        }

        PushInfo info = new PushInfo();
        assemblePushValue(map, protocol, info);

        return info;
    }

    private void assemblePushValue(Map<Object, Object> map, String protocol, PushInfo info) {
        // An unmatched protocol gives UNKNOWN, which process ignores; CHAT_ROOM_STR always gives
        // NORMAL_CHAT, never VIBRATION.
        PushInfo.NotifyType notifyType = PushInfo.NotifyType.from(protocol);
        info.setType(notifyType);
        switch (notifyType) {
            case NORMAL_CHAT:
                info.setRoomId(AvqUtils.string.getLong((String) map.get(REFER_ID), -1));
                break;
            case VIBRATION:
                break;
            case FINGER:
                break;
            case VIDEO_CHAT:
                break;
            case TODAY_FINGER_KISS_REMIND:
                break;
            default:
                break;
        }
    }

    /**
     * Sets momentId from the refer id only when the map has a message type key.
     */
    private void resetValueWhenMomentType(Map<Object, Object> map, PushInfo result) {
        if (!map.containsKey(MSG_TYPE)) {
            return;
        }
        result.setMomentId(AvqUtils.string.getLong((String) map.get(REFER_ID), -1));
    }
}
