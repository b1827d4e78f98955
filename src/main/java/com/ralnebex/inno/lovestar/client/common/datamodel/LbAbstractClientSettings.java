/*
 * Keeps the client's session values in memory and backs each of them with a registry that
 * subclasses supply through getRegistryCache. The values are the token, the refresh token, the
 * current IP and the server time difference. Getters load a value from the registry the first time
 * it is missing, and setters write both the field and the registry. Each of these four values has
 * its own lock object, so a slow registry call for one value does not block the others. The app
 * version and the refreshing flag are held in memory only. Subclasses decide when a refresh is due
 * and how to send it.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel;

import com.google.common.base.Optional;
import com.ralnebex.inno.lovestar.client.common.cache.manager.AbstractSharedRegistry;
import com.ralnebex.inno.lovestar.client.core.model.system.CrClientSettings;
import com.ralnebex.inno.lovestar.client.core.util.Strings;

public abstract class LbAbstractClientSettings extends CrClientSettings {
        /**
         * Separate locks let token, refresh-token, IP and time-difference access proceed
         * independently; each lock also covers the registry call made inside it.
         */
        private final Object currentIpLock = new Object();
        private final Object serverTimeDifferenceLock = new Object();
        private final Object tokenLock = new Object();
        private final Object refreshTokenLock = new Object();

        private String appVersion = null;
        private String currentIp;
        private Long serverTimeDifference;
        private String token = null;
        /**
         * Volatile so a flag written by one thread is seen by others without a lock; it is not
         * guarded by tokenLock or refreshTokenLock.
         */
        private volatile boolean isRefreshingToken = false;
        /**
         * Each instance holds its own value, guarded by the per-instance refreshTokenLock.
         */
        private String refreshToken;

        /**
         * Every getter and setter below goes through this registry while holding the matching
         * lock.
         */
        protected abstract AbstractSharedRegistry getRegistryCache();

        public abstract boolean checkNeedRefreshToken();

        public abstract void sendRefreshTokenRequest();

        public final void deleteRefreshToken() {
            synchronized (refreshTokenLock) {
                refreshToken = null;
                // The field is cleared and the registry is given an empty string. getRefreshToken
                // treats null or empty as missing, so its next call reads the registry again.
                getRegistryCache().storeRefreshToken("");
            }
        }

        public final void dropToken() {
            synchronized (tokenLock) {
                token = null;
                getRegistryCache().dropToken();
            }
        }

        public final String getAppVersion() {
            return appVersion;
        }

        /**
         * Unlocked and never persisted; the value lives only in this instance.
         */
        public final void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public final String getCurrentIp() {
            synchronized (currentIpLock) {
                // Null means not yet loaded. A null registry value becomes "", which is cached, so
                // the registry is read at most once per instance because the field never returns
                // to null.
                if (currentIp == null) {
                    currentIp = Optional.fromNullable(getRegistryCache().getCurrentIp())
                            .or("");
                }
                return currentIp;
            }
        }

        public final void setCurrentIp(String ip) {
            synchronized (currentIpLock) {
                // A null or empty ip is ignored, leaving both the cached and the stored value
                // unchanged.
                if (!Strings.isNullOrEmpty(ip)) {
                    currentIp = ip;
                    getRegistryCache().storeCurrentIP(ip);
                }
            }
        }

        public final String getRefreshToken() {
            synchronized (refreshTokenLock) {
                // Unlike the IP, an empty value counts as missing. If the registry also yields
                // empty or null, the registry is read again on every call.
                if (Strings.isNullOrEmpty(refreshToken)) {
                    refreshToken = getRegistryCache().getRefreshToken();
                }
                return refreshToken;
            }
        }

        public final long getServerTimeDifference() {
            synchronized (serverTimeDifferenceLock) {
                if (serverTimeDifference == null) {
                    String diff = getRegistryCache().getServerTimeDifference();
                    // If the stored text, less one leading minus sign, fails Strings.isDigits,
                    // the field stays null. The registry is then read again on the next call.
                    String digits = diff != null && diff.length() > 1 && diff.startsWith("-")
                            ? diff.substring(1) : diff;
                    if (Strings.isDigits(digits)) {
                        // The original text is parsed so the sign is kept: "-1500" checks "1500"
                        // for digits, then parses to -1500. A lone "-" keeps length 1, fails the
                        // check and yields 0.
                        serverTimeDifference = Long.parseLong(diff);
                    }
                }
                // Returns 0 while no valid difference has been set or stored.
                return serverTimeDifference == null ? 0 : serverTimeDifference;
            }
        }

        public final void setServerTimeDifference(long timeDifference) {
            synchronized (serverTimeDifferenceLock) {
                // The field is set first, so later getters use it without reading the registry.
                serverTimeDifference = timeDifference;
                getRegistryCache().storeServerTimeDifference(timeDifference);
            }
        }

        public final String getToken() {
            synchronized (tokenLock) {
                // Same lazy reload as the refresh token: null or empty triggers a registry read on
                // each call.
                if (Strings.isNullOrEmpty(token)) {
                    token = getRegistryCache().getToken();
                }
                return token;
            }
        }

        public final boolean isRefreshingToken() {
            return isRefreshingToken;
        }

        public final void setRefreshingToken(boolean refreshingToken) {
            isRefreshingToken = refreshingToken;
        }

        public final void saveRefreshToken(String refreshToken) {
            synchronized (refreshTokenLock) {
                if (!Strings.isNullOrEmpty(refreshToken)) {
                    this.refreshToken = refreshToken;
                    getRegistryCache().storeRefreshToken(refreshToken);
                }
            }
        }

        public final void saveToken(String token) {
            synchronized (tokenLock) {
                if (!Strings.isNullOrEmpty(token)) {
                    this.token = token;
                    getRegistryCache().storeToken(token);
                }
            }
        }

        /**
         * Goes through getToken, so the check may itself load the token from the registry.
         */
        public final boolean validateToken() {
            return !Strings.isNullOrEmpty(getToken());
        }
    }
