/*
 * Lazily created singleton that records when a media request was last accepted and whether
 * full-audio mode is on. Both permission checks return true only once more than 2500 ms have
 * passed since the recorded time.
 */
package com.ralnebex.lovestar.utils;

/**
 * 接受音视频请求后的短时间内，不发送后台状态请求，也不在Activity停止时结束视频
 */

public class SwitchStatusSendController {
  //有效时间间隔（毫秒）
  private static final int VALID_TIME_INTERVAL = 2500;
  /**
   * 上次接受媒体请求的时间戳
   */
  private long lastStartTimestamp;
  /**
   * 是否为全程语音
   */
  private boolean globalAudioMode;

  private SwitchStatusSendController() {
    lastStartTimestamp = 0;
    globalAudioMode = false;
  }

  public static SwitchStatusSendController get() {
    // The holder class is initialized on the first get call, which creates the single instance
    // without explicit locking.
    return Holder.INSTANCE;
  }

  /**
   * 距上次接受媒体请求超过有效时间间隔时才允许发送后台状态
   */
  public boolean isAllowSendBackgroundStatus() {
    // Example: with 10000 recorded, a check at 12000 gives 2000, so false; at 12600 it gives true.
    // The initial 0 makes any current clock value pass.
    return System.currentTimeMillis() - lastStartTimestamp > VALID_TIME_INTERVAL;
  }

  /**
   * 与isAllowSendBackgroundStatus使用相同的判断
   */
  public boolean isAllowFinishVideoWhenActivityStop() {
    return isAllowSendBackgroundStatus();
  }


  public boolean isGlobalAudioMode() {
    return globalAudioMode;
  }

  /**
   * 记录接受媒体请求的时间戳
   */
  public void setLastAcceptMediaRequestTimestamp(long lastStartTimestamp) {
    this.lastStartTimestamp = lastStartTimestamp;
  }

  /**
   * 记录是否为全程语音模式
   */
  public void setIsGlobalAudioMode(boolean globalAudioMode) {
    this.globalAudioMode = globalAudioMode;
  }


  private static class Holder {

    private static SwitchStatusSendController INSTANCE = new SwitchStatusSendController();
  }
}
