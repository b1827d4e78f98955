/*
 * Observes a Boolean recall status. On true it shows the recall chat, switches the slide-guide
 * animation, and after 2000 ms sets the cat to waiting for feeding and refreshes the UI. On false
 * it reloads the fragment data.
 */
package com.ralnebex.lovestar.modules.cat

import androidx.lifecycle.Observer
import com.lanvevo.android.utils.UiHandlers
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.cat.HttpInboundIndexDetailsInfoPacketData
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.modules.cat.model.ChatType
import com.ralnebex.lovestar.modules.cat.widget.CatChatView
import com.ralnebex.lovestar.modules.cat.widget.SlideGuideView

class RecallStatusObserver(private val catFragment: CatFragment) : Observer<Boolean> {
    override fun onChanged(recallStatus: Boolean?) {
        // A null status or a missing fragment view throws here, so the observer must only run
        // while the fragment's view exists.
        if (recallStatus!!) {
            catFragment.view!!.findViewById<CatChatView>(R.id.chat_view)
                .bindData(ChatType.RECALL.type)
            catFragment.view!!.findViewById<SlideGuideView>(R.id.cat_animation)
                .currentType = 4
            catFragment.view!!.findViewById<SlideGuideView>(R.id.cat_animation)
                .changeAnimation(6)
            // The delayed block changes catStatus only if catDetails and its cat info are set, but
            // it calls refreshUi either way.
            UiHandlers.postDelayed({
                catFragment.catDetails?.informationAboutCat?.catStatus =
                    HttpInboundIndexDetailsInfoPacketData.CatStatus.WAITING_FOR_FEEDING
                catFragment.refreshUi()
            }, 2000)
        } else {
            catFragment.loadData()
        }
    }
}
