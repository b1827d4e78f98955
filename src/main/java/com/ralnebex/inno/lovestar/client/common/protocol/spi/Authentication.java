/*
 * Holds the client's authentication state as a lazily created singleton. It keeps an atomic
 * sequence counter that stays at INVALID_SEQUENCE until a value is set, and a fixed hash key built
 * once in the static initializer. Once a valid sequence is set, each getSequenceKey call advances
 * the counter atomically and returns the new value encoded with RsaCrypto.encrypt and the hash
 * key. Calling invalidateSequence returns the singleton to the unauthenticated state.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.spi;

import com.ralnebex.inno.lovestar.client.common.rsa.RsaCrypto;

import java.util.concurrent.atomic.AtomicLong;

public final class Authentication {
    public static final long INVALID_SEQUENCE = -1;
    /**
     * Built once in the static block from the eight character arrays; changing their contents or
     * their order changes every sequence key.
     */
    public static final String HASH_KEY;

    private static final char[] HASH_KEY_CHARS_0 = {'h', 'a', 's', 'h', 'k', 'e', 'y', '0'};
    private static final char[] HASH_KEY_CHARS_1 = {'h', 'a', 's', 'h', 'k', 'e', 'y', '1'};
    private static final char[] HASH_KEY_CHARS_2 = {'h', 'a', 's', 'h', 'k', 'e', 'y', '2'};
    private static final char[] HASH_KEY_CHARS_3 = {'h', 'a', 's', 'h', 'k', 'e', 'y', '3'};
    private static final char[] HASH_KEY_CHARS_4 = {'h', 'a', 's', 'h', 'k', 'e', 'y', '4'};
    private static final char[] HASH_KEY_CHARS_5 = {'h', 'a', 's', 'h', 'k', 'e', 'y', '5'};
    private static final char[] HASH_KEY_CHARS_6 = {'h', 'a', 's', 'h', 'k', 'e', 'y', '6'};
    private static final char[] HASH_KEY_CHARS_7 = {'h', 'a', 's', 'h', 'k', 'e', 'y', '7'};

    private static final int[] moduleNumbers =
        new int[]{35205, 47303, 42289, 30860, 64185, 12681, 35428, 52721};

    static {
        StringBuffer sb = new StringBuffer();
        // Order matters: arrays 0, 2, 4 and 6 are appended before arrays 1, 3, 5 and 7.
        assemblyString(sb, HASH_KEY_CHARS_0);
        assemblyString(sb, HASH_KEY_CHARS_2);
        assemblyString(sb, HASH_KEY_CHARS_4);
        assemblyString(sb, HASH_KEY_CHARS_6);

        assemblyString(sb, HASH_KEY_CHARS_1);
        assemblyString(sb, HASH_KEY_CHARS_3);
        assemblyString(sb, HASH_KEY_CHARS_5);
        assemblyString(sb, HASH_KEY_CHARS_7);

        HASH_KEY = sb.toString();
        StringBuffer moduleBuffer = new StringBuffer();

        for (int i : moduleNumbers) {
            moduleBuffer.append(Integer.toHexString(i));
        }
    }

    /**
     * 公钥.
     */
    private String publicKey;

    /**
     * 序列号，未认证时为 INVALID_SEQUENCE.
     */
    private AtomicLong sequence;

    /**
     * Holder idiom: the instance is created on the first call to get, and JVM class initialization
     * makes that creation thread-safe.
     */
    private static class InstanceHolder {
        public static final Authentication INSTANCE = new Authentication();
    }

    private Authentication() {
        sequence = new AtomicLong(INVALID_SEQUENCE);
    }

    public static Authentication get() {
        return InstanceHolder.INSTANCE;
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    public long getSequence() {
        return sequence.get();
    }

    /**
     * Any value other than INVALID_SEQUENCE marks the client as authenticated, and the next key
     * encodes seq + 1.
     */
    public void setSequence(long seq) {
        sequence.set(seq);
    }

    public String getSequenceKey() {
        if (!this.isAuthenticated()) {
            throw new RuntimeException("Not authenticated yet!");
        }

        // Increments before encoding, so after setSequence(5) the first key encodes "6" and the
        // next encodes "7".
        return RsaCrypto.encrypt(Long.toString(sequence.incrementAndGet()), HASH_KEY);
    }

    public boolean isValidSequence(long value) {
        // Checks only against the sentinel, so any other long, including other negative values,
        // counts as valid.
        return INVALID_SEQUENCE != value;
    }

    public void invalidateSequence() {
        sequence.set(INVALID_SEQUENCE);
    }

    public boolean isAuthenticated() {
        return sequence.get() != INVALID_SEQUENCE;
    }

    private static void assemblyString(StringBuffer sb, char[] chars) {
        for (char ch : chars) {
            sb.append(ch);
        }
    }
}
