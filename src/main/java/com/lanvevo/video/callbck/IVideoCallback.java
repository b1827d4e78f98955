/*
 * Two callbacks, each given a long talk id, for stopped or failed talks.
 */
package com.lanvevo.video.callbck;

public interface IVideoCallback {

    void stopVideoTalkBySDK(long talkId);

    void initFailedBySDK(long talkId);
}
