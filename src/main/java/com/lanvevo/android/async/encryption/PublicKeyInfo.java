/*
 * Holds a peer's public key together with its fingerprint; both fields are final.
 */
package com.lanvevo.android.async.encryption;

/**
 * 对方公钥信息
 *
 */

public class PublicKeyInfo {
    private final String publicKey;
    private final String fingerPrint;

    /**
     * The fingerprint comes first and the public key second, the reverse of the field order.
     */
    public PublicKeyInfo(String fingerPrint, String publicKey) {
        this.publicKey = publicKey;
        this.fingerPrint = fingerPrint;
    }

    //get publicKey
    public String getPublicKey() {
        return publicKey;
    }

    //get fingerprint
    public String getFingerPrint() {
        return fingerPrint;
    }

}
