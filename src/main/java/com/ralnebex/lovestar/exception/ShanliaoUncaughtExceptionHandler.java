/*
 * Catches any throwable that escapes a thread and records it. It then passes the throwable to the
 * handler that was the default when this one was built. Recording writes a CacheManager log line,
 * prints the stack trace to standard error and stores it with the uploader log manager. When TcLog
 * allows printing, it also appends a detailed report to a timestamped file under the disk-cache
 * "log" directory. Failures while recording are swallowed, so the previous handler still runs.
 */
package com.ralnebex.lovestar.exception;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.UploaderLogManager;
import com.lanvevo.android.utils.TcLog;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.lovestar.utils.bitmapfun.ImageCache;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShanliaoUncaughtExceptionHandler implements
		Thread.UncaughtExceptionHandler {
	private static final String ERROR_LOG_DIR = "log";
	/**
	 * Captured once in the constructor, so the delegate is whichever default was installed before
	 * this object was created.
	 */
	private Thread.UncaughtExceptionHandler defaultUEH;

	public ShanliaoUncaughtExceptionHandler(Context context) {
		defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		try {
			CacheManager.get().writeLog("ShanliaoUncaughtExceptionHandler on uncaughtException");
			if (TcLog.getIns().needPrint()) {
				writeToFile(t, e);
			}
			System.err.println(Log.getStackTraceString(e));
			UploaderLogManager.get().storeJavaBehindErrorLog(
					"Crash" + Log.getStackTraceString(e));
		} catch (Throwable ex) {
			try {
				Logger.info(ex.getMessage());
			} catch (Throwable loggingError) {
				// If even logging the recording failure throws, the crash still reaches the
				// previous handler before that logging error propagates.
				defaultUEH.uncaughtException(t, e);
				throw loggingError;
			}
		}
		defaultUEH.uncaughtException(t, e);
	}

	private File writeToFile(Thread t, Throwable e) {
		File directory = ImageCache.getDiskCacheDir(
				ContextUtils.getSharedContext(), ERROR_LOG_DIR);
		directory.mkdirs();
		File file = new File(directory.getAbsolutePath() + File.separator
				+ getFileName());
		// The file name has one-second resolution, so two crashes in the same second append to one
		// file, each report followed by the dashed separator.
		boolean append = true;
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new FileWriter(file, append));

			PackageInfo pi = ContextUtils
					.getSharedContext()
					.getPackageManager()
					.getPackageInfo(
							ContextUtils.getSharedContext().getPackageName(), 0);

			String error = String
					.format("%s\r\n\r\nThread: %d\r\n\r\nMessage: %s\r\n\r\n"
							+ "Manufacturer: %s\r\nModel: %s\r\nProduct: %s\r\n\r\n"
							+ "Android Version: %s\r\nAPI Level: %d\r\nHeap Size: %sMB\r\n\r\n"
							+ "Version Code: %s\r\nVersion Name: %s\r\n\r\nStack Trace:\r\n\r\n%s",
							new Date(), t.getId(), e.getMessage(),
							Build.MANUFACTURER, Build.MODEL, Build.PRODUCT,
							Build.VERSION.RELEASE, Build.VERSION.SDK_INT,
							Runtime.getRuntime().maxMemory() / 1024 / 1024,
							pi.versionCode, pi.versionName,
							Log.getStackTraceString(e));

			pw.print(error);
			pw.print("\n\n---------------------------------------------------------------------------\n\n");
			pw.close();
		} catch (Throwable ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (pw != null) {
				pw.close();
			}
		}

		return file;
	}

	private String getFileName() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		return sdf.format(date) + ".txt";
	}
}
