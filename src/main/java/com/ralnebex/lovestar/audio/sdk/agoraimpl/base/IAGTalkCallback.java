package com.ralnebex.lovestar.audio.sdk.agoraimpl.base;

/**
 * Events sent from the audio engine to the session layer.
 */
public interface IAGTalkCallback {
    /**
     * 加入AGORA房间
     */
    void onJoinSuccess();

    /**
     * 离开AGORA房间
     */
    void onLeaveAudio();

    /**
     * Event ids passed to onExtraCallback; the facade acts only on 9 and 13, reading an error code
     * from data[0].
     */
    int EVENT_TYPE_ON_SPEAKER_STATS = 8;        //说话的人的数据
    int EVENT_TYPE_ON_AGORA_MEDIA_ERROR = 9;    //agora SDK Error回调
    int EVENT_TYPE_ON_AUDIO_QUALITY = 10;       //音频质量回调
    int EVENT_TYPE_ON_APP_ERROR = 13;           //AGORA SDK App错误
    int EVENT_TYPE_ON_AUDIO_ROUTE_CHANGED = 18; //耳机插入设备回调

    /**
     * 在异步回调的结果处理
     *
     * @param evt
     * @param data
     */
    void onExtraCallback(int evt, Object... data);

    /**
     * 初始化失败回调
     *
     * @param errorCode
     */
    void initFailed(int errorCode);
}
