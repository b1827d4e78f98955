/*
 * Shows chat links grouped under long keys in insertion order, with a noMore paging flag, plus
 * search results and network errors.
 */
package com.lanvevo.view.def;

import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatLink;

import java.util.LinkedHashMap;
import java.util.List;

public interface ChatLinkPresenterViewDef {

    void refresh(LinkedHashMap<Long, List<ChatLink>> data, boolean noMore);

    void refreshSearchResult(LinkedHashMap<Long, List<ChatLink>> data);

    void showNetWorkError(int errorCode);
}
