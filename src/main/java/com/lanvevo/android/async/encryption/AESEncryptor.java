/*
 * Encrypts a string with AES, using the key returned by ProtocolEncrypt's getHttpEncryptKey, and
 * logs any exception and returns null.
 */
package com.lanvevo.android.async.encryption;

import com.lanvevo.android.commons.ProtocolEncrypt;
import com.ralnebex.inno.lovestar.client.core.defer.util.Encryptor;
import com.ralnebex.inno.lovestar.client.core.log.Logger;

/**
 * aes加密服务
 *
 */
public class AESEncryptor implements Encryptor {

    @Override
    public byte[] encrypt(String data) {
        try {
            // A new AES object is built from the freshly fetched key on each call, so no cipher
            // state carries over between calls.
            return new AES(AES.getSecretKey(ProtocolEncrypt.get().getHttpEncryptKey())).encrypt(data);
        } catch (Exception e) {
            Logger.log(e);
        }
        return null;
    }

    @Override
    public boolean isNull() {
        return false;
    }
}
