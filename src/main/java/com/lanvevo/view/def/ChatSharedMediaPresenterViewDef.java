/*
 * Shows shared chat files grouped under long keys in insertion order, with refresh and load-more
 * flags, plus search results and network errors.
 */
package com.lanvevo.view.def;

import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatFile;

import java.util.LinkedHashMap;
import java.util.List;

public interface ChatSharedMediaPresenterViewDef {
    void showNetWorkError(int errorCode);

    void refresh(LinkedHashMap<Long, List<ChatFile>> data, boolean canRefreshMedia, boolean canLoadMoreMedia);

    void onSearchResult(LinkedHashMap<Long, List<ChatFile>> searchResult);
}
