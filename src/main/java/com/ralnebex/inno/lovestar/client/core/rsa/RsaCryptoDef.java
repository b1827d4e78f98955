/*
 * RSA encryption and decryption of strings, with each key passed as a Base64 string.
 */
package com.ralnebex.inno.lovestar.client.core.rsa;

public interface RsaCryptoDef {
	String decrypt(String privateKeyBase64, String encrypted);
	String encrypt(String publicKeyBase64, String source);
}
