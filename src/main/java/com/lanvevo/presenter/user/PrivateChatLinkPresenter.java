/*
 * Shows the links shared in a private chat with one user, grouped by getMapFormList into a map
 * keyed by a long. loadNewestData shows cached links first and then requests the newest page,
 * while loadNextPage requests the page after the last link already collected. Each successful
 * response is appended to chatLinkDataList, and the whole collected list is regrouped and pushed
 * to the view. A failed response is shown to the view as a network error. The inherited isLoading
 * flag allows only one request at a time and is cleared by the callback.
 */
package com.lanvevo.presenter.user;

import com.lanvevo.presenter.ChatLinkPresenter;
import com.lanvevo.view.def.ChatLinkPresenterViewDef;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundGetChatAssetListPacketData;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.facade.asset.ChatLinkFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatLink;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.asset.GetChatLinkListResponseData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PrivateChatLinkPresenter extends ChatLinkPresenter {
    /**
     * Holds every link page received so far, in arrival order; it grows with each response and
     * shrinks only through deleteLink.
     */
    private List<ChatLink> chatLinkDataList = new ArrayList<>();

    public PrivateChatLinkPresenter(ChatLinkPresenterViewDef view, long userId) {
        super(view);
        this.targetId = userId;
    }

    /**
     * Appending and then regrouping the full list means the view always gets everything loaded so
     * far, not just the new page. A null or empty page adds nothing but still refreshes the view
     * with the given isEnd.
     */
    protected void dealAndRefreshData(List<ChatLink> linkDataList, boolean isEnd) {

        if(linkDataList != null && !linkDataList.isEmpty())
        {
            chatLinkDataList.addAll(linkDataList);
        }

        LinkedHashMap<Long, List<ChatLink>> resultDataList = getMapFormList(chatLinkDataList);

        this.getView().refresh(resultDataList, isEnd);
    }


    @Override
    public void deleteLink(Map<String, Long> messageUuid) {

        // The facade is updated first, then the in-memory copy; the view is not refreshed here.
        ChatLinkFacade.INSTANCE.remove(targetId, messageUuid);

            Iterator iterator = messageUuid.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // For each key, only the first link with a matching uuid is removed, and breaking
                // right after remove(i) keeps the shifted indexes from mattering.
                for (int i = 0; i < chatLinkDataList.size(); i++) {
                    if (chatLinkDataList.get(i).getUuid().equals(entry.getKey())) {
                        chatLinkDataList.remove(i);
                        break;
                    }
                }
            }


    }

    /**
     * Cached links appear at once while the request with -1 is still pending.
     */
    public void loadNewestData() {
        if (!this.isLoading) {
            this.isLoading = true;
            this.showLocalData();
            this.sendGetPrivateChatLinkRequest(-1L);
        }
    }


    public void loadNextPage() {
        if (!this.isLoading) {
            this.isLoading = true;
            // Paging continues from the id of the last collected link; an empty list sends -1, as
            // loadNewestData does.
            long lastId = this.chatLinkDataList.isEmpty() ? -1L : this.chatLinkDataList.get(this.chatLinkDataList.size() - 1).getId();
            this.sendGetPrivateChatLinkRequest(lastId);
        }
    }


    private void sendGetPrivateChatLinkRequest(long lastId) {

        HttpOutboundGetChatAssetListPacketData outboundPacketData = new HttpOutboundGetChatAssetListPacketData(targetId, lastId, PAGE_COUNT);

        ChatLinkFacade.INSTANCE.sendGetChatLinkListRequest(new PrivateChatLinkPresenter.SendGetPrivateChatLinkRequestCallback(), outboundPacketData);
    }

    private void showLocalData() {
        List<ChatLink> cachedList = ChatLinkFacade.INSTANCE.get(targetId);
        // A null or empty cache leaves the view untouched.
        if(cachedList != null && cachedList.size() > 0)
        {
            LinkedHashMap<Long, List<ChatLink>> resultDataList = getMapFormList(cachedList);
            // isEnd is passed as false, leaving paging open until a network response reports its
            // own end flag.
            this.getView().refresh(resultDataList, false);
        }
    }

    public void search(String searchKey) {
        // Search results go to a separate view method and never touch chatLinkDataList.
        List<ChatLink> resultList = ChatLinkFacade.INSTANCE.search(this.targetId, searchKey);
        LinkedHashMap<Long, List<ChatLink>> resultMap = this.getMapFormList(resultList);
        this.getView().refreshSearchResult(resultMap);
    }


    private class SendGetPrivateChatLinkRequestCallback implements HttpCallback {
        private SendGetPrivateChatLinkRequestCallback() {
        }

        public void execute(HttpInboundPacketData responseData) {
            // A response that arrives after the view is destroyed is dropped whole, and isLoading
            // is not cleared in that case.
            if (PrivateChatLinkPresenter.this.isViewNotDestroyed()) {
                PrivateChatLinkPresenter.this.isLoading = false;
                if (responseData.isOperationSuccessful()) {
                    // A successful response to this request is cast directly to
                    // GetChatLinkListResponseData.
                    GetChatLinkListResponseData linkListResponseData = (GetChatLinkListResponseData) responseData;
                    List<ChatLink> chatLinkList = linkListResponseData.getChatLinkList();
                    dealAndRefreshData(chatLinkList, linkListResponseData.isEnd());
                } else {
                    PrivateChatLinkPresenter.this.getView().showNetWorkError(responseData.getResult());
                }
            }
        }
    }


}
