/*
 * Byte helpers for the app. Two readers take an HttpURLConnection or an OkHttp response and return
 * the body bytes, unpacking gzip when the header says so or when the first two bytes match the
 * gzip signature. Both readers pass through readInputStreamToByteArray and getInt. The file also
 * holds hex and string conversions, a SHA-1 helper, and decoders that rebuild preview bitmaps from
 * compact Base64 data.
 */
package com.lanvevo.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.ralnebex.inno.lovestar.client.common.util.Base64Util;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.util.Strings;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import okhttp3.Response;

public final class ByteUtil {
	/**
	 * A null stream gives an empty array. Reading stops at the first read that returns 0 or -1,
	 * and the stream is not closed here.
	 */
	public final static byte[] readInputStreamToByteArray(final InputStream input) throws Exception {
		final ByteArrayOutputStream stream = new ByteArrayOutputStream();
		if (input == null) {
			return stream.toByteArray();
		}
		final byte[] buffer = new byte[100];
		int read = 0;
		while ((read = input.read(buffer, 0, 100)) > 0) {
			stream.write(buffer, 0, read);
		}
		return stream.toByteArray();
	}

	/**
	 * Builds an int from the first size bytes. With isLSB, index 0 is the lowest byte, so {0x1F,
	 * 0x8B} gives 0x8B1F. Without it, the same bytes give 0x1F8B.
	 */
	private final static int getInt(final byte[] mBuffer, final boolean isLSB, final int size) {
		if (mBuffer == null) {
			throw new IllegalArgumentException("byte array is null!");
		}
		if (size > 4) {
			throw new IllegalArgumentException("byte array size > 4 !");
		}
		int value = 0;
		if (isLSB) {
			for (int i = size - 1; i >= 0; i--) {
				value = (value << 8) | (mBuffer[i] & 0xff);
			}
		} else {
			for (int i = 0; i < size; i++) {
				value = (value << 8) | (mBuffer[i] & 0xff);
			}
		}
		return value;
	}

	/**
	 * 读取Response中的数据，并判断是否使用GZIP压缩需要进行解压。
	 */
	public static byte[] readHttpURLConnectionBytes(final HttpURLConnection connection) throws Exception {
		InputStream responseStream = connection.getInputStream();
		InputStream userStream = responseStream;
		try {
			// Any Content-Encoding that contains "gzip" is trusted without peeking at the data.
			if (!Strings.isNullOrEmpty(connection.getContentEncoding()) && connection.getContentEncoding().contains("gzip")) {
				userStream = new GZIPInputStream(responseStream);
			} else {
				BufferedInputStream buffer = new BufferedInputStream(responseStream);
				// Mark, read two bytes, then reset, so the peeked bytes are read again by
				// whichever stream wraps the buffer.
				buffer.mark(2);
				final byte[] buf = new byte[2];
				final int read = buffer.read(buf);
				buffer.reset();
				// 0x8B1F is the gzip signature 0x1F 0x8B read little-endian. It catches compressed
				// bodies sent without a gzip header.
				if (read != -1 && getInt(buf, true, 2) == 0x8B1F) {
					userStream = new GZIPInputStream(buffer);
				} else {
					userStream = buffer;
				}
			}
			return readInputStreamToByteArray(userStream);
		} finally {
			// Closing the outermost wrapper also closes the underlying response stream.
			if (userStream != null) {
				userStream.close();
			}
		}
	}


	/**
	 * 读取Response中的数据，并判断是否使用GZIP压缩需要进行解压。
	 */
	public static byte[] readOkHttpResponseBytes(Response response) throws Exception {
		InputStream responseStream = response.body().byteStream();
		InputStream userStream = responseStream;
		try {
			String contentEncoding = response.header("Content-Encoding");
			// Unlike the connection variant, this needs the header to equal "gzip" (case ignored);
			// any other value falls back to sniffing the first two bytes.
			if (!Strings.isNullOrEmpty(contentEncoding) && "gzip".equalsIgnoreCase(contentEncoding)) {
				userStream = new GZIPInputStream(responseStream);
			} else {
				BufferedInputStream buffer = new BufferedInputStream(responseStream);
				buffer.mark(2);
				final byte[] buf = new byte[2];
				final int read = buffer.read(buf);
				buffer.reset();
				if (read != -1 && getInt(buf, true, 2) == 0x8B1F) {
					userStream = new GZIPInputStream(buffer);
				} else {
					userStream = buffer;
				}
			}
			return readInputStreamToByteArray(userStream);
		} finally {
			if (userStream != null) {
				userStream.close();
			}
		}
	}


	public static int bytes2int(List<Byte> list, ByteOrder endian) {
		// Reads four list elements as an int. Big-endian [0x12, 0x34, 0x56, 0x78] gives
		// 0x12345678, and little-endian treats the same list as 0x78563412. The "<< 24 >>> 8" step
		// isolates a byte's low eight bits at bits 16 to 23.
		return endian == ByteOrder.BIG_ENDIAN ? (list.get(0) << 24) | (list.get(1) << 24 >>> 8) | (list.get(2) << 8 & 0xff00) | (list.get(3) & 0xff)
				: (list.get(0) & 0xff) | (list.get(1) << 8 & 0xff00) | (list.get(2) << 24 >>> 8) | (list.get(3) << 24);
	}

