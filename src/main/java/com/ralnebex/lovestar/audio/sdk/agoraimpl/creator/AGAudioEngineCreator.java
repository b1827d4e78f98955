/*
 * Static factory that is never instantiated; each call builds a new AGAudioEngineImpl and returns
 * what its creator() yields as the talker.
 */
package com.ralnebex.lovestar.audio.sdk.agoraimpl.creator;

import com.ralnebex.lovestar.audio.sdk.agoraimpl.base.IAGAudioTalker;
import com.ralnebex.lovestar.audio.sdk.agoraimpl.core.AGAudioEngineImpl;

public class AGAudioEngineCreator {

    private AGAudioEngineCreator(){}

    public static IAGAudioTalker getAudioTalker() {
        return new AGAudioEngineImpl().creator();
    }

}
