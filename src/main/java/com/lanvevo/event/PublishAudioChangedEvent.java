/*
 * Carries a list of user ids, stored and returned as the same reference, never copied here.
 */
package com.lanvevo.event;

import java.util.List;

/**
 * 频道麦上人员改变
 */
public class PublishAudioChangedEvent {
    private List<Long> publishAudioUsers;

    public PublishAudioChangedEvent(List<Long> publishAudioUsers) {
        this.publishAudioUsers = publishAudioUsers;
    }

    public List<Long> getPublishAudioUsers() {
        return publishAudioUsers;
    }
}
