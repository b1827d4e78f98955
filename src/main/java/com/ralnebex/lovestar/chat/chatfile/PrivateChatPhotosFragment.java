/*
 * Shows a private chat's shared photos and videos as grid items, first from the local cache and
 * then page by page from the server. newInstance stores the room id in the fragment arguments, and
 * initExtra reads it back together with the fixed private-chat room type. requestData(true) fills
 * cacheGridItems from up to 50 cached entries and then always calls requestDataFromNet. That call
 * asks for 50 more entries after the cursor held in id, appends them to netGridItems and moves id
 * to the last entry received, so each later call continues from there.
 */
package com.ralnebex.lovestar.chat.chatfile;

import android.os.Bundle;

import com.google.common.base.Optional;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundGetChatAssetListPacketData;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.asset.ChatMediaFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatImage;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatMedia;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatVideo;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Sender;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.asset.GetChatMediaListResponseData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.sharemedia.GridItem;
import com.ralnebex.lovestar.chat.sharemedia.MediaUtil;
import com.ralnebex.lovestar.dialog.SpotsDialog;
import com.ralnebex.lovestar.utils.ResponseErrorCtrl;
import com.ralnebex.lovestar.utils.ToastUtil;

import java.util.List;

public class PrivateChatPhotosFragment extends ChatPhotosFragment {
    /**
     * The bundle key must match the one initExtra reads; a fragment built any other way has no
     * arguments to read.
     */
    public static ChatPhotosFragment newInstance(long roomId) {
        PrivateChatPhotosFragment privateChatPhotosFragment = new PrivateChatPhotosFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("INTENT_KEY_ROOM_ID", roomId);
        privateChatPhotosFragment.setArguments(bundle);
        return privateChatPhotosFragment;
    }


    @Override
    protected void initExtra() {
        roomId = getArguments().getLong("INTENT_KEY_ROOM_ID");
        roomType = RoomType.PRIVATE_CHAT;
    }

    @Override
    public void requestData(boolean isLocal) {
        // The local path shows cached media at once and still refreshes from the network, while
        // the non-local path goes straight to the network.
        if (isLocal) {
            // Asks the cache for at most 50 of the room's most recent media entries.
            List<ChatMedia> list = ChatMediaFacade.INSTANCE.getLastChatMediaListFromCache(roomId, 50);
            checkEmpty();
            if (!list.isEmpty()) {
                for (ChatMedia item : list) {
                    // Cached entries get their URL by prefixing getUrlExPfx through CoreUtil,
                    // whereas network entries use getUrl as it is.
                    GridItem gridItem = new GridItem(CoreUtil.addResourcePrefix(item.getUrlExPfx()),
                            MediaUtil.paserTimeToYM(item.getTimestamp()), false, item.getType());
                    // Videos carry duration and file size, and images carry their text, with a
                    // null text becoming an empty string; other types get no extras.
                    switch (item.getType()) {
                        case VIDEO:
                            ChatVideo chatVideo = (ChatVideo) item;
                            gridItem.setVideoDur(chatVideo.getDuration());
                            gridItem.setVideoSize(chatVideo.getFileSize());
                            break;
                        case IMAGE:
                            ChatImage chatImage = (ChatImage) item;
                            String text = Optional.fromNullable(chatImage.getText()).or("");
                            gridItem.setText(text);
                            break;
                        default:
                            break;
                    }
                    gridItem.setCursor(item.getCursor());
                    Sender sender = item.getSender();
                    gridItem.setSender(sender);
                    gridItem.setUuid(item.getUuid());
                    gridItem.setUserType(sender.getUserType());
                    // Nothing here clears cacheGridItems, so each local call appends to what the
                    // list already holds.
                    cacheGridItems.add(gridItem);

                }
            }
            gridBaseAdapter.updateList(cacheGridItems);
            sectionMap.clear();
            // The loading dialog appears only when the cache gave nothing to show while the
            // network request runs.
            if (cacheGridItems.isEmpty()) {
                SpotsDialog.Show(getActivity());
            }
            requestDataFromNet();
        } else {
            requestDataFromNet();
        }

    }

    private void requestDataFromNet() {
        HttpOutboundGetChatAssetListPacketData requestData =
                new HttpOutboundGetChatAssetListPacketData(roomId, id, 50);
        PrivateChatFacade.INSTANCE.sendGetChatMediaRequest(response -> {
            // Runs first on every response, whether it succeeded or failed.
            setLoadingFinish();
            if (response.isOperationSuccessful()) {
                GetChatMediaListResponseData result = (GetChatMediaListResponseData) response;
                sharedMedias = result.getChatMediaList();
                isEnd = result.isEnd();
                // Once the server reports the end, further loading is switched off.
                if (isEnd) {
                    setNoMoreLoad();
                }
                // An empty page returns early, so id and the adapter keep their previous state.
                if (sharedMedias.isEmpty()) {
                    checkEmpty();
                    return;
                }
                // The last entry's id becomes the next cursor: if this page ends with id 812, the
                // next request passes 812.
                id = sharedMedias.get(sharedMedias.size() - 1).getId();
                if (!sharedMedias.isEmpty()) {
                    for (ChatMedia item : sharedMedias) {
                        GridItem gridItem = new GridItem(item.getUrl(),
                                MediaUtil.paserTimeToYM(item.getTimestamp()), false, item.getType());
                        switch (item.getType()) {
                            case VIDEO:
                                ChatVideo chatVideo = (ChatVideo) item;
                                gridItem.setVideoDur(chatVideo.getDuration());
                                gridItem.setVideoSize(chatVideo.getFileSize());
                                break;
                            case IMAGE:
                                ChatImage chatImage = (ChatImage) item;
                                String text = Optional.fromNullable(chatImage.getText()).or("");
                                gridItem.setText(text);
                                break;
                            default:
                                break;
                        }
                        Sender sender = item.getSender();
                        gridItem.setSender(sender);
                        gridItem.setUserType(sender.getUserType());
                        gridItem.setCursor(item.getCursor());
                        gridItem.setUuid(item.getUuid());
                        // netGridItems keeps the items of earlier pages, so the adapter receives
                        // every page loaded so far.
                        netGridItems.add(gridItem);
                    }
                }
                gridBaseAdapter.updateList(netGridItems);
            } else {
                // Result code 5 gets its own parameter-error toast; any other failure goes to the
                // shared error handler.
                if (response.getResult() != 5) {
                    ResponseErrorCtrl.ResponseDefaultError(getActivity(), response);
                } else {
                    ToastUtil.show(getActivity(), getString(R.string.response_parameter_error));
                }
            }
            // Runs after both successful pages and failures, but not after the empty-page early
            // return.
            checkEmpty();
        }, requestData);
    }
}
