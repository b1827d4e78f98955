/*
 * Produces one device id per install and keeps it in memory and in UserDefaultUtils storage. The
 * first call reuses a saved id if there is one, or else derives an id from ANDROID_ID (or a random
 * one) and saves it. Later calls return the cached value.
 */
package com.lanvevo.android.utils;

import android.os.Build;
import android.provider.Settings;

import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.ralnebex.inno.lovestar.client.core.defer.util.DeviceUuidGenerator;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class AndroidDeviceUuidGenerator implements DeviceUuidGenerator {

    /**
     * Shared by every instance and set at most once per process, inside the synchronized block.
     */
    private static UUID uuid;

    @Override
    public String getDeviceUuid() {
        String deviceId;

        // The second null check inside the class lock stops two threads that both passed the first
        // check from each generating and saving a different id.
        if (uuid == null) {
            synchronized (AndroidDeviceUuidGenerator.class) {
                if (uuid == null) {
                    // A saved id takes priority over ANDROID_ID, so a randomly generated id stays
                    // the same after the app restarts.
                    deviceId = UserDefaultUtils.loadDevideUUid();
                    if (deviceId != null) {
                        uuid = UUID.fromString(deviceId);
                    } else {
                        final String androidId = Settings.Secure.getString(
                                ContextUtils.getSharedContext().getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        try {
                            // For a missing ANDROID_ID or this one value a random UUID is used. Every other
                            // value is hashed into a name-based UUID, so the same ANDROID_ID
                            // always gives the same id.
                            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } else {
                                uuid = UUID.randomUUID();
                            }
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }
                        // Saving here is what makes the random fallback stable, because the next
                        // process reads this value at the load step above.
                        UserDefaultUtils.saveDevideUUid(uuid.toString());
                    }
                }
            }
        }
        return uuid != null ? uuid.toString() : "";
    }

    /**
     * Joins Build.MODEL and the device uuid with an underscore, as in "MODEL_uuid".
     */
    public String getDeviceIdAndDeviceName() {
        return Build.MODEL + "_" + getDeviceUuid();
    }
}
