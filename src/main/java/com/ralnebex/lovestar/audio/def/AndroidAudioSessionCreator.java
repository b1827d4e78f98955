/*
 * Gives the audio SDK AudioSession objects whose calls all forward to the singleton
 * AudioSDKOperationFacade. Each create call returns a new session object, but all of them share
 * the facade's connection and mute state.
 */
package com.ralnebex.lovestar.audio.def;

import com.lanvevo.audio.sdk.AudioSession;
import com.lanvevo.audio.sdk.AudioSessionCreator;
import com.lanvevo.audio.sdk.AudioSessionDelegate;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.audio.sdk.agoraimpl.AudioSDKOperationFacade;

public class AndroidAudioSessionCreator implements AudioSessionCreator {

    @Override
    public AudioSession create() {
        return new AudioSessionImpl();
    }

    private final class AudioSessionImpl implements AudioSession {

        @Override
        public void connect(long targetUserId, String privateKey, AudioSessionDelegate delegate) {
            // The facade takes int ids, so the current user's id and the target id are narrowed by
            // casts that keep only their low 32 bits.
            AudioSDKOperationFacade.get().connect((int) Me.get().getUserId(), privateKey, (int) targetUserId, delegate);
        }

        @Override
        public void stop() {
            AudioSDKOperationFacade.get().stopAudio();
        }

        @Override
        public void mute() {
            // mute and cancelMute differ only in the flag they pass; isMute reads the state back
            // from the facade.
            AudioSDKOperationFacade.get().mute(true);
        }

        @Override
        public void cancelMute() {
            AudioSDKOperationFacade.get().mute(false);
        }

        @Override
        public boolean isMute() {
            return AudioSDKOperationFacade.get().isMute();
        }

        @Override
        public boolean isConnected() {
            return AudioSDKOperationFacade.get().isConnected();
        }
    }
}
