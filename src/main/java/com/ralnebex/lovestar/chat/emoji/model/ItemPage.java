/*
 * Describes one page of the emoji grid: its content type, position among all pages, owning
 * bottom-bar id, sticker pack and resources.
 */
package com.ralnebex.lovestar.chat.emoji.model;

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.StickerPack;

public class ItemPage {

    public static final int PNG_COLUMNS = 7;
    public static final int GIF_COLUMNS = 4;
    public static final int CUSTOM_COLUMNS = 4;
    public PageContentType type = PageContentType.PNG;
    public int pageIndex;
    public int totalPage;
    /**
     * id of the bottom bar item this page belongs to.
     */
    public String bottomBarId = null;

    public StickerPack stickerPack;

    /**
     * Starts as empty arrays rather than null.
     */
    public String[] previewUrls = new String[0];
    public String[] resUrls;
    public Integer[] resIds;
    public MessageContent[] emotionMsgContentList = new MessageContent[0];

    /**
     * 获取页面列数.
     */
    public int getColumnCountWithType() {
        // Only PNG pages get 7 columns; GIF, CUSTOM and EXPOSED_VIP all fall to the default branch
        // and get CUSTOM_COLUMNS, which is 4.
        switch (type) {
            case PNG:
                return PNG_COLUMNS;
            default:
                return CUSTOM_COLUMNS;
        }
    }
}
