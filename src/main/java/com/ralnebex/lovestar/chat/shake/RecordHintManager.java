/*
 * Plays short recording cues through one SoundPool that every caller shares. The pool and the map
 * of cue keys to sound ids are static, so initSoundPool fills them once, and each play method
 * calls it first, which means a cue can be played without any separate setup.
 */
package com.ralnebex.lovestar.chat.shake;

import android.media.AudioManager;
import android.media.SoundPool;

import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.lovestar.R;

import java.util.HashMap;
import java.util.Map;

public class RecordHintManager {
        private static Map<Integer, Integer> mSoundMap = new HashMap<>();
        private static RecordHintManager m_ins = null;
        private static SoundPool mSoundPool = null;
        private static final int SOUND_START_ID = 1;
        private static final int SOUND_END_ID = 2;


    public static RecordHintManager getIns() {
            if (m_ins == null) {
                synchronized (RecordHintManager.class) {
                    if (m_ins == null) {
                        m_ins = new RecordHintManager();
                    }
                }
            }
            return m_ins;
        }
      private RecordHintManager() {

        }

    /**
     * Builds the pool only while mSoundPool is null, so later calls do nothing; it allows up to 10
     * streams on the music stream. SoundPool.load is asynchronous, so a cue played right after the
     * first call may stay silent.
     */
    public static void initSoundPool() {
        if(mSoundPool == null) {
            mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
            mSoundMap.put(SOUND_START_ID, mSoundPool.load(ContextUtils.getSharedContext(), R.raw.start_record, 1));
            mSoundMap.put(SOUND_END_ID, mSoundPool.load(ContextUtils.getSharedContext(), R.raw.start_record, 1));
        }
    }
       public void playStart() {
        initSoundPool();
            Integer soundId = mSoundMap.get(SOUND_START_ID);
            if(soundId != null) {
                // Full volume on both channels, priority 0, no loop, normal rate.
                mSoundPool.play(soundId, 1, 1, 0, 0, 1);
            }
        }

        public void playEnd() {
            initSoundPool();
            Integer soundId = mSoundMap.get(SOUND_END_ID);
            if(soundId != null) {
                mSoundPool.play(soundId, 1, 1, 0, 0, 1);
            }
        }


}
