/*
 * Entry point for push payloads from the two special platforms. handle rejects a null context, a
 * finished Activity context and a null or empty payload. It then builds a fresh platform handler
 * for the given type and parses the payload. It runs process only when parse returns a result.
 */
package com.ralnebex.lovestar.messagepush.handler;

import android.app.Activity;
import android.content.Context;

import com.lanvevo.android.utils.Utils;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.messagepush.handler.base.HuaWeiPlatformHandlerImpl;
import com.ralnebex.lovestar.messagepush.handler.base.MiUiPlatformHandlerImpl;
import com.ralnebex.lovestar.messagepush.handler.model.HwPushInfo;
import com.ralnebex.lovestar.messagepush.handler.model.PushInfo;

public class PushHandleController {

    /**
     * @param pushContent: should be a not-null json-format string
     */
    public void handle(Context context, SpecialPushType type, String pushContent) {
        if (invalidContext(context)) {
            return;
        }
        if (invalidPushContent(pushContent)) {
            return;
        }

        // type must not be null, because switching on a null enum throws NullPointerException
        // before any case runs.
        switch (type) {
            case MiUi:
                handleMiUi(context, pushContent);
                break;
            case HuaWei:
                handleHuaWei(context, pushContent);
                break;
        }
    }

    private void handleMiUi(Context context, String pushContent) {
        MiUiPlatformHandlerImpl handler = new MiUiPlatformHandlerImpl();
        PushInfo info = handler.parse(context, pushContent);
        // A null result means the payload failed JSON parsing or lacked a usable protocol value,
        // and nothing further happens.
        if (info != null) {
            handler.process(info);
        }
    }

    private void handleHuaWei(Context context, String pushContent) {
        HuaWeiPlatformHandlerImpl handler = new HuaWeiPlatformHandlerImpl();
        HwPushInfo info = handler.parse(context, pushContent);
        if (info != null) {
            handler.process(info);
        }
    }

    private boolean invalidContext(Context context) {
        // A non-Activity context, such as an application context, passes as long as it is not
        // null.
        return context == null
                || (context instanceof Activity && Utils.isActivityFinished((Activity) context));
    }

    private boolean invalidPushContent(String pushContent) {
        return Strings.isNullOrEmpty(pushContent);
    }
}
