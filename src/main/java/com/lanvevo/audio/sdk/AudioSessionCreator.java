/*
 * Factory interface whose create call supplies an AudioSession.
 */
package com.lanvevo.audio.sdk;

public interface AudioSessionCreator {
    AudioSession create();
}
