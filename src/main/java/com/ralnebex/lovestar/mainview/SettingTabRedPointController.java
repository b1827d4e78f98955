/*
 * Decides whether the settings tab shows a red dot from three signals: more unread messages than
 * the last recorded count, a stored version-update flag, and a stored self-start flag. The single
 * process-wide instance comes from get(). The unread baseline lives only in memory, while both
 * flags persist through UserDefaultUtils.
 */
package com.ralnebex.lovestar.mainview;

import com.lanvevo.android.cache.UserDefaultUtils;

public class SettingTabRedPointController {
    /**
     * Holder is initialized on the first get() call, and JVM class initialization ensures the
     * instance is created exactly once.
     */
    private static class Holder {
        public static final SettingTabRedPointController INSTANCE = new SettingTabRedPointController();
    }

    public static SettingTabRedPointController get() {
        return Holder.INSTANCE;
    }

    private SettingTabRedPointController() {
    }

    /**
     * Starts at 0 in each process, so any positive unread count counts as new until
     * setLastUnreadCount records a baseline.
     */
    private int lastUnreadCount;

    /**
     * Example: with a baseline of 3, 5 unread gives true; 3 or fewer unread gives true only if
     * either stored flag is set.
     */
    boolean isCheckShowSettingTabRedDot(int messageUnreadCount) {
        return messageUnreadCount > getLastUnreadCount() || isNeedShowVersionRedDot() || isNeedShowSelfStartAppRedDotOnTab();
    }

    public void setNeedShowVersionRedDot(boolean isNeedShitVersionRedDot) {
        UserDefaultUtils.saveBoolean("IS_UPDATE_RED_DOT_SHOW", isNeedShitVersionRedDot);
    }

    void setLastUnreadCount(int messageUnreadCount) {
        this.lastUnreadCount = messageUnreadCount;
    }

    /**
     * Stores true only on the first true call, while the first-show key still reads its default of
     * true, and then flips that key. Every other call, including later true ones, stores false, so
     * the self-start dot can appear only once.
     */
    void setNeedShowSelfStartRedDotOnTab(boolean isNeedShowRedDotOnTab) {
        if (isNeedShowRedDotOnTab && isFirstShowSelfStartRedDot()) {
            /**
             * 第一次保存自启动的值
             * **/
            saveSelfStartNeedShowValue(true);
            setSelfStartRedDotShowed();
        } else {
            saveSelfStartNeedShowValue(false);
        }
    }

    private int getLastUnreadCount() {
        return lastUnreadCount;
    }

    private boolean isNeedShowVersionRedDot() {
        return UserDefaultUtils.loadBooleanDefaultFalse("IS_UPDATE_RED_DOT_SHOW");
    }

    private boolean isFirstShowSelfStartRedDot() {
        return UserDefaultUtils.loadBooleanDefaultTrue(getFirstShowSelfStartRedDotKey());
    }

    private void setSelfStartRedDotShowed() {
        UserDefaultUtils.saveBoolean(getFirstShowSelfStartRedDotKey(), false);
    }

    private void saveSelfStartNeedShowValue(boolean isSelfStartCanUse) {
        UserDefaultUtils.saveBoolean(getSelfStartValueKey(), isSelfStartCanUse);
    }

    boolean isNeedShowSelfStartAppRedDotOnTab() {
        return UserDefaultUtils.loadBooleanDefaultFalse(getSelfStartValueKey());
    }

    private String getFirstShowSelfStartRedDotKey() {
        return "IS_FIRST_SAVE_SELF_START_VALID_VALUE";
    }

    private String getSelfStartValueKey() {
        return "IS_NEED_SHOW_SELF_START_RED_POINT_ON_TAB";
    }
}
