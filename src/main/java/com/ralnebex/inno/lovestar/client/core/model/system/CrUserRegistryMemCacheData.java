/*
 * Declares the in-memory store of per-user flags and cursors, each read as a LoadingField and each
 * with a setter and an invalidate method that returns it to not loaded.
 */
package com.ralnebex.inno.lovestar.client.core.model.system;

import com.ralnebex.inno.lovestar.client.core.model.base.LoadingField;

public interface CrUserRegistryMemCacheData {

    LoadingField<Boolean> getChatPanelDataInitialized();

    void setChatPanelDataInitialized(boolean isInit);

    /**
     * Marks the chat panel flag without an argument; the abstract base treats this as
     * setChatPanelDataInitialized(true).
     */
    void setChatPanelDataInitialized();

    void invalidateChatPanelDataInitialized();

    LoadingField<String> getChatRoomBackground();

    void setChatRoomBackground(String chatRoomBackground);

    void invalidateChatRoomBackground();

    LoadingField<Long> getChatRoomDataCursor();

    void setChatRoomDataCursor(long cursor);

    void invalidateChatRoomDataCursor();

    LoadingField<Boolean> getGroupAndUserDataInitialized();

    void setGroupAndUserDataInitialized(boolean isInit);

    LoadingField<Boolean> getGroupAndUserDataNeedForceInitialized();

    /**
     * This flag is cleared by invalidateGroupAndUserDataForceInitialized, separately from
     * invalidateGroupAndUserDataInitialized.
     */
    void setGroupAndUserDataNeedForceInitialized(boolean isInit);

    void setGroupAndUserDataInitialized();

    void invalidateGroupAndUserDataInitialized();

    void invalidateGroupAndUserDataForceInitialized();

    LoadingField<Boolean> getHmProgressFinishedAfterReconnected();

    void setHmProgressFinishedAfterReconnected(boolean isFinished);

    void invalidateHmProgressFinishedAfterReconnected();

    LoadingField<Long> getUserDataCursor();

    void setUserDataCursor(long cursor);

    void invalidateUserDataCursor();

}
