package com.lanvevo.android.utils;

import java.util.Arrays;

public class Bytes {
	public static final byte[] EMPTY_BYTES = new byte[] {};

	/**
	 * Both arrays must be non-null. The result is first followed by second.
	 */
	public static byte[] concat(final byte[] first, final byte[] second) {
		final byte[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	/**
	 * Returns the int value whose big-endian representation is stored in the first 4 bytes of
	 * {@code bytes}; equivalent to {@code ByteBuffer.wrap(bytes).getInt()}.
	 */
	public static int fromBytes(byte[] bytes) {
		// Needs at least 4 bytes. bytes[0] is left unmasked because shifting by 24 discards its
		// sign bits.
		return (bytes[0] << 24) | (bytes[1] & 0xFF) << 16 | (bytes[2] & 0xFF) << 8 | (bytes[3] & 0xFF);
	}

	public static boolean nullOrEmpty(byte[] bytes) {
		return bytes == null || bytes.length == 0;
	}

	/**
	 * Inverse of fromBytes: 0x01020304 gives {1, 2, 3, 4}.
	 */
	public static byte[] fromInt(int value) {
		byte[] buf = new byte[4];
		buf[0] = (byte) (value >>> 24);
		buf[1] = (byte) (value >>> 16);
		buf[2] = (byte) (value >>> 8);
		buf[3] = (byte) value;
		return buf;
	}
}
