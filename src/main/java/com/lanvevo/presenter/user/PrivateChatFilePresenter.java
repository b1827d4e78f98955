/*
 * Shows and deletes the files shared in a private chat with one user. The first view comes from
 * the local cache. Later pages are requested over HTTP, keyed by the id of the last item already
 * listed. Each deletion removes the message through the private chat facade before dropping it
 * from the displayed list.
 */
package com.lanvevo.presenter.user;

import com.lanvevo.presenter.ChatFilePresenter;
import com.lanvevo.view.def.ChatSharedMediaPresenterViewDef;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundGetChatAssetListPacketData;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.asset.ChatFileFacade;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PrivateChatFilePresenter extends ChatFilePresenter {

    private long userId;

    public PrivateChatFilePresenter(ChatSharedMediaPresenterViewDef view, long userId) {
        super(view);
        this.userId = userId;
    }

    @Override
    public void deleteMedia(Map<String, Long> messageUuid) {
        // Each entry maps a message uuid to a long that is passed on to removeMessage; the cast to
        // long unboxes it, so a null value would throw.
        Iterator iterator = messageUuid.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();

            PrivateChatFacade.INSTANCE.removeMessage(userId, (String) entry
                    .getKey(), (long)entry.getValue(), MessageContent.Type.FILE);
            // Removal goes to the facade first and only then to the local list, once per entry.
            this.deleteMediaFormList((String) entry.getKey());
        }
    }

    @Override
    protected void loadFromCache() {
        // The cache read is capped at 50 files, the same size as one network page.
        List chatFiles = getChatFileFacade().getLastChatFileListFromCache(userId, 50);
        getView().refresh(formatMediaDataList(new ArrayList<>(chatFiles)), true, true);
    }


    private ChatFileFacade getChatFileFacade() {
        return ChatFileFacade.INSTANCE;
    }

    @Override
    public void loadNextPage() {
        // Calls made while a request is already marked as in flight are ignored.
        if (!isLoading) {
            isLoading = true;

            // With an empty list the request carries -1 in place of a last id.
            long lastId = chatMediaDataList.isEmpty() ? -1 : chatMediaDataList.get(chatMediaDataList.size() - 1).getId();

            sendGetPrivateChatSharedMediaRequest(lastId);
        }
    }

    private void sendGetPrivateChatSharedMediaRequest(long lastId) {

        HttpOutboundGetChatAssetListPacketData outboundPacketData = new HttpOutboundGetChatAssetListPacketData(userId, lastId, 50);

        getChatFileFacade().sendGetChatFileListRequest(new SharedMediaHttpCallback(),outboundPacketData);
    }


}
