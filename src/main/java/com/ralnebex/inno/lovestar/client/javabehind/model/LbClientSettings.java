/*
 * Keeps client-wide state in static fields: the socket server address, the current chat room and
 * its type, the mobile user status, and a flag for an in-flight message-history request. The
 * server address is read lazily from the shared registry and written back on save under its own
 * lock, while the history flag uses the class monitor. The single instance from get serves the
 * inherited token-refresh and registry hooks, delegated to SystemAgent, MiscFacade and CacheProxy.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model;

import com.ralnebex.inno.lovestar.client.common.cache.manager.AbstractSharedRegistry;
import com.ralnebex.inno.lovestar.client.common.datamodel.LbAbstractClientSettings;
import com.ralnebex.inno.lovestar.client.common.logging.HttpRecordManager;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.core.model.network.SocketServerInfo;
import com.ralnebex.inno.lovestar.client.javabehind.agent.SystemAgent;
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy;
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.SharedRegistry;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.type.UserStatus;

public final class LbClientSettings extends LbAbstractClientSettings {
    private static final Object CURRENT_AVAILABLE_SERVER_INFO_LOCK = new Object();
    private static final Object REFRESH_TOKEN_LOCK = new Object();
    /**
     * Sentinel for no selected room; getCurrentRoom returns it before any setCurrentRoom and after
     * clearCurrentRoom.
     */
    private static final int CURRENT_ROOM_NOT_SET = -1;
    public static final int CURRENT_DATABASE_VERSION = 9;
    private static SocketServerInfo currentAvailableServerInfo;
    private static String refreshToken = null;
    private static boolean requestMessageHistoryInProgress;
    private static UserStatus currentMobileUserStatus = UserStatus.OFFLINE;
    private static long currentRoom = CURRENT_ROOM_NOT_SET;
    private static RoomType currentRoomType = RoomType.UNKNOWN;

    private LbClientSettings() {
    }

    public static void clearCurrentAvailableSocketServerInfo() {
        synchronized (CURRENT_AVAILABLE_SERVER_INFO_LOCK) {
            currentAvailableServerInfo = null;
        }
    }

    public static void clearCurrentRoom() {
        currentRoom = CURRENT_ROOM_NOT_SET;
    }

    public static void clearCurrentRoomInfo() {
        clearCurrentRoom();
        clearCurrentRoomType();
    }

    public static void clearCurrentRoomType() {
        setCurrentRoomType(RoomType.UNKNOWN);
    }

    public static LbClientSettings get() {
        return InstanceHolder.INSTANCE;
    }

    public static SocketServerInfo getCurrentAvailableSocketServerInfo() {
        synchronized (CURRENT_AVAILABLE_SERVER_INFO_LOCK) {
            // A null field reads the address stored in the registry, so after
            // clearCurrentAvailableSocketServerInfo the next call returns the persisted address
            // again; if the registry returns null the field stays null and the next call queries
            // it again.
            if (currentAvailableServerInfo == null) {
                currentAvailableServerInfo = deprecatedGetRegistryCache().getStoreSocketAddress();
            }
            return currentAvailableServerInfo;
        }
    }

    public static UserStatus getCurrentMobileUserStatus() {
        return currentMobileUserStatus;
    }

    public static void setCurrentMobileUserStatus(UserStatus currentMobileUserStatus) {
        LbClientSettings.currentMobileUserStatus = currentMobileUserStatus;
    }

    public static long getCurrentRoom() {
        return currentRoom;
    }

    public static void setCurrentRoom(long currentRoom) {
        LbClientSettings.currentRoom = currentRoom;
    }

    public static RoomType getCurrentRoomType() {
        return currentRoomType;
    }

    public static void setCurrentRoomType(RoomType currentRoomType) {
        LbClientSettings.currentRoomType = currentRoomType;
    }

    /**
     * The three flag methods are static synchronized, so they lock on LbClientSettings.class,
     * separate from CURRENT_AVAILABLE_SERVER_INFO_LOCK.
     */
    public static synchronized boolean isRequestMessageHistoryInProgress() {
        return requestMessageHistoryInProgress;
    }

    public static void saveCurrentAvailableSocketServerInfo(SocketServerInfo info) {
        synchronized (CURRENT_AVAILABLE_SERVER_INFO_LOCK) {
            // A null info is ignored, so this method never clears either the in-memory or the
            // stored address; only clearCurrentAvailableSocketServerInfo resets the in-memory
            // copy.
            if (info != null) {
                currentAvailableServerInfo = info;
                deprecatedGetRegistryCache().storeSocketAddress(info);
            }
        }
    }

    /**
     * Going online also resets the room to the -1 sentinel and the room type to UNKNOWN, so no
     * earlier room stays marked as current.
     */
    public static void setCurrentUserStatusAsOnline() {
        setCurrentMobileUserStatus(UserStatus.ONLINE);
        clearCurrentRoomInfo();
    }

    @Override
    public boolean checkNeedRefreshToken() {
        return SystemAgent.INSTANCE.checkNeedRefreshToken();
    }

    @Override
    public void sendRefreshTokenRequest() {
        MiscFacade.INSTANCE.sendRefreshTokenRequest();
    }

    public static synchronized void setRequestMessageHistoryInProgress() {
        requestMessageHistoryInProgress = true;
    }

    public static synchronized void setRequestMessageHistoryNotInProgress() {
        requestMessageHistoryInProgress = false;
    }

    private static void clearMyData() {
        HttpRecordManager.clear();
    }

    /**
     * Registry access for the static server-info methods, which cannot call the instance override
     * getRegistryCache; both return the same CacheProxy registry.
     */
    @Deprecated
    private static SharedRegistry deprecatedGetRegistryCache() {
        return CacheProxy.INSTANCE.getRegistryCache();
    }

    @Override
    protected AbstractSharedRegistry getRegistryCache() {
        return CacheProxy.INSTANCE.getRegistryCache();
    }

    private static class InstanceHolder {
        private static final LbClientSettings INSTANCE = new LbClientSettings();
    }
}
