/*
 * Throttles error reports. storeJavaBehindErrorLog saves a report locally at most once every 15
 * seconds. uploadJavaBehindErrorLog asks the server-side upload at most once an hour, and only on
 * Wi-Fi or mobile data. uploadJavaBehindErrorLogImmediately sends a single report with no
 * throttle. The last upload and store times are kept through UserDefaultUtils, so the limits also
 * hold across restarts.
 */
package com.lanvevo.android.cache;

import com.lanvevo.android.messenger.DispatchQueueManager;
import com.ralnebex.inno.lovestar.client.common.agent.ErrorLogAgent;
import com.ralnebex.inno.lovestar.client.common.datamodel.ErrorReport;
import com.ralnebex.inno.lovestar.client.common.protocol.http.EmptyHttpCallback;
import com.ralnebex.inno.lovestar.client.core.model.network.NetworkStatus;
import com.ralnebex.inno.lovestar.client.javabehind.connection.NetworkMonitor;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;

/**
 * 管理与控制javabehind层错误日志的本地存储与上传
 */
public class UploaderLogManager {
  //shared preference key for javabehind uploading time 上一次上传时间 shared preference key
  final static String SHAREDPREFERENCE_JAVABEHIND_UPLOADTIME =
    "UPLOADMANAGER_SHAREDPREFERENCE_JAVABEHIND_UPLOADTIME";

  //shared preference key for javabehind Store time 上一次存储时间 shared preference key
  final static String SHAREDPREFERENCE_JAVABEHIND_STORETIME =
    "UPLOADMANAGER_SHAREDPREFERENCE_JAVABEHIND_STORETIME";

  //frequency for javabehind uploading error log, i.e. errors occur in Java behind
  //上传错误频率 1小时一次
  final static long FREQUENCY_JAVABEHIND_UPLOADERRORLOG = 1000 * 60 * 60;
  //storing time interval for javabehind uploading error log, i.e. errors occur in Java behind
  //存储错误间隔时间 15秒一次
  final static long FREQUENCY_JAVABEHIND_STOREERRORLOG = 1000 * 15;

  private static UploaderLogManager sharedInstance = null;

  /**
   * Synchronized lazy creation of the one shared manager.
   */
  public static synchronized UploaderLogManager get() {
    if (sharedInstance == null) {
      sharedInstance = new UploaderLogManager();
    }
    return sharedInstance;
  }

  private void saveJavaBehindUploadTime(long value) {
    UserDefaultUtils.saveString(
      SHAREDPREFERENCE_JAVABEHIND_UPLOADTIME, String.valueOf(value));
  }

  private long loadJavaBehindUploadTime() {
    String value =
      UserDefaultUtils.loadString(SHAREDPREFERENCE_JAVABEHIND_UPLOADTIME);
    return AvqUtils.string.getLong(value);
  }

  private void saveJavaBehindStoreTime(long value) {
    UserDefaultUtils.saveString(
      SHAREDPREFERENCE_JAVABEHIND_STORETIME, String.valueOf(value));
  }

  private long loadJavaBehindStoreTime() {
    String value =
      UserDefaultUtils.loadString(SHAREDPREFERENCE_JAVABEHIND_STORETIME);
    return AvqUtils.string.getLong(value);
  }

  /**
   * Does nothing unless the network status is WIFI_CONNECTED or DATA_CONNECTED and strictly more
   * than one hour has passed since the saved upload time.
   */
  public void uploadJavaBehindErrorLog() {
    NetworkStatus networkStatus =
      NetworkMonitor.INSTANCE.getCurrentNetworkStatus();
    if (networkStatus == NetworkStatus.WIFI_CONNECTED
      || networkStatus == NetworkStatus.DATA_CONNECTED) {
      long now = System.currentTimeMillis();
      // see if able to send the error log
      if ((now - loadJavaBehindUploadTime())
        > FREQUENCY_JAVABEHIND_UPLOADERRORLOG) {
        // The time is saved before the request goes out, so the next attempt waits an hour from
        // now whatever the request's outcome.
        saveJavaBehindUploadTime(now);
        //1分钟不允许存储，上传 后无需立即存储
        saveJavaBehindStoreTime(now + 60 * 1000);
        MiscFacade.INSTANCE.sendUploadErrorLogRequest(0, 5,
          EmptyHttpCallback.INSTANCE);
      }
    }
  }

  /**
   * Skips the network check, the throttle, and both saved times. Builds the report fields the same
   * way the stored path does and passes a null callback.
   */
  public void uploadJavaBehindErrorLogImmediately(
    String stackTrace) {
    ErrorReport errorReport = new ErrorReport();
    errorReport.setStackTrace(stackTrace);
    errorReport.setTimestamp(System.currentTimeMillis());
    errorReport.setNetworkType(
      NetworkMonitor.INSTANCE.getCurrentNetworkStatus());
    errorReport.setVersion(
      AvqUtils.context.getVersionName(ContextUtils.getSharedContext()));
    errorReport.setDeviceModel(AvqUtils.context.getDeviceName());
    MiscFacade.INSTANCE.sendUploadErrorLogRequest(errorReport, null);
  }

  /**
   * A null trace is ignored. A trace is stored only when at least 15 seconds have passed since the
   * saved store time.
   */
  public void storeJavaBehindErrorLog(final String stackTrace) {
    if (stackTrace == null) {
      return;
    }
    // now is taken before any hand-off, so the saved store time is the moment of this call, not
    // when the queued work runs.
    final long now = System.currentTimeMillis();
    //see if able to save the error log to local storage.
    if ((now - loadJavaBehindStoreTime())
      >= FREQUENCY_JAVABEHIND_STOREERRORLOG) {
      // On the thread whose id is 1, the work is handed to DispatchQueueManager's log queue. Any
      // other thread does it inline.
      if (Thread.currentThread()
        .getId() == 1) {
        DispatchQueueManager.get()
          .logQueueExecutTask(() -> {
            //在日志队列中运行
            storeJavaBehindErrorLogInThread(now, stackTrace);
          });
      } else {
        storeJavaBehindErrorLogInThread(now, stackTrace);
      }
    }
  }

  private void storeJavaBehindErrorLogInThread(final long now,
    String stackTrace) {
    // Keeps at most 5120 characters. For example, an 8000-character trace is cut to its first
    // 5120, and that shortened text goes both to the report and to the HTTP log.
    if (stackTrace.length() > 5120) {
      stackTrace = stackTrace.substring(0, 5120);
    }
    // Saving the store time first starts the next 15-second window.
    saveJavaBehindStoreTime(now);
    ErrorReport errorReport = new ErrorReport();
    errorReport.setStackTrace(stackTrace);
    // This timestamp is taken when the work runs, which may be later than now when the work was
    // queued.
    errorReport.setTimestamp(System.currentTimeMillis());
    errorReport.setNetworkType(
      NetworkMonitor.INSTANCE.getCurrentNetworkStatus());
    errorReport.setVersion(
      AvqUtils.context.getVersionName(ContextUtils.getSharedContext()));
    errorReport.setDeviceModel(AvqUtils.context.getDeviceName());
    ErrorLogAgent.storeErrorReport(errorReport);
    // The same trace is also written to the HTTP log with an "[exception]" prefix.
    CacheManager.get()
      .writeHttpLog("[exception]" + stackTrace);
  }
}
