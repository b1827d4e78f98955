package com.lanvevo.android.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA (PKCS#1 v1.5) with one public key: encrypts for the server, opens what it signed. */
public class RSAUtil {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private final PublicKey publicKey;

    public RSAUtil(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    /** The public key from its base64 X.509 (SubjectPublicKeyInfo) text. */
    public static PublicKey getPublicKeyByHexString(String key) throws Exception {
        byte[] der = Base64.decode(key, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    public byte[] encrypt(byte[] source) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(source);
    }

    /** Opens base64 data the server made with its private key. */
    public byte[] decrypt(String source) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(Base64.decode(source, Base64.DEFAULT));
    }
}
