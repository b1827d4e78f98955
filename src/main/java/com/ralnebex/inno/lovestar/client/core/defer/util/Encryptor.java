/*
 * Platform-supplied hook that encrypts a string into raw bytes and also inherits Nullable.
 */
package com.ralnebex.inno.lovestar.client.core.defer.util;

import com.ralnebex.inno.client.common.base.model.Nullable;

public interface Encryptor extends Nullable {

    byte[] encrypt(String source);
}
