/*
 * Contract for a key exchange: create our public key, derive a shared key from the peer's key, and
 * expose the private key as text.
 */
package com.lanvevo.android.async.encryption;

public abstract class EncryptionFactory {

    public abstract byte[] getRCKey(byte[] data);

    public abstract byte[] getRCKey(byte[] data, String type);

    public abstract byte[] getPublicKey();

    public abstract String getPrivateKey();
}
