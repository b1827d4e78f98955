/*
 * Builds one tab for each downloaded sticker pack, each with a bottom item that carries the pack's
 * thumbnail and id, followed by its pages. A pack that requires membership is removed from the
 * downloads through StickerFacade when the user is not a member, so loading has a side effect on
 * stored download state. addCustomGifPageData reads the pack's stickers from cache and can reorder
 * them through EmotionSortLogic. It then groups them into pages of eight, like the custom-sticker
 * tab. Each sticker's static image path goes into resUrls, while its message content and preview
 * point at the animation file.
 */
package com.ralnebex.lovestar.chat.emoji.emojidata;

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.StickerFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.StickerMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.Sticker;
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.StickerPack;
import com.ralnebex.lovestar.chat.emoji.logic.EmotionSortLogic;
import com.ralnebex.lovestar.chat.emoji.model.ItemBottom;
import com.ralnebex.lovestar.chat.emoji.model.ItemPage;
import com.ralnebex.lovestar.chat.emoji.model.PageContentType;

import java.util.ArrayList;
import java.util.List;

public class DownloadEmotionData implements IEmotionData<List<ItemBottom>, List<ItemPage>>{//  下载表情数据的加载

    private static class HOLDER{
        public static final DownloadEmotionData INSTANCE = new DownloadEmotionData();
    }

    public static DownloadEmotionData getInstance(){
        return HOLDER.INSTANCE;
    }

    @Override
    public void loadEmotionData(List<ItemBottom> emotionBottomChatList, List<ItemPage> emotionPageChatList, boolean isSorted) {
        List<StickerPack> downloadedStickerPackList =  StickerFacade.INSTANCE.getDownloadedStickerPackList();
        if (downloadedStickerPackList.size() > 0) {
            for (StickerPack sp : downloadedStickerPackList) {
                // Removing the pack here also skips creating its bottom item and pages.
                if (sp.isMembershipRequired() && !MeFacade.INSTANCE.amIMember()) {
                    StickerFacade.INSTANCE.removeDownloadedStickerPack(sp.getId());
                    continue;
                }
                ItemBottom itemBottom = new ItemBottom();
                itemBottom.type = ItemBottom.TYPE_DOWNLOAD;
                itemBottom.IconUrl = sp.getThumbnailUrl();
                itemBottom.stickerId = sp.getId();
                emotionBottomChatList.add(itemBottom);
                // The pack id does two jobs: it selects the cached stickers, and it is baked into
                // each StickerMessageContent.
                addCustomGifPageData(emotionPageChatList, sp.getId(), itemBottom, isSorted);
            }
        }
    }

    private void addCustomGifPageData(List<ItemPage> emotionPageChatList, long stickerId, ItemBottom itemBottom, boolean isSorted){
        if (emotionPageChatList == null) {
            return;
        }
        List<Sticker> stickerList = StickerFacade.INSTANCE.getStickerListFromCache(stickerId);
        if (isSorted) {
            // Sorting returns a new list ordered by EmotionSortLogic for this pack id; without
            // sorting, the cache order is kept.
            stickerList = EmotionSortLogic.getInstance().getSortedDownloadEmotion(stickerList, stickerId);
        }
        // An empty pack still keeps the bottom item added by the caller, but it gets no pages and
        // its firstPageIndex is never assigned here.
        if (stickerList.size() > 0) {
            List<String[]> totalResUrls = new ArrayList<>();// 保存每一页的表情Url,[页：[url1, url2, ...]]
            List<String[]> totalPreUrls = new ArrayList<>(); // 保存每一页的小图Url.eg:[第一页：[小图1, 小图2, ...]]
            List<MessageContent[]> totalContentList = new ArrayList<>(); // 每一页表情的信息
            String[] currentResUrls = new String[8];
            String[] currentPreUrls = new String[8];
            // The buffer is typed StickerMessageContent[] but is stored in a
            // List<MessageContent[]>; Java array covariance allows this.
            StickerMessageContent[] currentContentList = new StickerMessageContent[8];
            int countEachPage = 0;
            for (Sticker info: stickerList) {
                // resUrls holds the static image: the resource folder followed by the image file
                // name.
                currentResUrls[countEachPage] = info.getResourceFolder() + info.getImageFilename();
                // The content points at the animation file under the ExPfx folder, with empty
                // strings passed as the last two constructor arguments.
                currentContentList[countEachPage] = new StickerMessageContent(stickerId, info.getResourceFolderExPfx() + info.getAnimationFilename(), info.getName(), "", "");
                countEachPage++;
                // The preview is read back from the content just created, so it is the animation
                // URL. The slot index is countEachPage - 1 because the counter was already
                // advanced.
                currentPreUrls[countEachPage - 1] = currentContentList[countEachPage - 1].getUrl();
                // A full page of eight is stored and new buffers are allocated. For example, 10
                // stickers give pages of 8 and 2, and the second page has 6 null slots.
                if (countEachPage == 8) {
                    countEachPage = 0;
                    totalResUrls.add(currentResUrls);
                    totalPreUrls.add(currentPreUrls);
                    totalContentList.add(currentContentList);
                    currentResUrls = new String[8];
                    currentPreUrls = new String[8];
                    currentContentList = new StickerMessageContent[8];
                }
            }
            if (countEachPage > 0) {
                totalResUrls.add(currentResUrls);
                totalPreUrls.add(currentPreUrls);
                totalContentList.add(currentContentList);
            }

            if (totalResUrls.size() != totalContentList.size()) {
                return;
            }
            for (int i = 0; i < totalResUrls.size(); i++) {
                ItemPage itemPage = new ItemPage();
                itemPage.type = PageContentType.GIF;
                itemPage.resUrls = totalResUrls.get(i);
                itemPage.previewUrls = totalPreUrls.get(i);
                itemPage.emotionMsgContentList = totalContentList.get(i);
                itemPage.totalPage = totalResUrls.size();
                itemPage.pageIndex = i;
                if (itemBottom != null) {
                    itemPage.bottomBarId = String.valueOf(itemBottom.getId());
                }
                // As in the other loaders, firstPageIndex is the absolute position of the first
                // page in the shared list.
                if (i == 0 && itemBottom != null) {
                    itemBottom.firstPageIndex = emotionPageChatList.size();
                }
                emotionPageChatList.add(itemPage);
            }
        }
    }
}
