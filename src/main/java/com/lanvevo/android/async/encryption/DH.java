package com.lanvevo.android.async.encryption;

import com.ralnebex.inno.lovestar.client.core.log.Logger;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;

import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;

/**
 * 密钥交换KEY：1.用非对称加密工具生成自己的公钥&私钥对；2.用自己的私钥 & 对方的公钥 生成真正密钥
 *
 */
public class DH extends EncryptionFactory {


    /**
     * 加密方式
     */
    public static final String ALGORITHM = "DH";
    /**
     * AES密钥位数
     */
    public static final int AES_KEY_SIZE = 256;


    /**
     * 生成密钥对1024位
     */
    private static final BigInteger generator
            = new BigInteger("2");

    private static final BigInteger prime
            = new BigInteger("171718397966129586011229151993178480901904202533705695869569760169920539808075437788747086722975900425740754301098468647941395164593810074170462799608062493021989285837416815548721035874378548121236050948528229416139585571568998066586304075565145536350296006867635076744949977849997684222020336013226588207303");

    private static final DHParameterSpec dhParamSpec = new DHParameterSpec(prime, generator);

    private DHPrivateKey privateKey;

    @Override
    public byte[] getRCKey(byte[] pubKey) {
        try {
            BigInteger grgPri = new BigInteger(1, pubKey);

            /*
             * Produce a public key from the Big Integer.
             */
            DHPublicKeySpec rgkPS = new DHPublicKeySpec(grgPri, prime, generator);
            KeyFactory kf = KeyFactory.getInstance(ALGORITHM);


            DHPublicKey theirDGKPbl = (DHPublicKey) kf.generatePublic(rgkPS);

            KeyAgreement ka = KeyAgreement.getInstance(ALGORITHM);
            ka.init(privateKey);
            ka.doPhase(theirDGKPbl, true);
            byte[] secret = ka.generateSecret();
            return Arrays.copyOf(new BigInteger(1, secret).toByteArray(), AES_KEY_SIZE / 8);
        } catch (Exception e) {
            Logger.log(e);
        }
        return null;
    }

    @Override
    public byte[] getPublicKey() {
        try {


            /*
             * A prime is a number that is divisible only by itself and 1. A
             * prime number P is called a safe prime if it can be expressed as
             * P=(2*Q)+1 where Q is also a prime. A generator G is a number that
             * generates all the elements in the group of large integers mod P.
             * This means a generator can be used to generate a random private
             * key. Safe primes and generators are normally published with
             * cryptography algorithms such as Diffie-Hellman key exchange.
             */

			/*
             * To create a Diffie-Hellman public/private keypair, both sides
			 * must agree on a Diffie-Hellman Parameter spec. This holds two
			 * integers representing a large prime number(called P) and a
			 * generator(called G) that will all be used to create the keypair.
			 */


            /*
             * Create an Diffie-Hellman keypair needed for the key exchange.
			 * Bring in the Diffie-Hellman keypair generator and initialize it
			 * with the parameter spec. Use this generator to make the
			 * keypair. Note the private key will be automatically generated.
			 */
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(ALGORITHM);
            kpg.initialize(dhParamSpec);

            KeyPair kpair = kpg.generateKeyPair();
            privateKey = (DHPrivateKey) kpair.getPrivate();
            DHPublicKey pubDHkey = (DHPublicKey) kpair.getPublic();
            return pubDHkey.getY().toByteArray();
        } catch (Exception e) {
            Logger.log(e);
        }
        return null;
    }

    @Override
    public byte[] getRCKey(byte[] pubKey, String s) {
        return getRCKey(pubKey);
    }

    @Override
    public String getPrivateKey() {
        return privateKey != null ? privateKey.toString() : "";
    }

}
