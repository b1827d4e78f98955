/*
 * Singleton RsaCryptoDef implementation backed by one PKCS1PaddingRSA built from a fixed decimal
 * modulus, exponent 65537 and a 128-byte block. The keyed encrypt and decrypt pair delegates to
 * the XOR-based hashEncode and hashDecode rather than to modular arithmetic. Only the
 * single-argument encrypt performs public-key encryption.
 */
package com.ralnebex.inno.lovestar.client.common.rsa;

import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.rsa.RsaCryptoDef;

public final class JavaRsaCryptoImpl implements RsaCryptoDef {
    private static final String modules =
        "132603115957505089088041933457997504366035794275682911484424202540337907536928880329139634433209282079798897115053258700708843640581709743044371656215628334013244231250869125618529784380901416145016586020968468100593316464285613853422830022187634271419224084028708997795847267573021185611331499627338668468453";

    private static final String exponents = "65537";

    /**
     * Size in bytes of each encrypted block. PKCS1PaddingRSA reserves 11 of these bytes for
     * padding, so each chunk carries at most 117 message bytes.
     */
    private static final int blockSize = 128;

    private static final JavaRsaCryptoImpl rsaCryptoDef = new JavaRsaCryptoImpl();

    private RSA rsa = new PKCS1PaddingRSA(modules, exponents, blockSize);

    private JavaRsaCryptoImpl() {
    }

    public static JavaRsaCryptoImpl get() {
        return JavaRsaCryptoImpl.rsaCryptoDef;
    }

    @Override
    public String decrypt(String decryptMessage, String key) {
        String originalMessage;
        try {
            originalMessage = rsa.hashDecode(decryptMessage, key);
        } catch (Exception e) {
            Logger.log(e);
            originalMessage = null;
        }
        return originalMessage;
    }

    @Override
    public String encrypt(String message, String key) {
        // Unlike decrypt, this method lets exceptions propagate to the caller.
        return rsa.hashEncode(message, key);
    }

    public byte[] encrypt(String message) {
        // Returns raw ciphertext bytes, 128 of them for each chunk of up to 117 message bytes.
        return rsa.publicEncode(message);
    }
}
