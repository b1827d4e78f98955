/*
 * Keeps per-user flags and sync cursors in memory, each wrapped in a LoadingField that is either
 * notLoaded() or of(value). Every field starts as LoadingField.notLoaded(); a setter replaces it
 * with LoadingField.of(value) and the matching invalidate method puts notLoaded() back. Getters
 * hand out the current wrapper, and later sets or invalidations assign a new wrapper to the field
 * instead of changing the one already returned.
 */
package com.ralnebex.inno.lovestar.client.core.model.system;

import com.ralnebex.inno.lovestar.client.core.model.base.LoadingField;

public abstract class CrAbstractUserRegistryMemCacheData implements CrUserRegistryMemCacheData {

    /**
     * The only entry set from a reference argument, so a null String passed to
     * setChatRoomBackground goes straight into LoadingField.of.
     */
    private LoadingField<String> chatRoomBackground = LoadingField.notLoaded();

    /**
     * Cursors are stored from primitive long arguments, so of() always receives a boxed non-null
     * Long.
     */
    private LoadingField<Long> userDataCursor = LoadingField.notLoaded();

    private LoadingField<Long> chatRoomDataCursor = LoadingField.notLoaded();

    private LoadingField<Boolean> groupAndUserDataInitialized = LoadingField.notLoaded();

    private LoadingField<Boolean> hmProgressFinishedAfterReconnected = LoadingField.notLoaded();

    private LoadingField<Boolean> chatPanelDataInitialized = LoadingField.notLoaded();

    private LoadingField<Boolean> groupAndUserDataNeedForceInitialized = LoadingField.notLoaded();

    @Override
    public final LoadingField<Boolean> getChatPanelDataInitialized() {
        return this.chatPanelDataInitialized;
    }

    @Override
    public final void setChatPanelDataInitialized(final boolean chatPanelDataInitialized) {
        this.chatPanelDataInitialized = LoadingField.of(chatPanelDataInitialized);
    }

    @Override
    public final LoadingField<String> getChatRoomBackground() {
        return this.chatRoomBackground;
    }

    @Override
    public final void setChatRoomBackground(final String chatRoomBackground) {
        this.chatRoomBackground = LoadingField.of(chatRoomBackground);
    }

    @Override
    public final LoadingField<Long> getChatRoomDataCursor() {
        return this.chatRoomDataCursor;
    }

    @Override
    public final void setChatRoomDataCursor(final long chatRoomDataCursor) {
        this.chatRoomDataCursor = LoadingField.of(chatRoomDataCursor);
    }

    @Override
    public final LoadingField<Boolean> getGroupAndUserDataInitialized() {
        return this.groupAndUserDataInitialized;
    }

    @Override
    public final void setGroupAndUserDataInitialized(final boolean groupAndUserDataInitialized) {
        this.groupAndUserDataInitialized = LoadingField.of(groupAndUserDataInitialized);
    }

    /**
     * This getter, its setter and its invalidate method are not final, unlike the other accessors,
     * so subclasses may override the force-initialize handling.
     */
    @Override
    public LoadingField<Boolean> getGroupAndUserDataNeedForceInitialized() {
        return groupAndUserDataNeedForceInitialized;
    }

    @Override
    public void setGroupAndUserDataNeedForceInitialized(boolean groupAndUserDataInitialized) {
        // Only the force-initialize entry changes here; invalidateGroupAndUserDataForceInitialized
        // resets it.
        this.groupAndUserDataNeedForceInitialized = LoadingField.of(groupAndUserDataInitialized);
    }

    @Override
    public final LoadingField<Boolean> getHmProgressFinishedAfterReconnected() {
        return this.hmProgressFinishedAfterReconnected;
    }

    @Override
    public final void setHmProgressFinishedAfterReconnected(
        final boolean hmProgressFinishedAfterReconnected) {
        this.hmProgressFinishedAfterReconnected = LoadingField.of(hmProgressFinishedAfterReconnected);
    }

    @Override
    public final LoadingField<Long> getUserDataCursor() {
        return this.userDataCursor;
    }

    @Override
    public final void setUserDataCursor(final long userDataCursor) {
        this.userDataCursor = LoadingField.of(userDataCursor);
    }

    /**
     * Returns the entry to its starting state, the same as in a freshly constructed object.
     */
    @Override
    public final void invalidateChatPanelDataInitialized() {
        this.chatPanelDataInitialized = LoadingField.notLoaded();
    }

    @Override
    public final void invalidateChatRoomBackground() {
        this.chatRoomBackground = LoadingField.notLoaded();
    }

    @Override
    public final void invalidateChatRoomDataCursor() {
        this.chatRoomDataCursor = LoadingField.notLoaded();
    }

    @Override
    public void invalidateGroupAndUserDataForceInitialized() {
        this.groupAndUserDataNeedForceInitialized = LoadingField.notLoaded();
    }

    @Override
    public final void invalidateGroupAndUserDataInitialized() {
        this.groupAndUserDataInitialized = LoadingField.notLoaded();
    }

    @Override
    public final void invalidateHmProgressFinishedAfterReconnected() {
        this.hmProgressFinishedAfterReconnected = LoadingField.notLoaded();
    }

    @Override
    public final void invalidateUserDataCursor() {
        this.userDataCursor = LoadingField.notLoaded();
    }

    /**
     * Shorthand for setChatPanelDataInitialized(true); both are final, so this always stores
     * LoadingField.of(true).
     */
    @Override
    public final void setChatPanelDataInitialized() {
        setChatPanelDataInitialized(true);
    }

    /**
     * Shorthand for setGroupAndUserDataInitialized(true), leaving the force-initialize entry
     * untouched.
     */
    @Override
    public final void setGroupAndUserDataInitialized() {
        setGroupAndUserDataInitialized(true);
    }

}
