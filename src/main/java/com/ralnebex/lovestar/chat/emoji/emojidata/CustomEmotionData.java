/*
 * Builds the custom-sticker tab of the chat emotion panel and appends it to lists owned by the
 * caller. loadEmotionData gets all custom stickers from StickerFacade and adds one bottom-bar
 * item. addCustomStickerPageData then picks a resource URL, a preview URL and a message content
 * for each sticker by its type, drops unusable entries, and groups the rest into pages of eight.
 * Each page records the total page count, its own index and the bottom item's id. The bottom item
 * records where its first page sits in the shared page list.
 */
package com.ralnebex.lovestar.chat.emoji.emojidata;

import com.ralnebex.inno.lovestar.client.chat.model.message.content.AbstractMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.StickerFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.CustomSticker;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.emoji.model.ItemBottom;
import com.ralnebex.lovestar.chat.emoji.model.ItemPage;
import com.ralnebex.lovestar.chat.emoji.model.PageContentType;
import com.ralnebex.lovestar.utils.CommonFunc;

import java.util.ArrayList;
import java.util.List;

/**
 * The isSorted flag is not used here, so stickers keep the order StickerFacade returns them in.
 */
public final class CustomEmotionData implements IEmotionData <List<ItemBottom>, List<ItemPage>>{// 自定义表情数据加载Utils

    /**
     * The holder class creates INSTANCE when getInstance is first called, and JVM class
     * initialization makes that creation happen once even across threads.
     */
    private static class HOLDER{
        public static final CustomEmotionData INSTANCE = new CustomEmotionData();
    }

    public static CustomEmotionData getInstance(){
        return HOLDER.INSTANCE;
    }

    @Override
    public void loadEmotionData(List<ItemBottom> emotionBottomChatList, List<ItemPage> emotionPageChatList, boolean isSorted) {
        List<CustomSticker> customStickers = StickerFacade.INSTANCE.getAllCustomStickers();
        ItemBottom itemBottom = new ItemBottom();
        itemBottom.type = ItemBottom.TYPE_CUSTOM;
        itemBottom.IconResId = R.drawable.custom_emoji_bottom;
        // The bottom item is added before any page is built, because each page copies the bottom
        // item's id into bottomBarId.
        emotionBottomChatList.add(itemBottom);
        // If the facade returns null, no page is added at all; an empty list instead leads to the
        // single empty placeholder page further down.
        addCustomStickerPageData(customStickers, itemBottom, emotionPageChatList);
    }

