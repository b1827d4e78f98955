/*
 * Contract between a chat history presenter and its view. The presenter reads the view's filter,
 * scroll state, visible cursor range and page size. It pushes back model lists, render refreshes
 * and loading indicators.
 */
package com.lanvevo.view.def

import com.lanvevo.chat.ChatMessageViewModelFilter
import com.lanvevo.chat.model.ChatMessageViewModel
import com.lanvevo.chat.model.DataSourceChangedAction
import com.lanvevo.chat.model.RoomCursorRange

interface ChatHistoryLoaderPresenterViewDef {

    val chatMessageViewModelFilter: ChatMessageViewModelFilter

    val isScrollAtBottom: Boolean

    fun screenMessageCursorRange(): RoomCursorRange

    fun hideHeaderLoadingIndicator()

    fun showHeaderLoadingIndicator()

    /**
     * How many history messages fill one screen.
     */
    fun oneScreenPageHistoryCount(): Int

    fun updateVisibleRenders()

    fun updateVisibleRendersStatus()

    fun scrollToBottom()

    fun onMessageStatusChanged(model: ChatMessageViewModel)

    fun updateDataSource(messages: List<ChatMessageViewModel>,action:DataSourceChangedAction)
}
