/*
 * Plain mutable holder that pairs an audio display view and its view state with a chat message and
 * a play-next flag.
 */
package com.ralnebex.lovestar.utils;

import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.personal.personalinfo.AudioDisplayView;

public class AudioProperty {
    public AudioDisplayView audiodispView;
    public AudioDisplayView.AudioDisplayViewState state;
    public ChatMessage chatMessage;
    /*
     *标志，是否子弹出来的，为true说明该条语音时自动连续播放过来的。
     */
    public boolean isPlayNext = false;
}
