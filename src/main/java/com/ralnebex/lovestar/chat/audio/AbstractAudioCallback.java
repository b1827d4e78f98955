/*
 * Gives every AudioCallback method an empty body, so a listener extends this class and overrides
 * only the playback or recording events it cares about. No state is kept and no event is passed
 * on.
 */
package com.ralnebex.lovestar.chat.audio;

/**
 * AudioCallback that ignores every event; subclasses override the ones they need.
 */
public abstract class AbstractAudioCallback implements AudioCallback {

    /**
     * With empty bodies here, an override has no need to call super.
     */
    @Override
    public void onStartPlay() {
    }

    @Override
    public void onCompletePlay(String path, String msgId) {
    }

    @Override
    public void onFailedPlay(int errorCode, String msg) {
    }

    @Override
    public void onStartRecord(String path) {
    }

    @Override
    public void onVolumeSize(double volume) {
    }

    @Override
    public void onCompleteRecord(String path, int durationInSeconds) {
    }

    @Override
    public void onFailedRecord(int errorCode, String msg) {
    }

    @Override
    public void onPlayProgress(float progress, String path, String msgId) {
    }
}
