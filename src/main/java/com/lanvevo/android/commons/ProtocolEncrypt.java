/*
 * Keeps one HTTP key as bytes in a lazily created singleton. The key is held in memory and loaded
 * on first use from shared preferences, where it is stored as Base64 text. Each save writes it
 * back to shared preferences. The class also offers Base64 encoding and fresh DH key-pair objects.
 */
package com.lanvevo.android.commons;

import android.util.Base64;

import com.lanvevo.android.async.encryption.DH;
import com.lanvevo.android.async.encryption.EncryptionFactory;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.ralnebex.inno.lovestar.client.common.defer.Creators;
import com.ralnebex.inno.lovestar.client.common.util.Base64Util;
import com.ralnebex.inno.lovestar.client.core.defer.util.DeferBase64;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.defer.LbConfig;

public class ProtocolEncrypt {
	
	/** Off for runs against the local server (the `lovestar.server` setting), whose key exchange can't be had. */
	public static boolean ENABLE = LbConfig.localServer() == null;
	
	private static final String SHAREDFILE = "encrypt_shared_preferences";
	
	private static final String SHAREDKEY_HTTP = "encrypt_share_key";
	
	/**
	 * Holder delays creating the instance until the first get call, and class initialisation makes
	 * that creation happen once.
	 */
	public static ProtocolEncrypt get() {
		return Holder.INSTANCE;
	}
	
    private EncryptionFactory keyPair;
    
    private byte[] httpEncryptKey = null;

    public String base64Encode(byte[] _data) {
    	if (_data == null) {
    		return null;
    	}
        // NO_WRAP keeps the output on one line, and null input gives null.
        return new String(Base64.encode(_data, Base64.NO_WRAP));
    }

    /**
     * Returns a new DH object on every call, and nothing is cached.
     */
    public EncryptionFactory generateKeyPair() {
        return new DH();
    }
    
    public synchronized byte[] getHttpEncryptKey() {
    	// Null means nothing is loaded, so while no key is stored the preferences are read again
    	// on every call.
    	if (this.httpEncryptKey == null) {
    		this.httpEncryptKey = this.loadHttpEncryptKey();
    	}
    	return this.httpEncryptKey;
    }
    
    public synchronized boolean saveHttpEncryptKey(byte[] _key) {
    	if (_key == null) {
    		return false;
    	}
    	this.httpEncryptKey = _key;
    	// An empty key is kept as null in memory and stored as "". For example, saving new byte[0]
    	// stores "", and the next get returns null.
    	if (this.httpEncryptKey != null) {
    		if (this.httpEncryptKey.length == 0) {
    			this.httpEncryptKey = null;
    		}
    	}
    	DeferBase64 defer = Creators.get().getDeferBase64();
    	// Returns whether the preferences write succeeded. A null argument stores nothing and
    	// returns false.
    	return UserDefaultUtils.saveString(ProtocolEncrypt.SHAREDFILE, ProtocolEncrypt.SHAREDKEY_HTTP, this.httpEncryptKey == null ? "" : defer.base64(this.httpEncryptKey));
    }
    
    private byte[] loadHttpEncryptKey() {
    	byte[] result = null;
    	String key = UserDefaultUtils.loadString(ProtocolEncrypt.SHAREDFILE, ProtocolEncrypt.SHAREDKEY_HTTP);
    	if (!Strings.isNullOrEmpty(key)) {
    		result = Base64Util.INSTANCE.base64Decrypt(key);
    	}
    	return result;
    }
    
    private static class Holder {
    	public static final ProtocolEncrypt INSTANCE = new ProtocolEncrypt();
    }
}
