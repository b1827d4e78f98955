/*
 * A private-chat screen listing a room's shared files. newInstance stores the room id in the
 * arguments; initExtra reads it back and sets the room type to private chat. initPresentListener
 * builds a PrivateChatFilePresenter for that room and registers it with the host activity, so
 * roomId must already be set by then. Results come back through refresh, which passes them to
 * refreshData; network errors and search results are ignored.
 */
package com.ralnebex.lovestar.chat.chatfile;

import android.os.Bundle;

import com.lanvevo.presenter.user.PrivateChatFilePresenter;
import com.lanvevo.view.def.ChatSharedMediaPresenterViewDef;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatFile;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class PrivateChatFileFragment extends ChatFileFragment implements ChatSharedMediaPresenterViewDef {

    public static PrivateChatFileFragment newInstance(final long roomId){
        PrivateChatFileFragment fragment = new PrivateChatFileFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in initExtra.
        bundle.putLong("INTENT_KEY_ROOM_ID", roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initPresentListener(){
        presenter = new PrivateChatFilePresenter(this, roomId);

        activity.registerPresenters(
                Collections.singletonList(presenter));
    }

    @Override
    protected void initExtra() {
        // Bundle.getLong returns 0 when the key is absent.
        roomId = getArguments().getLong("INTENT_KEY_ROOM_ID");
        roomType = RoomType.PRIVATE_CHAT;
    }

    @Override
    public void showNetWorkError(int tag) {

    }

    @Override
    public void onSearchResult(LinkedHashMap<Long, List<ChatFile>> searchResultMap) {

    }

    @Override
    public void refresh(LinkedHashMap<Long, List<ChatFile>> data, boolean toScrollDown, boolean hasMore) {
       // The map is keyed by a long, with a list of files for each key, and hasMore is passed
       // through unchanged.
       refreshData(data, toScrollDown, hasMore);
    }
}
