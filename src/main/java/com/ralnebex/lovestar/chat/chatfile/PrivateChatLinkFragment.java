/*
 * A private-chat screen listing links shared in a room. The room id travels through the fragment
 * arguments, and initExtra restores it along with the private-chat room type. Once the view
 * exists, a PrivateChatLinkPresenter is built for that room and registered with the host activity.
 * Its results reach the list through refresh, and its network errors through workError. Search
 * results are ignored.
 */
package com.ralnebex.lovestar.chat.chatfile;

import android.os.Bundle;
import android.view.View;

import com.lanvevo.presenter.user.PrivateChatLinkPresenter;
import com.lanvevo.view.def.ChatLinkPresenterViewDef;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatLink;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class PrivateChatLinkFragment extends ChatLinkFragment implements ChatLinkPresenterViewDef {

    public static PrivateChatLinkFragment newInstance(long roomId) {
        PrivateChatLinkFragment chatLinkFragment = new PrivateChatLinkFragment();
        Bundle bundle = new Bundle();
        // Same key that initExtra reads back.
        bundle.putLong("INTENT_KEY_ROOM_ID", roomId);
        chatLinkFragment.setArguments(bundle);
        return chatLinkFragment;
    }

    @Override
    protected void initExtra() {
        roomId = getArguments().getLong("INTENT_KEY_ROOM_ID");
        roomType = RoomType.PRIVATE_CHAT;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, and the presenter it builds uses roomId, so initExtra
        // must have run before this point.
        initPresenter();
    }

    protected void initPresenter(){
        chatLinkPresenter = new PrivateChatLinkPresenter(this, roomId);
        // The activity is given a one-element immutable list holding only this screen's presenter.
        activity.registerPresenters(Collections.singletonList(chatLinkPresenter));
    }

    @Override
    public void refreshSearchResult(LinkedHashMap<Long, List<ChatLink>> searchResult) {

    }

    @Override
    public void showNetWorkError(final int tag) {
        workError(tag);
    }

    @Override
    public void refresh(LinkedHashMap<Long, List<ChatLink>> data, boolean toScrollDown) {
        // Unlike the file screen, there is no hasMore flag; only the data map and the scroll hint
        // are passed on.
        refreshData(data, toScrollDown);
    }
}