    private void addCustomStickerPageData(List<CustomSticker> customStickerList, ItemBottom itemBottom, List<ItemPage> emotionPageChatList) {
        if (customStickerList == null) {
            return;
        }
        List<String[]> totalResUrls = new ArrayList<>();// 保存每一页的表情Url,[页：[url1, url2, ...]]
        List<String[]> totalPreUrls = new ArrayList<>(); // 保存每一页的小图Url.eg:[第一页：[小图1, 小图2, ...]]
        List<MessageContent[]> totalContentList = new ArrayList<>();
        // These three buffers run in parallel for the current page: slot k of each one describes
        // the same sticker. A last page that is only partly full keeps null slots after its final
        // sticker.
        String[] currentResUrls = new String[8];
        String[] currentPreUrls = new String[8];
        MessageContent[] currentContentList = new MessageContent[8];
        int countEachPage = 0;
        for (CustomSticker info: customStickerList) {
            String resUrl = "";
            String preUrl = "";
            AbstractMessageContent content = null;
            // IMAGE uses the same URL for resource and preview. GIF and STICKER take the preview
            // from getUrlExPfx. VIDEO uses getUrlExPfx for both. An unknown type or a missing
            // content object leaves resUrl empty and content null, so the filter below drops the
            // entry.
            switch (info.getType()) {
                case IMAGE:
                    if (info.getImageContent() != null) {
                        resUrl = info.getImageContent().getUrl();
                        preUrl = info.getImageContent().getUrl();
                        content = info.getImageContent();
                    }
                    break;
                case GIF:
                    if (info.getGifContent() != null) {
                        resUrl = info.getGifContent().getUrl();
                        preUrl = info.getGifContent().getUrlExPfx();
                        content = info.getGifContent();
                    }
                    break;
                case STICKER:
                    if (info.getStickerContent() != null) {
                        resUrl = info.getStickerContent().getUrl();
                        preUrl = info.getStickerContent().getUrlExPfx();
                        content = info.getStickerContent();
                    }
                    break;
                case VIDEO:
                    if (info.getVideoContent() != null) {
                        resUrl = info.getVideoContent().getUrlExPfx();
                        preUrl = info.getVideoContent().getUrlExPfx();
                        content = info.getVideoContent();
                    }
                    break;
                default:
                    break;
            }
            // Entries with no resource URL or no content are dropped, as are entries where either
            // URL is local by CommonFunc.isLocalURI. A dropped entry takes no slot, so pages stay
            // densely packed.
            if (Strings.isNullOrEmpty(resUrl) || content == null || CommonFunc.isLocalURI(resUrl) || CommonFunc.isLocalURI(preUrl)) {
                continue;
            }
            currentResUrls[countEachPage] = resUrl;
            currentPreUrls[countEachPage] = preUrl;
            currentContentList[countEachPage] = content;
            countEachPage++;
            // When a page fills up, its arrays are handed to the totals and fresh arrays are
            // allocated, because the stored arrays are kept by reference. For example, 19 usable
            // stickers give pages of 8, 8 and 3.
            if (countEachPage == 8) {
                countEachPage = 0;
                totalResUrls.add(currentResUrls);
                totalPreUrls.add(currentPreUrls);
                totalContentList.add(currentContentList);
                currentResUrls = new String[8];
                currentPreUrls = new String[8];
                currentContentList = new MessageContent[8];
            }
        }
        // This flushes the partly filled last page. In the 19-sticker case, the third page holds 3
        // stickers and 5 null slots.
        if (countEachPage > 0) {
            totalResUrls.add(currentResUrls);
            totalPreUrls.add(currentPreUrls);
            totalContentList.add(currentContentList);
        }
        if (totalResUrls.size() != totalContentList.size()) {
            return;
        }
        // Pages are appended after whatever pages other loaders have already placed in
        // emotionPageChatList.
        for (int i = 0; i < totalResUrls.size(); i++) {
            ItemPage itemPage = new ItemPage();
            itemPage.type = PageContentType.CUSTOM;
            itemPage.resUrls = totalResUrls.get(i);
            itemPage.previewUrls = totalPreUrls.get(i);
            itemPage.emotionMsgContentList = totalContentList.get(i);
            itemPage.totalPage = totalResUrls.size();
            itemPage.pageIndex = i;
            if (itemBottom != null) {
                itemPage.bottomBarId = String.valueOf(itemBottom.getId());
            }
            // firstPageIndex is the list size just before this tab's first page is added, which is
            // that page's absolute position. For example, with 4 pages already present,
            // firstPageIndex becomes 4.
            if (i == 0 && itemBottom != null) {
                itemBottom.firstPageIndex = emotionPageChatList.size();
            }
            emotionPageChatList.add(itemPage);
        }
        // When there are no usable stickers, a single placeholder page is added with zero-length
        // arrays rather than nulls and totalPage set to 1. This gives the tab a page to select.
        if (totalResUrls.size() == 0) {//初始话界面，无自定义表情。
            ItemPage itemPage = new ItemPage();
            itemPage.type = PageContentType.CUSTOM;
            itemPage.resUrls = new String[0];
            itemPage.previewUrls = new String[0];
            itemPage.emotionMsgContentList = new MessageContent[0];
            itemPage.totalPage = 1;
            itemPage.pageIndex = 0;
            if (itemBottom != null) {
                itemPage.bottomBarId = String.valueOf(itemBottom.getId());
                itemBottom.firstPageIndex = emotionPageChatList.size();
            }
            emotionPageChatList.add(itemPage);
        }
    }
}
