/*
 * Two contracts for the floating call ball. IDisplay covers showing, hiding, pushing call and room
 * status, and the audio-mode flag; IStatus covers switching the view between mute, talking and
 * loading.
 */
package com.ralnebex.lovestar.audio.base;

import com.ralnebex.lovestar.audio.model.AudioCurrentStatus;
import com.ralnebex.lovestar.audio.model.AudioRoomStatus;

public interface IAudioBallViewOperation {

    interface IDisplay {

        void onShow();

        void onDismiss();

        void onUpdateAudioViewStatus(AudioCurrentStatus status);

        void onUpdateAudioRoomStatus(AudioRoomStatus status);

        void setAudioMode(boolean isAudioMode);

        boolean isAudioMode();
    }

    interface IStatus {

        void onMute();

        void onTalking();

        void onLoading();

        AudioCurrentStatus getCurrentAudioStatus();
    }
}
