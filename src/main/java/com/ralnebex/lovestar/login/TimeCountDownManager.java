/*
 * Keeps a per-key record of when each call was last marked, so callers can throttle repeated
 * requests. saveTime stamps a key with the current millisecond clock, and isOverTime and
 * getElapsedTime compare the clock against that stamp. reset forgets every stamp.
 */
package com.ralnebex.lovestar.login;

import java.util.HashMap;
import java.util.Map;

/**
 对各个接口调用时间进行管理
 */
public class TimeCountDownManager {
    private static TimeCountDownManager INSTANCE = new TimeCountDownManager();
    Map<String, Long> m_map = new HashMap<>();

    public static TimeCountDownManager get(){
        if(INSTANCE == null){
            INSTANCE = new TimeCountDownManager();
        }
        return INSTANCE;
    }
    public void reset(){
        m_map = new HashMap<>();
    }

    public boolean isOverTime(String api, long lapseTime){
        if(api == null){
            return true;
        }
        Long lastTime = m_map.get(api);
        if(lastTime == null){
            return true;
        }
        // The comparison is strict: with lapseTime 1000, a key saved exactly 1000 ms ago is not
        // yet over time. A null key or a key never saved always counts as over time.
        return System.currentTimeMillis() - lastTime > lapseTime;
    }

    public void saveTime(String api){
        if(api != null){
            m_map.put(api, System.currentTimeMillis());
        }
    }

    public long getElapsedTime(String api){
        if(api == null){
            return -1;
        }
        Long time = m_map.get(api);
        if(time == null){
            return -1;
        }
        return System.currentTimeMillis() - time;
    }

}
