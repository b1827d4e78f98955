/*
 * Holds the data read from one push, together with the NotifyType that decides how the push is
 * handled. NotifyType ties each protocol tag to the activity class that a push of that type opens,
 * and from turns a parsed tag into a type. Fields that no parser sets keep their defaults: type is
 * UNKNOWN, and the ids and article type are 0.
 */
package com.ralnebex.lovestar.messagepush.handler.model;

import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.chat.PersonalChatActivity;
import com.ralnebex.lovestar.mainview.MainTabActivity;

public class PushInfo {

    private static final String CHAT_ROOM_STR = "TM";
    private static final String FINGER_STR = "FNGRKSSRQST";
    private static final String VIDEO_CHAT_STR = "AVCHATREQ";
    private static final String MOMENT_STR = "NEWS";
    private static final String FINGER_KISS_REMIND = "FKRMDDRN";
    private static final String DONUT_STR = "ARTCLN";

    /**
     * Starts as UNKNOWN, so the type is never null unless setType is given null.
     */
    private NotifyType type = NotifyType.UNKNOWN;
    private long roomId;
    private long momentId;
    private long articleId;
    private long authorId;
    private int articleType;

    public NotifyType getType() {
        return type;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int type) {
        this.articleType = type;
    }

    public void setType(NotifyType type) {
        this.type = type;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getMomentId() {
        return momentId;
    }

    public void setMomentId(long momentId) {
        this.momentId = momentId;
    }

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public enum NotifyType {

        /**
         * Every constant except VIBRATION uses -1 as its second tag; VIBRATION uses 4.
         */
        UNKNOWN(getDefaultFirstTag(), getDefaultSecondTag(), MainTabActivity.class),
        NORMAL_CHAT(CHAT_ROOM_STR, getDefaultSecondTag(), PersonalChatActivity.class),
        /**
         * Shares its first tag with NORMAL_CHAT, which is declared earlier, so from never returns
         * VIBRATION.
         */
        VIBRATION(CHAT_ROOM_STR, 4, MainTabActivity.class),
        FINGER(FINGER_STR, getDefaultSecondTag(), MainTabActivity.class),
        VIDEO_CHAT(VIDEO_CHAT_STR, getDefaultSecondTag(), MainTabActivity.class),
        TODAY_FINGER_KISS_REMIND(FINGER_KISS_REMIND, getDefaultSecondTag(), MainTabActivity.class);

        private final String firstTag;
        private final int secondTag;
        private final Class pendingClass;

        NotifyType(String type1, int type2, Class pendingClass) {
            this.firstTag = type1;
            this.secondTag = type2;
            this.pendingClass = pendingClass;
        }

        /**
         * Linear search in declaration order that returns the first constant whose first tag
         * matches; if none matches, it returns UNKNOWN.
         */
        public static NotifyType from(String firstTag) {
            for (NotifyType notifyTagEnum : values()) {
                if (Strings.equals(notifyTagEnum.getFirstTag(), firstTag)) {
                    return notifyTagEnum;
                }
            }
            return UNKNOWN;
        }

        /**
         * Supplies the default tags used in the constant declarations above.
         */
        private static String getDefaultFirstTag() {
            return "";
        }

        private static int getDefaultSecondTag() {
            return -1;
        }

        public String getFirstTag() {
            return firstTag;
        }

        public int getSecondTag() {
            return secondTag;
        }

        /**
         * The activity class that process opens for the types that show a screen.
         */
        public Class getPendingClass() {
            return pendingClass;
        }
    }
}