	/**
	 * Unboxes each element in order; a null element throws NullPointerException.
	 */
	public static byte[] toPrimitive(final List<Byte> byteList) {
		final byte[] result = new byte[byteList.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = byteList.get(i);
		}
		return result;
	}


	/**
	 * Gives 0 for null. Before API 12, rowBytes times height stands in for getByteCount.
	 */
	public static int getBitmapSize(final Bitmap bitmap) {
		if (bitmap != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
			else {
				return bitmap.getByteCount();
			}
		}
		return 0;
	}

	/**
	 * Decodes only when expressionType parses to 1; a non-numeric type throws
	 * NumberFormatException. The decoded Base64 bytes are placed between a fixed leading and
	 * trailing byte block, and the combined array is decoded as a bitmap.
	 */
	public static Bitmap getGifEmotionPreview(String previews, String expressionType) {
		Bitmap b = null;
		if (!Strings.isNullOrEmpty(previews)) {
			if (Integer.valueOf(expressionType) == 1) {
				byte[] pic = Base64Util.INSTANCE.base64Decrypt(previews);
				byte[] png_header = ByteUtil.hexStrToBytes("89504e470d0a1a0a0000000d4948445200000005000000050803000000");
				byte[] png_end = ByteUtil.hexStrToBytes("0000000049454e44ae426082");
				byte[] result = new byte[png_header.length + pic.length + png_end.length];
				System.arraycopy(png_header, 0, result, 0, png_header.length);
				System.arraycopy(pic, 0, result, png_header.length, pic.length);
				System.arraycopy(png_end, 0, result, png_header.length + pic.length, png_end.length);
				b = BitmapFactory.decodeByteArray(result, 0, result.length);
			}
		}
		return b;
	}

	public static Bitmap getPreviewPhoto(String previewPhotoStr) {
		try {
			if (!Strings.isNullOrEmpty(previewPhotoStr)) {
				byte[] pic = Base64Util.INSTANCE.base64Decrypt(previewPhotoStr);
				// The first decoded byte must be 1. It is a marker and is left out of the image
				// bytes below.
				if (pic[0] != 1) {
					return null;
				}
				byte[] jpeg_hex = ByteUtil.hexStrToBytes("ffd8ffe000104a46494600010101004800480000ffdb00430050373c463c32504641465a55505f78c882786e6e78f5afb991c8ffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffdb004301555a5a786978eb8282ebffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffc0001108");
				// The length is prefix plus payload minus one because the marker byte is skipped.
				// An empty payload fails on pic[0] and ends in the catch, returning null.
				byte[] result = new byte[jpeg_hex.length + pic.length - 1];
				System.arraycopy(jpeg_hex, 0, result, 0, jpeg_hex.length);
				System.arraycopy(pic, 1, result, jpeg_hex.length, pic.length - 1);
				return BitmapFactory.decodeByteArray(result, 0, result.length);
			}
		} catch (Exception e) {
			Logger.log(e);
		}
		return null;
	}

	/**
	 * 十六进制字符串转字节
	 */
	public static byte[] hexStrToBytes(String ss) {
		String s = ss.toString();
		String digital = "0123456789ABCDEF";
		// Spaces are removed and letters uppercased, so "0a ff" becomes "0AFF" and then {0x0A,
		// (byte) 0xFF}. An odd final character is dropped by the integer division.
		String hexstr = s.trim().replace(" ", "").toUpperCase(Locale.US);
		byte[] bytes = new byte[hexstr.length() / 2];

		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) ((digital.indexOf(hexstr.charAt(i * 2)) << 4 | digital.indexOf(hexstr.charAt(i * 2 + 1))) & 255);
		}
		return bytes;
	}

	/**
	 * 字节转十六进制字符串(去掉所有空格)
	 */
	public static String bytesToHexString(byte[] bytes) {
		String result = "";
		// Null or empty input gives null, not "". Output is lowercase, with each byte padded to
		// two digits, so 0x0A becomes "0a".
		if (bytes != null && bytes.length > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				String hexString = Integer.toHexString(bytes[i] & 0xFF);
				if (hexString.length() < 2) {
					sb.append(0);//补0
				}
				sb.append(hexString);
			}
			result = sb.toString();
		} else {
			result = null;
		}
		return result;
	}


	public static String byteToString(byte[] b) throws UnsupportedEncodingException {
		String result = "";
		// Null or empty input gives "" instead of throwing.
		if(b != null && b.length != 0) {
			result = new String(b, "UTF-8");
		}
		return result;
	}

	public static byte[] computeSHA1(byte[] data, int offset, int length) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			digest.update(data, offset, length);
			return digest.digest();
		} catch (Exception e) {
			TcLog.e("tmessages", e.getMessage());
			// On failure, returns 20 zero bytes, the length of a SHA-1 digest, so callers always
			// get an array of the expected size.
			return new byte[20];
		}
	}
}
