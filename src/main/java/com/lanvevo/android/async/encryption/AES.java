package com.lanvevo.android.async.encryption;

import android.util.Base64;

import com.ralnebex.inno.lovestar.client.core.log.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密算法帮助类
 *
 */

public class AES {
    /**
     * 加密/解密算法
     */
    public static final String KEY_ALGORITHM = "AES";
    /**
     * 加密/解密算法/工作模式/填充方式
     */
    public static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";

    /**
     * 生成SecretKey key
     *
     * @param keyBytes 密钥字节
     * @return SecretKey对象
     */
    public static SecretKey getSecretKey(byte[] keyBytes) {
        return new SecretKeySpec(keyBytes, KEY_ALGORITHM);
    }


    /**
     * 密钥
     */
    private final SecretKey secretKey;

    private Cipher encryptCipher;

    private Cipher decryptCipher;

    /**
     * 构造器, 传入密钥
     *
     * @param secretKey 密钥
     */
    public AES(SecretKey secretKey) throws Exception {
        this.secretKey = secretKey;
        initCipher(secretKey);
    }

    /**
     * 解密data数组中offset后面len个数据
     *
     * @param data   数据
     * @param offset 偏移量
     * @param len    长度
     * @return 解密后的byte[]
     * @throws Exception Exception
     */
    public byte[] decrypt(byte[] data, int offset, int len) throws Exception {
        try {
            return decryptCipher.doFinal(data, offset, len);
        } catch (Exception e) {
            initCipher(secretKey);
            throw e;
        }
    }

    /**
     * 解密：用传入的buffer，避免内存开销
     *
     * @param data  数据
     * @param start 起始位置
     * @param len   长度
     * @param res   结果
     * @param st    st
     * @return res长度
     * @throws Exception Exception
     */
    public int decrypt(byte[] data, int start, int len, byte[] res, int st)
            throws Exception {
        try {
            return decryptCipher.doFinal(data, start, len, res, st);
        } catch (Exception e) {
            initCipher(secretKey);
            throw e;
        }
    }

    /**
     * 解密Base64文本形式的密文（与ProtocolEncrypt.base64Encode写出的一致）
     */
    public byte[] decrypt(String decode) {
        byte[] data;
        try {
            data = Base64.decode(decode, Base64.NO_WRAP);
            return decrypt(data, 0, data.length);
        } catch (Exception e) {
            Logger.log(e);
        }
        return null;
    }

    /**
     * 按照UTF-8字符集加密
     *
     * @param encode encode
     * @return byte[]
     */
    public byte[] encrypt(String encode) {
        byte[] data;
        try {
            data = encode.getBytes("UTF-8");
            return encrypt(data, 0, data.length);
        } catch (Exception e) {
            Logger.log(e);
        }
        return null;
    }

    /**
     * 加密data数组中offset后面len个数据
     *
     * @param data   数据
     * @param offset 偏移量
     * @param len    长度
     * @return 加密后的byte[]
     * @throws Exception Exception
     */
    public byte[] encrypt(byte[] data, int offset, int len) throws Exception {
        try {
            return encryptCipher.doFinal(data, offset, len);
        } catch (Exception e) {
            initCipher(secretKey);
            throw e;
        }
    }

    /**
     * 加密：用传入的buffer，避免内存开销
     *
     * @param data  数据
     * @param start 开始位置
     * @param len   长度
     * @param res   结果
     * @param st    st
     * @return res长度
     * @throws Exception Exception
     */
    public int encrypt(byte[] data, int start, int len, byte[] res, int st)
            throws Exception {
        try {
            return encryptCipher.doFinal(data, start, len, res, st);
        } catch (Exception e) {
            initCipher(secretKey);
            throw e;
        }
    }

    /**
     * 初始化加密解密器
     *
     * @param secretKey 密钥
     * @throws Exception Exception
     */
    public void initCipher(SecretKey secretKey) throws Exception {

        if (encryptCipher == null) {
            //实例化密码器
            //影响因素：算法 & 模式 & 填充
            encryptCipher = Cipher.getInstance(CIPHER_ALGORITHM);
        }
        if (decryptCipher == null) {
            //实例化密码器
            //影响因素：算法 & 模式 & 填充
            decryptCipher = Cipher.getInstance(CIPHER_ALGORITHM);
        }
        //初始化加密器
        //第一个参数为加密(Encrypt_mode)或者解密(Decrypt_mode)操作，第二个参数为使用的KEY
        encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
        decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
    }

    public boolean isNull() {
        return false;
    }

}
