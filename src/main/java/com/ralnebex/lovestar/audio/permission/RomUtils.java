package com.ralnebex.lovestar.audio.permission;

import com.ralnebex.lovestar.messagepush.hwpush.HwPush;

/**
 * Which vendor ROM the phone runs, for the screens that behave differently on it. The Huawei
 * check is HwPush's (the EMUI version property).
 */
public final class RomUtils {

    private static final RomUtils INSTANCE = new RomUtils();

    private RomUtils() {
    }

    public static RomUtils get() {
        return INSTANCE;
    }

    public boolean isHuaWeiRom() {
        return HwPush.isHuaWei();
    }
}
