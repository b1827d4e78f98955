/*
 * Colours the quoted tail of a chat message: everything from the first "//@" to the end of the
 * text. colorizeQuotedBlock finds the marker with getQuotedRange and picks a colour from the
 * current skin by message direction. It then applies one ForegroundColorSpan to the given
 * Spannable.
 */
package com.ralnebex.lovestar.message;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatDirectionType;
import com.ralnebex.lovestar.skin.SkinManager;

public class Messages {
    /**
     * Matches the -1 that String.indexOf returns when the marker is absent.
     */
    private static final int LOCATION_NOT_FOUND = -1;

    private static final String QUOTED_BLOCK_START = "//@";

    /**
     * Pairs a start index with a length; the shared EMPTY_RANGE is returned whenever no marker is
     * found, and isValid() detects it.
     */
    private static class Range {
        public static final Range EMPTY_RANGE = new Range(LOCATION_NOT_FOUND, 0);
        private int location = LOCATION_NOT_FOUND;
        private int length = 0;

        public Range(final int location, final int length) {
            this.location = location;
            this.length = length;
        }
        
        public int getLength() {
            return length;
        }

        public int getLocation() {
            return location;
        }

        public boolean isValid() {
            return location != LOCATION_NOT_FOUND;
        }
    }

    public static void colorizeQuotedBlock(final Spannable messageText, final String messageContent,
                                           final ChatDirectionType chatDirectionType) {
        if (messageText == null
                || Strings.isNullOrEmpty(messageContent)) {
            return;
        }

        final Range quotedRange = getQuotedRange(messageContent);
        if (!quotedRange.isValid()) {
            return;
        }

        final int color = getQuotedTextColor(chatDirectionType);

        // The span ends at messageContent.length(), so messageText must hold at least that many
        // characters. For example, "hi//@bob" gives location 2, and the span covers indices 2 to
        // 8.
        messageText.setSpan(new ForegroundColorSpan(color), 
            quotedRange.getLocation(), 
            messageContent.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static int getQuotedTextColor(ChatDirectionType chatDirectionType) {
        Resources res = ContextUtils.getSharedContext().getResources();
        // The resource colour is only a fallback. It is kept only for enum values other than
        // MESSAGE_TO and MESSAGE_FROM, because a null direction is coloured like MESSAGE_TO.
        int color = res.getColor(R.color.chat_quoted_block_color);
        if (chatDirectionType == null) {
            color = SkinManager.get().getCurrent().getChatMessageMyselfQuotedTextColorTo();
        } else {
            switch (chatDirectionType) {
                case MESSAGE_TO:
                    color = SkinManager.get().getCurrent().getChatMessageMyselfQuotedTextColorTo();
                    break;
                case MESSAGE_FROM:
                    color = SkinManager.get().getCurrent().getChatMessageManQuotedTextColorFrom();
                    break;
                default:
                    break;
            }
        }
        return color;
    }

    private static Range getQuotedRange(final String messageContent) {
        if (messageContent == null
                || Strings.isNullOrEmpty(messageContent)) {
            return Range.EMPTY_RANGE;
        }
        // Only the first marker counts. For example, "a//@b//@c" gives location 1 and length 8, so
        // later markers fall inside the same span.
        final int location = messageContent.indexOf(QUOTED_BLOCK_START);
        if (location >= 0) {
            return new Range(location, messageContent.length() - location);
        } else {
            return Range.EMPTY_RANGE;
        }
    }
}
