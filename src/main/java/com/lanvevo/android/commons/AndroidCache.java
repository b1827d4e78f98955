/*
 * Keeps a small file cache in one directory: strings go to "<name>.cache" files and byte arrays go
 * to "<name>.bytes" files, each read, written or deleted by name. The clear methods delete files
 * by suffix. Every method is static and synchronized on the class, so they all share one directory
 * path and no two of them run at once. The path is read on each call, so setCacheDir affects only
 * calls made after it.
 */
package com.lanvevo.android.commons;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class AndroidCache {

	/**
	 * Default directory that every path is built from until setCacheDir replaces it.
	 */
	private static String cache = "/data/data/com.topcmm.shanliao/cache";

	public static synchronized void setCacheDir(String _cache) {
		cache = _cache;
	}

	/**
	 * Deletes both kinds of entry, while clearData and clearBytes each delete only one kind. Any
	 * file with another suffix is left in place.
	 */
	public static synchronized void clear() {
		File dir = new File(cache);
		// Only direct children are listed. listFiles gives null when the directory is missing or
		// can't be read, and then nothing is deleted.
		File files[] = dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; ++i) {
				if (files[i].toString().endsWith(".cache") || files[i].toString().endsWith(".bytes")) {
					files[i].delete();
				}
			}
		}
	}

	public static synchronized void clearData() {
		File dir = new File(cache);
		File files[] = dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; ++i) {
				if (files[i].toString().endsWith(".cache")) {
					files[i].delete();
				}
			}
		}
	}

	public static synchronized String getData(String name) {
		try {
			// For name "user" the path is the cache directory plus "/user.cache". The name is
			// inserted as is, so a name holding "/" points into a subdirectory.
			String url = String.format(cache + "/%s.cache", name);
			File file = new File(url);
			if (file.exists()) {
				// The file length in bytes sets the buffer size, but the decoded chars can be
				// fewer. So the loop stops at end of stream, and only the first pivot chars go
				// into the string.
				int length = (int) file.length();
				// A missing or empty file gives null, the same as a read failure.
				if (length > 0) {
					char[] data = new char[length];
					FileReader fileRead = new FileReader(file);
					int pivot = 0;
					try {
					while (pivot < length) {
						int len = fileRead.read(data, pivot, length - pivot);
						if (len == -1) {
							break;
						}
						pivot += len;
					}
					} finally {
						fileRead.close();
					}
					return new String(data, 0, pivot);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static synchronized void saveData(String name, String data) {
		try {
			String url = String.format(cache + "/%s.cache", name);
			File file = new File(url);
			// Creates or truncates the file, so a save replaces any earlier value stored under
			// that name.
			FileWriter render = new FileWriter(file);
			try {
				render.write(data, 0, data.length());
				render.flush();
			} finally {
				render.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static synchronized void removeData(String name) {
		try {
			String url = String.format(cache + "/%s.cache", name);
			File file = new File(url);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static synchronized void clearBytes() {
		File dir = new File(cache);
		File files[] = dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; ++i) {
				if (files[i].toString().endsWith(".bytes")) {
					files[i].delete();
				}
			}
		}
	}

	/**
	 * Gives null when the file is missing or empty, or when reading it fails.
	 */
	public static synchronized byte[] getBytes(String name) {
		try {
			String url = String.format(cache + "/%s.bytes", name);
			File file = new File(url);
			if (file.exists()) {
				int length = (int) file.length();
				if (length > 0) {
					FileInputStream stream = new FileInputStream(file);
					byte[] data = new byte[length];
					int pivot = 0;
					try {
					while (pivot < length) {
						int len = stream.read(data, pivot, length - pivot);
						if (len == -1) {
							break;
						}
						pivot += len;
					}
					} finally {
						stream.close();
					}
					return data;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static synchronized void saveBytes(String name, byte[] data) {
		FileOutputStream stream = null;
		try {
			String url = String.format(cache + "/%s.bytes", name);
			File file = new File(url);
			// Overwrites any bytes saved earlier under the same name.
			stream = new FileOutputStream(file);
			stream.write(data);
			stream.flush();
			stream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

}
