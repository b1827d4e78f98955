package com.ralnebex.lovestar.chat;

import android.content.Context;

import com.ralnebex.lovestar.chat.cells.ChatListItem;
import com.ralnebex.lovestar.chat.cells.ChatListMessageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets a message's same-talker flag when the message before it passes isSameTalker.
 */
public final class ChattingAdapterDealSameTalker extends ChattingAdapter {
    protected static final String TAG = "GroupChattingAdapter";

    public ChattingAdapterDealSameTalker(Context context, IScroll lv) {
        super(context, lv);
    }

    public void addAll(List<ChatMessage> items) {
        addRowsLast(items);
    }

    /**
     * The items are compared among themselves, and the current first message is compared with the
     * last new item, since these items are put at the front. Row 0 is the list's leading date row,
     * so the first message is the row after it.
     */
    public void addAllFirst(List<ChatMessage> items) {
        setSameTalkerWithin(items);
        ChatListMessageItem firstRow = getItem(0);
        if (firstRow != null && firstRow.getType() == ChatListItem.Type.DATE) {
            firstRow = getItem(1);
        }
        if (!items.isEmpty() && firstRow != null && isSameTalker(items.get(items.size() - 1), firstRow.getMessage())) {
            firstRow.getMessage().setSameTalker(true);
        }
        put(items);
    }

    @Override
    public void add(ChatMessage item) {
        ChatListMessageItem bottomItem = getItem(getCount() - 1);
        // The flag is only ever set to true here. An item that already carries true keeps it.
        if (!isEmpty() && bottomItem != null && isSameTalker(bottomItem.getMessage(), item)) {
            item.setSameTalker(true);
        }
        super.add(item);
    }

    @Override
    public void addRowsLast(List<ChatMessage> items) {
        setSameTalker(items);
        super.addRowsLast(items);
    }

    /**
     * 移除聊天消息，item.getUuid()不能为空字符串
     * @param item
     */
    @Override
    public void remove(ChatMessage item) {
        // getIndex returns -1 for an unknown uuid, and then nothing is removed. When the row at index 0
        // is removed, its successor has no predecessor, so the successor's flag is cleared.
        int index = getIndex(item.getUuid());
        if (!isEmpty()) {
            if (index > 0 && index < getCount() - 1) {// 必须通过index判断，如果中间某个消息删除，相邻头像都得更新
                getItem(index + 1).getMessage().setSameTalker(isSameTalker(
                        getItem(index - 1).getMessage(), getItem(index + 1).getMessage()));
            } else if (index == 0 && getCount() > 1){
                getItem(index + 1).getMessage().setSameTalker(false);
            }
        }
        if (index != -1) {
            removeRowAt(index);
        }
    }

    @Override
    public void replaceAll(List<ChatMessage> items) {
        setSameTalkerWithin(items);
        super.replaceAll(items);
    }

    // 设置messageList的头像
    private void setSameTalker(List<ChatMessage> items) {
        List<ChatMessage> rtn = new ArrayList<>();
        for (ChatMessage item : items) {
            if (!rtn.isEmpty() && isSameTalker(rtn.get(rtn.size() - 1), item)) {
                item.setSameTalker(true);
            }
            rtn.add(item);
        }
        if (!rtn.isEmpty() && !isEmpty()) {
            if (isSameTalker(getItem(getCount() - 1).getMessage(), rtn.get(0))) {
                rtn.get(0).setSameTalker(true);
            }
        }
    }

    // 只比较items内部相邻消息
    private void setSameTalkerWithin(List<ChatMessage> items) {
        for (int i = 1; i < items.size(); i++) {
            if (isSameTalker(items.get(i - 1), items.get(i))) {
                items.get(i).setSameTalker(true);
            }
        }
    }
}
