/*
 * Callback that receives the messages BurnTimerTask removed on one tick so they can be burned.
 */
package com.lanvevo.burntimer;

import com.lanvevo.chat.model.ChatMessageViewModel;

import java.util.List;

public interface BurnTimerTaskDef {

    void messageNeedToBurn(List<ChatMessageViewModel> chatMessageViewModels);
}
