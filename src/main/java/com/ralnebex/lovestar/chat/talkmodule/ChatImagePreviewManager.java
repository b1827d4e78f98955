package com.ralnebex.lovestar.chat.talkmodule;

import android.graphics.Rect;

import com.ralnebex.lovestar.chat.ChatImagePreviewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen positions of the images visible in the list that opened the image viewer, so the viewer
 * can zoom out of and back into the thumbnail of the image shown.
 */
public final class ChatImagePreviewManager {
    private static final ChatImagePreviewManager INSTANCE = new ChatImagePreviewManager();

    private final List<ChatImagePreviewData> visibleImageViewDataList = new ArrayList<>();
    private String curSelectUUID;

    private ChatImagePreviewManager() {
    }

    public static ChatImagePreviewManager getInstance() {
        return INSTANCE;
    }

    /** The images visible now; they replace the ones kept before. */
    public synchronized void addVisibleImageViewDataList(List<ChatImagePreviewData> list) {
        visibleImageViewDataList.clear();
        if (list != null) {
            visibleImageViewDataList.addAll(list);
        }
    }

    public synchronized List<ChatImagePreviewData> getVisibleImageViewDataList() {
        return new ArrayList<>(visibleImageViewDataList);
    }

    /** Where the image with this id sat on screen, or null if it was not visible. */
    public synchronized Rect getRectById(String id) {
        for (ChatImagePreviewData data : visibleImageViewDataList) {
            if (data.getTargetId() != null && data.getTargetId().equals(id)) {
                return data.getTargetRect();
            }
        }
        return null;
    }

    public Rect getPosRectInfoByPos(String uuid) {
        return getRectById(uuid);
    }

    public synchronized void setCurSelectedUUID(String uuid) {
        curSelectUUID = uuid;
    }

    public synchronized String getCurSelectUUID() {
        return curSelectUUID;
    }

    public synchronized void ClearAllData() {
        visibleImageViewDataList.clear();
        curSelectUUID = null;
    }
}
