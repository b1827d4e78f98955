/*
 * Static facade over the RsaCryptoDef implementation that the Toolbox creator supplies, fetched
 * once when the class initializes; both calls forward their arguments unchanged.
 */
package com.ralnebex.inno.lovestar.client.common.rsa;

import com.ralnebex.inno.lovestar.client.core.rsa.RsaCryptoDef;
import com.ralnebex.inno.lovestar.client.core.util.Toolbox;

public final class RsaCrypto {
    /**
     * Resolved during class initialization, so Toolbox must already have its creator available
     * before RsaCrypto is first used.
     */
    private static final RsaCryptoDef rsaCrypto =
        Toolbox.getInstance().getCreator().getRsaCryptoImpl();

    private RsaCrypto() {
    }

    public static String decrypt(final String decryptMessage, final String key) {
        return rsaCrypto.decrypt(decryptMessage, key);
    }

    public static String encrypt(final String message, final String key) {
        return rsaCrypto.encrypt(message, key);
    }
}
