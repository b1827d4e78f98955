/*
 * Base for link list presenters. On load it asks for the newest data, and subclasses supply
 * paging, search and deletion. getMapFormList groups links into runs of consecutive same-day
 * entries, each run keyed by its first link's timestamp.
 */
package com.lanvevo.presenter;

import com.lanvevo.core.PresentationUtils;
import com.lanvevo.core.ViewPresenter;
import com.lanvevo.view.def.ChatLinkPresenterViewDef;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatLink;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名: ChatLinkPresenter
 * 用处: 链接列表
 */
public abstract class ChatLinkPresenter extends ViewPresenter<ChatLinkPresenterViewDef> {

    /**
     * This is not final, unlike the file presenter's constant, so a subclass can change the page
     * size.
     */
    protected int PAGE_COUNT = 50;
    protected boolean isLoading = false;
    protected long targetId;

    public ChatLinkPresenter(ChatLinkPresenterViewDef view) {
        super(view);
    }

    protected LinkedHashMap<Long, List<ChatLink>> getMapFormList(List<ChatLink> dataList) {
        LinkedHashMap<Long, List<ChatLink>> resultMap = new LinkedHashMap<>();
        if ((dataList == null) || (dataList.size() == 0))
            return resultMap;
        // Beginning at 0 makes the first link open a group. A link from another day then starts a
        // new key, even if that day appeared earlier. For example, day 1, day 1, day 2, day 1
        // gives three keys.
        long mapKey = 0;
        for (int i = 0; i < dataList.size(); i++) {
            ChatLink chatLink = dataList.get(i);
            long timeStamp = chatLink.getTimestamp();
            if (resultMap.containsKey(mapKey) && PresentationUtils.isSameDay(mapKey, timeStamp)) {
                List<ChatLink> keyValue = resultMap.get(mapKey);
                keyValue.add(chatLink);
            }else {
                List<ChatLink> chatLinkList = new ArrayList<>();
                chatLinkList.add(chatLink);
                resultMap.put(timeStamp,chatLinkList);
                mapKey = timeStamp;
            }
        }
        return resultMap;
    }

    @Override
    public void viewDidLoad() {
        super.viewDidLoad();

        loadNewestData();
    }

    /**
     * 加载最新数据
     */
    public abstract void loadNewestData();

    /**
     * 加载下一页数据
     */
    public abstract void loadNextPage();


    /**
     * 搜索
     */
    public abstract void search(String content);

    /**
     * 删除指定链接
     */
    public abstract void deleteLink(Map<String, Long> nativeId2Timestamp);
}
