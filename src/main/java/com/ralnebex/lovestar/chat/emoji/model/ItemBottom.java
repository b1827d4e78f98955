/*
 * Describes one bottom-bar entry of the emoji panel and derives a string id for it from its type.
 */
package com.ralnebex.lovestar.chat.emoji.model;

public class ItemBottom {
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_CUSTOM = 2;
    public static final int TYPE_DOWNLOAD = 3;
    public static final int TYPE_ADD = 4;
    public static final int TYPE_EXPOSED_VIP = 5;
    /**
     * Boxed marker whose toString gives "-999"; getId appends it to unknown types.
     */
    static final Integer NOT_SET = -999;

    public int IconResId;
    public int type;
    public String IconUrl;
    /**
     * pageIndex of position of first sticker/emoji of this stickpack in complete emoji page list.
     */
    public int firstPageIndex = -1;
    public long stickerId = -1;

    public static String getDefaultEmotionId() {
        return "1e1";
    }
    private  String getCustomEmotionId() {
        return "2e2";
    }
    private String getPlusItemId() {
        return "4e3";
    }

    /**
     * Default, custom and add types map to fixed strings, download and exposed-VIP share the
     * stickerId as text (the default stickerId gives "-1"), and any other type concatenates the
     * int with "-999", so type 7 gives "7-999".
     */
    public String getId() {

        switch (type) {
            case TYPE_DEFAULT:
                return getDefaultEmotionId();

            case TYPE_CUSTOM:
                return getCustomEmotionId();

            case TYPE_DOWNLOAD:
            case TYPE_EXPOSED_VIP:
                return String.valueOf(stickerId);

            case TYPE_ADD:
                return getPlusItemId();

            default:
                return type + NOT_SET.toString();
        }
    }

}
