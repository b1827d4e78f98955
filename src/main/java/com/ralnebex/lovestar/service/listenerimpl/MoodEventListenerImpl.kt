/*
 * When a user's mood changes, posts a mood-changed broadcast 400 ms later with the bound user's
 * nickname and current mood id. Nothing is sent when no user is bound.
 */
package com.ralnebex.lovestar.service.listenerimpl

import com.lanvevo.android.utils.UiHandlers
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyUserEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserMoodChangedEvent
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade
import com.ralnebex.lovestar.service.BroadcastSendUtils

/**
 *
 * 监听恋人心情更换
 */
class MoodEventListenerImpl : EmptyUserEventListener() {

    override fun on(event: UserMoodChangedEvent) {
        // The mood sent comes from this bound-user object, not from the event, and its fields are
        // read when the delayed runnable runs.
        val lover = MeFacade.getBoundUser()
        if (lover != null) {
            UiHandlers.postDelayed(object : Runnable {
                override fun run() {
                    BroadcastSendUtils.sendBroadcastWithMoodChangedPush(
                        16,
                        lover.nickname, lover.currentMoodId
                    )
                }
            }, 400)
        }
    }
}
