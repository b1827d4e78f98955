/*
 * Returns a new random UUID string on every call and always reports itself as not null.
 */
package com.lanvevo.android.utils;

import com.ralnebex.inno.lovestar.client.core.defer.UuidGenerator;

import java.util.UUID;

public class AndroidUUid implements UuidGenerator {
    @Override
    public String getUuid() {
        return UUID.randomUUID().toString();
    }

    @Override
    public boolean isNull() {
        return false;
    }
}
