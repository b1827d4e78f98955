/*
 * Holds the display state of a text chat message on top of the base message view model. Nothing
 * here derives one field from another, so callers set each one themselves.
 */
package com.lanvevo.chat.model;

import com.ralnebex.inno.lovestar.client.chat.model.common.StyledText;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;

import java.util.List;

/** The view model of a text message: its text, the text as shown, and the styled ranges. */
public class ChatBaseTextMessageViewModel extends ChatMessageViewModel {

    /**
     * Null until setText is called, because the constructor passes only the message to the base
     * class.
     */
    private String text;
    private String displayText;
    private List<StyledText.StyledRange> displayStyledRangeList;

    public ChatBaseTextMessageViewModel(LbMessage message) {
        super(message);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public List<StyledText.StyledRange> getDisplayStyledRangeList() {
        return displayStyledRangeList;
    }

    /**
     * The list is stored as given, so later changes to it show through this model.
     */
    public void setDisplayStyledRangeList(List<StyledText.StyledRange> displayStyledRangeList) {
        this.displayStyledRangeList = displayStyledRangeList;
    }
}
