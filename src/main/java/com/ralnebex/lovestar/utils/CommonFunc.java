/*
 * Static Android helpers used across the app: URL and path conversion, display and status-bar
 * setup, device identity and telephony queries, number, size and duration formatting, and image
 * size limits. Apart from a few static fields, the methods keep no state of their own. Those
 * fields are the cached screen width and height; the wake lock and keyguard lock that unlockScreen
 * creates and that lockScreen, or its 30-second timer, releases; and the texture size limit that
 * getGLESTextureLimitEqualAboveLollipop stores in StaticUtils.sizeLimit for checkBitmap and
 * checkImageUrl. Several methods form inverse pairs, such as getOriginalPicUrl with
 * getScaledPicUrlFromOriginalPicUrl and convertFilePathToURI with convertURIToFilePath.
 */
package com.ralnebex.lovestar.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLES10;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.commons.AndroidUtilities;
import com.lanvevo.android.utils.NetworkChecker;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mainview.ShanLiaoActivity;
import com.ralnebex.lovestar.messagepush.mipush.MiPush;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public final class CommonFunc {

    /**
     * Captured once when the class is initialised; model and product are public and non-final, so
     * any caller can overwrite them for the rest of the process.
     */
    public static String model = Build.MODEL;

    public static String product = Build.PRODUCT;
    /**
     * How long the wake lock taken by unlockScreen stays held before the posted timer calls
     * lockScreen: 30000 ms, or 30 seconds.
     */
    private final static int MAX_UNLOCK_SCREEN_MILLISECONDS = 30000;

    /**
     * Shared by unlockScreen and lockScreen. Null means no lock exists; lockScreen sets it back to
     * null after releasing, so the next unlockScreen builds a fresh one.
     */
    private static PowerManager.WakeLock mWakelock;
    /**
     * Created lazily by whichever of unlockScreen or reenableKeyguardLock runs first, then reused
     * for the life of the process, so disable and re-enable always act on the same lock object.
     */
    private static KeyguardManager.KeyguardLock mKeyguardLock;


    public static int getAndroidVer() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isNetworkUrl(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }

        url = url.toLowerCase();
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * True only for the file scheme, compared case-insensitively; plain paths such as
     * "/sdcard/a.jpg" return false here but true in isLocalURI.
     */
    public static boolean isURI(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }

        url = url.toLowerCase();
        return url.startsWith("file://");
    }

    /**
     * Counts as local a file-scheme string, a path starting with "/storage/", or any string
     * containing "sdcard/" anywhere, e.g. "/mnt/sdcard/a.jpg".
     */
    public static boolean isLocalURI(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }

        url = url.toLowerCase();
        return url.startsWith("file://") || url.startsWith("/storage/") || url.contains("sdcard/");
    }

    public static String convertFilePathToURI(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return filePath;
        }

        if (filePath.toLowerCase().startsWith("file://")) {
            return filePath;
        }

        String uriString = addResourcePrefix(filePath, "file://");

        return uriString;
    }

    public static String convertURIToFilePath(String uri) {
        if (uri == null || uri.isEmpty()) {
            return uri;
        }

        if (uri.toLowerCase().startsWith("file://")) {
            return "/" + uri.substring("file://".length());
        }

        return uri;
    }

    /**
     * Joins scheme and resource with exactly one slash at the boundary. prefixScheme must be
     * non-empty, because its last character is read without a check. A null or empty resource
     * yields "" rather than the bare prefix.
     */
    public static String addResourcePrefix(final String resUri, final String prefixScheme) {
        if (Strings.isNullOrEmpty(resUri)) {
            return "";
        }

        if (resUri.indexOf("://") > 0) {
            //Resources are already uri, return directly
            return resUri;
        }

        // The branch depends only on whether the prefix ends with a slash and whether the resource
        // starts with one.
        Character schemeLastChar = prefixScheme.charAt(prefixScheme.length() - 1);
        Character uriFirstChar = resUri.charAt(0);
        if (SLASH == schemeLastChar && SLASH == uriFirstChar) {
            //Drop the leading slash of the resource
            return String.format("%s%s", prefixScheme, resUri.substring(1));
        } else if (SLASH != schemeLastChar && SLASH != uriFirstChar) {
            return String.format("%s/%s", prefixScheme, resUri);
        } else {
            //Just add prefix on it
            return prefixScheme.concat(resUri);
        }
    }

    /**
     * Looks up the app's own package; returns "" when the package is not found or has no
     * versionName, logging only the first case.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packInfo.versionName != null) {
                versionName = packInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.info("CommonFunc.getVersionName error");
        }
        return versionName;
    }

    /**
     * getDimension returns pixels as a float; the cast truncates, so 10.9 px becomes 10. The
     * overload below does the same through the shared context.
     */
    public static int getDimens(Context context, int resourceID) {
        return (int) context.getResources().getDimension(resourceID);
    }

    public static int getDimens(int resourceID) {
        return (int) ContextUtils.getSharedContext().getResources().getDimension(resourceID);
    }

    /**
     * The first non-zero width is cached in screen_width and returned for the rest of the process,
     * so later rotation or window changes do not update it. Width and height are measured by
     * different Display calls.
     */
    public static int getScreenWidth() {
        if (screen_width == 0) {
            WindowManager wm = (WindowManager) ContextUtils.getSharedContext().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            screen_width = width;
        }
        return screen_width;
    }

    /**
     * Cached the same way as the width: computed from the default display's size on the first
     * call, then reused.
     */
    public static int getScreenHeight() {
        if (screen_height == 0) {
            WindowManager wm = (WindowManager) ContextUtils.getSharedContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            Display defaultDisplay = wm.getDefaultDisplay();
            defaultDisplay.getSize(point);
            screen_height = point.y;
        }
        return screen_height;
    }

    /**
     * Zero means not yet measured; the getters fill these in on their first call.
     */
    private static int screen_width = 0;
    private static int screen_height = 0;

    /**
     * Reads the platform's dimension resource by name and returns it in whole pixels. This is the
     * configured size, returned whether or not a bar is actually shown. It returns 0 when the
     * resource does not exist.
     */
    public static int getNavigationBarHeight() {
        Resources res = ContextUtils.getSharedContext().getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Starts from the framework's boolean resource, then lets the qemu.hw.mainkeys system property
     * override it: "1" forces false, "0" forces true, and any other value keeps the resource
     * value. If the reflective property read throws anything, the result is true regardless of the
     * resource.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            hasNavigationBar = true;
        }
        return hasNavigationBar;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }


    /**
     * Scales by densityDpi/160 and truncates: 480 dpi and 16 dp give 3.0 * 16 = 48 px, while 420
     * dpi and 5 dp give 13.125, returned as 13.
     */
    public static int getPxFromDp(Context context, int dp) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return (int) (dm.densityDpi / 160f * dp);
    }

    /**
     * convert given duration to user-friendly format
     *
     * @param duration duration in milliseconds
     */
    public static String getDurationTime(long duration) {

        // Integer division drops the sub-second part, so any duration under 1000 ms, and any
        // negative duration, returns "".
        duration = duration / 1000;            //convert from milliseconds to seconds
        if (duration <= 0L) {
            return "";
        }
        // Units come from repeated divide-and-remainder with periods 60, 60, 24, 30 and 12. A
        // month is therefore 30 days and a year 360 days.
        long temp_duration = 0;
        long temp_period = 60;

        long seconds = duration % temp_period;
        temp_duration = duration / temp_period;

        long minutes = temp_duration % temp_period;
        temp_duration = temp_duration / temp_period;
        temp_period = 24;

        long hours = temp_duration % temp_period;
        temp_duration = temp_duration / temp_period;
        temp_period = 30;

        long days = temp_duration % temp_period;
        temp_duration = temp_duration / temp_period;
        temp_period = 12;

        long months = temp_duration % temp_period;
        long years = temp_duration / temp_period;

        // Units are prepended from the smallest up and zero units are skipped. For example,
        // 3,723,000 ms is 3723 s, which splits into 1 hour, 2 minutes and 3 seconds; the result is
        // "1", the hour string, "2", the minute string, "3" and the second string, with no
        // separators beyond what the resources contain.
        String str = "";

        if (seconds != 0) {
            str = seconds + ContextUtils.getSharedContext().getString(R.string.second) + str;
        }

        if (minutes != 0) {
            str = minutes + ContextUtils.getSharedContext().getString(R.string.minute) + str;
        }

        if (hours != 0) {
            str = hours + ContextUtils.getSharedContext().getString(R.string.hour) + str;
        }

        if (days != 0) {
            str = days + ContextUtils.getSharedContext().getString(R.string.day) + str;
        }

        if (months != 0) {
            str = months + ContextUtils.getSharedContext().getString(R.string.month) + str;
        }

        if (years != 0) {
            str = years + ContextUtils.getSharedContext().getString(R.string.year) + str;
        }

        return str;
    }

    /**
     * String.format turns a null CharSequence into "null", which is 4 characters long. The length
     * after trimming is tested against the range, and on failure the toast is shown and false is
     * still returned to the caller.
     */
    public static boolean validateEditable(CharSequence s, Range range, int toastMsgId) {
        String sMsg = String.format("%s", s).trim();
        boolean vr = range.contains(sMsg.length());
        if (!vr) {
            ToastUtil.show(ContextUtils.getSharedContext(), toastMsgId);
        }
        return vr;
    }

    /**
     * 获取原图size的url
     */
    public static String getOriginalPicUrl(String url) {
        // Inserts "-origin" before the extension through getSmallPicUrl;
        // getScaledPicUrlFromOriginalPicUrl removes it again.
        return getSmallPicUrl(url, "-origin");
    }

    public static String getScaledPicUrlFromOriginalPicUrl(String url) {
        return getPicUrlWipeOffSuffixedPicUrl(url, "-origin");
    }

    private static String getPicUrlWipeOffSuffixedPicUrl(String url, String autoPicUrlSuffix) {
        if (Strings.isNullOrEmpty(url)) {
            return null;
        }

        int lastIndexOfDot = url.lastIndexOf(".");
        int lastIndexOfForwardSlash = url.lastIndexOf("/");
        //last dot is valid only when it appears after the last forward slash
        boolean dotExists = lastIndexOfDot >= 0 && (lastIndexOfForwardSlash <= 0 || lastIndexOfForwardSlash <= lastIndexOfDot);

        //去掉扩展名前的后缀
        if (dotExists || url.endsWith(autoPicUrlSuffix)) {
            // The search starts one character before the last dot. When the URL has no dot,
            // lastIndexOfDot is -1, the start index is -2, nothing is found and the URL is left as
            // it is.
            int suffixIndex = url.lastIndexOf(autoPicUrlSuffix, (lastIndexOfDot - 1));
            if (suffixIndex >= 0) {
                url = url.substring(0, suffixIndex) + url.substring(lastIndexOfDot);
            }
        }
        return url;
    }

    private static String getSmallPicUrl(String url, String smallPicSuffix) {
        if (Strings.isNullOrEmpty(url)) {
            return null;
        }

        int lastIndexOfDot = url.lastIndexOf(".");
        int lastIndexOfForwardSlash = url.lastIndexOf("/");
        //last dot is valid only when it appears after the last forward slash
        boolean dotExists = lastIndexOfDot >= 0 && (lastIndexOfForwardSlash <= 0 || lastIndexOfForwardSlash <= lastIndexOfDot);

        //在扩展名前插入后缀
        if (dotExists) {
            url = url.substring(0, lastIndexOfDot) + smallPicSuffix + url.substring(lastIndexOfDot);
        } else {
            //没有后缀的文件，直接加
            url += smallPicSuffix;
        }
        return url;
    }


    /**
     * Uses the package name as the lock's tag, falling back to "ExampleApp" when the lookup
     * returns null, and creates the shared lock if unlockScreen has not done so already.
     */
    private static void reenableKeyguardLock(Context context) {
        String packageName = AvqUtils.context.getPackageName(context);
        if (packageName == null) {
            packageName = "ExampleApp";
        }

        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        if (mKeyguardLock == null) {
            mKeyguardLock = km.newKeyguardLock(packageName);
        }

        mKeyguardLock.reenableKeyguard();
    }

    /**
     * Has two independent parts. The keyguard is disabled only while the device is in restricted
     * input mode, and the screen is woken with a wake lock that the posted timer releases after
     * MAX_UNLOCK_SCREEN_MILLISECONDS. The tag logic matches reenableKeyguardLock, so both methods
     * create the lock in the same way.
     */
    public static void unlockScreen(final Context context) {
        String packageName = AvqUtils.context.getPackageName(context);
        if (packageName == null) {
            packageName = "ExampleApp";
        }

        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        if (mKeyguardLock == null) {
            mKeyguardLock = km.newKeyguardLock(packageName);
        }

        if (km.inKeyguardRestrictedInputMode()) {

            Runnable unlockKeyGuardRun = new Runnable() {

                @Override
                public void run() {
                    // The shared lock is re-enabled before it is disabled, so every disable call
                    // follows a re-enable on the same object, whatever state earlier calls left it
                    // in.
                    reenableKeyguardLock(context);
                    mKeyguardLock.disableKeyguard();
                }
            };

            // When isAboveVersionJellyBean returns true, the keyguard must also report itself
            // locked before the runnable runs; otherwise the restricted-input check alone is
            // enough.
            if (AvqUtils.context.isAboveVersionJellyBean()) {
                if (km.isKeyguardLocked()) // it's locked
                {
                    unlockKeyGuardRun.run();
                }
            } else {
                unlockKeyGuardRun.run();
            }
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (mWakelock == null) {
            // These flags turn the screen on when the lock is acquired and keep it on briefly
            // after release. The tag is the same package name used for the keyguard lock.
            mWakelock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, packageName);
        }
        // If the lock is already held, nothing is acquired and no second timer is posted. Repeated
        // calls therefore do not extend the 30 seconds, which count from the first acquire.
        if (!mWakelock.isHeld()) {
            mWakelock.acquire();
            // 暂定点亮屏幕限定时间，省电
            UiHandlers.postDelayed(new Runnable() {
                @Override
                public void run() {

                    lockScreen();
                }
            }, MAX_UNLOCK_SCREEN_MILLISECONDS);
        }

    }

    /**
     * Releases only the wake lock; the keyguard stays disabled until reenableKeyguardLock runs. If
     * this is called before the timer fires, the timer later finds a null or unheld lock and does
     * nothing.
     */
    public static void lockScreen() {
        if (mWakelock != null && mWakelock.isHeld()) {
            mWakelock.release();
            mWakelock = null;
        }

    }

    /**
     * A null context is a no-op; otherwise the notification with this id is cancelled through the
     * system service.
     */
    public static void dismissNotification(Context context, int notificationId) {
        if (context == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notificationId);
    }

    /**
     * Treats null and a list of size 0 alike, so isChanged(null, empty list) reports no change.
     */
    private static boolean isListEmpty(List<String> list) {
        return list == null || list.size() == 0;
    }

    /**
     * When exactly one list is empty or null, the result is true; when both are, it is false.
     * Lists of different sizes always count as changed. Lists of equal size are compared position
     * by position, so order matters: ["a","b"] against ["b","a"] returns true. Elements of newList
     * must be non-null because equals is called on them.
     */
    public static boolean isChanged(List<String> oldList, List<String> newList) {
        boolean isEmpty = isListEmpty(oldList);
        boolean isNewEmpty = isListEmpty(newList);

        if (isEmpty != isNewEmpty) {    //one is empty, return true;
            return true;
        } else if (isEmpty && isNewEmpty) {    //two list are empty
            return false;
        }

        // true as soon as one element differs
        boolean isSame = true;
        // isSame ends false only when every pair matched; the break on the first mismatch leaves
        // it true.
        if (oldList.size() == newList.size()) {
            for (int i = 0; i < newList.size(); i++) {
                if (newList.get(i).equals(oldList.get(i))) {
                    isSame = false;
                    continue;
                } else {
                    isSame = true;
                    break;
                }
            }
            return isSame;

        } else {
            return true;
        }
    }

    /**
     * getContactNumberStr uses the 11-digit length and the leading "1" to decide whether an
     * 11-digit number goes through libphonenumber formatting.
     */
    private static final int CHINA_NUMBER_LEN = 11;
    private final static String MOBILE_PHONE_START = "1";
    private final static String PLUS_SIGN = "+";
    /**
     * Used by addResourcePrefix to test the characters where prefix and resource meet.
     */
    private final static char SLASH = '/'; //forwardSlash


    public static String trimString(String str) {
        if (str == null) {
            return null;
        }
        String tmp = str.trim();
        if (tmp.isEmpty()) {
            return tmp;
        }
        int start = 0, end = tmp.length() - 1;
        char startChar, endChar;
        boolean needTrim = false;
        // Each pass reads both end characters once, advances whichever side holds a trimmable
        // character, and stops when neither is trimmable or the two indices meet.
        while (start < end) {
            // Overlap and trim every Character
            startChar = tmp.charAt(start);
            endChar = tmp.charAt(end);
            if (isNeedTrimChar(startChar)) {
                needTrim = true;
                start++;
            }
            if (isNeedTrimChar(endChar)) {
                needTrim = true;
                end--;
            }
            if (!isNeedTrimChar(startChar) && !isNeedTrimChar(endChar)) {
                break;
            }
        }
        return needTrim ? tmp.substring(start, end + 1) : tmp;
    }

    private static boolean isNeedTrimChar(char c) {
        return (c == '\n') || (c == ' ') || (c == '\u00A0');
    }

    /**
     * True only when some running process whose name equals packageName exactly has foreground
     * importance. A process named with a suffix, such as "pkg:remote", does not match. A null
     * process list gives false.
     */
    public static boolean isAppOnForeground(Context ctx, String packageName) {
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * Calls the hidden getITelephony method on the TelephonyManager's runtime class by reflection,
     * then isIdle on the object it returns. An idle line gives false and a busy one true; any of
     * the caught reflection failures also gives false.
     */
    public static boolean isPhoneInUse(Context cxt) {
        TelephonyManager tm = (TelephonyManager) cxt
                .getSystemService(Context.TELEPHONY_SERVICE);
        boolean bRet = true;

        try {
            Class<?> c = Class.forName(tm.getClass().getName());
            Method mthEndCall = c.getDeclaredMethod("getITelephony", (Class[]) null);
            mthEndCall.setAccessible(true);
            Object obj = mthEndCall.invoke(tm, (Object[]) null);

            Method mt = Class.forName(obj.getClass().getName()).getDeclaredMethod("isIdle");
            mt.setAccessible(true);
            boolean over = (Boolean) mt.invoke(obj);

            if (over) {
                bRet = false;
            }

        } catch (ClassNotFoundException e) {
            return false;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        } catch (IllegalAccessException e) {
            return false;
        } catch (InvocationTargetException e) {
            return false;
        }

        return bRet;
    }

    /**
     * Null or empty text is replaced by the fixed placeholder from Definition; any other text
     * passes through.
     */
    public static String getUnknownMessageText(String messageText) {
        return (messageText == null || messageText.isEmpty()) ? Definition.UNKNOWN_MESSAGE_TYPE_TEXT_CONTENT : messageText;
    }

    /**
     * DecimalFormat "0.0" keeps one decimal and by default rounds half-even. For example, 0 gives
     * "0B", 50 gives "50.0B", 500 is 500/1024 = 0.49 and gives "0.5K", 200000 is 0.19 MiB and
     * gives "0.2M", and 5,000,000,000 is 4.66 GiB and gives "4.7G". Negative sizes take the byte
     * branch: -5 gives "-5.0B".
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.0");
        String fileSizeString = "";
        if (size == 0) {
            return "0B";
        } else if (size < 103) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 104858) {
            fileSizeString = df.format((double) size / 1024) + "K";
        } else if (size < 107374183) {
            fileSizeString = df.format((double) size / (1024 * 1024)) + "M";
        } else {
            fileSizeString = df.format((double) size / (1024 * 1024 * 1024)) + "G";
        }

        return fileSizeString;
    }

    /**
     * Both branches round up to one decimal and then strip ".0". Above 9000: 12345/1000 = 12.345,
     * ceil 13, /10 = 1.3, giving "1.3w"; 9001 gives ceil(9.001)/10 = 1.0, giving "1w". From 1000
     * to 9000: 1234 gives ceil(12.34)/10 = 1.3, giving "1.3k", and 9000 gives "9k". Smaller counts
     * print as they are, and negative counts become "0".
     */
    public static String getReplyCount(int replyCount) {
        if (replyCount > 9000) {
            String trimMoreReplyCount = String.valueOf(Math.ceil(1.0f * replyCount / 1000) / 10);
            trimMoreReplyCount = trimMoreReplyCount.replace(".0", "") + "w";
            return trimMoreReplyCount;
        } else if (replyCount >= 1000) {
            String trimMoreReplyCount = String.valueOf(Math.ceil(1.0f * replyCount / 100) / 10);
            trimMoreReplyCount = trimMoreReplyCount.replace(".0", "") + "k";
            return trimMoreReplyCount;
        }

        return String.valueOf(Math.max(replyCount, 0));
    }

    /**
     * Sends an implicit broadcast; a receiver must use this exact action and read the two extras
     * by these exact key strings, including their spelling.
     */
    public static void sendWidgetBroadcast(Context context, long totalMessageCount, boolean isCountVisiable) {
        Intent intent = new Intent();
        intent.putExtra("TOTAL_MESSAGE_COUNT", totalMessageCount);
        intent.putExtra("IS_MESSAGECOUNT_VISIABLE", isCountVisiable);
        intent.setAction("com.ralnebex.lovestarbank.widget.miniwidget_update");
        context.sendBroadcast(intent);
    }

    /**
     * Empties three folders in turn: the package's databases folder, its shared_prefs folder, and
     * CacheManager's base cache folder.
     */
    public static void cleanDatabases(Context mContext) {
        deleteFilesByDirectory(new File("/data/data/"
                + mContext.getPackageName() + "/databases"));
        deleteFilesByDirectory(new File("/data/data/"
                + mContext.getPackageName() + "/shared_prefs"));
        deleteFilesByDirectory(new File(CacheManager.get().getBaseCacheFolderPath()));

    }

    /**
     * Missing or non-directory paths are skipped silently. Only direct children are deleted:
     * File.delete on a non-empty subdirectory fails, and each result is ignored.
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }


    /**
     * 设置状态条全屏，盖住状态条
     */
    public static void setStatusBarFullScreen(Activity activity) {
        // requestWindowFeature must run before the activity's content is set, or Android throws,
        // so call this early in onCreate before setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /***
     * 设置状态条为透明，状态条不盖住
     */
    public static void setStatusBarTranslucent(Activity activity) {
        // On API 21 and up it colours the status bar, using system_status_bar_bg for
        // ShanLiaoActivity and navigation_bar_bg for every other activity. On API 19 and 20 it
        // makes both bars translucent and fakes a coloured status bar. Older versions are left
        // untouched, and any exception is only printed.
        Window window = activity.getWindow();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(
                        WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (activity instanceof ShanLiaoActivity) {
                    window.setStatusBarColor(activity.getResources().getColor(R.color.system_status_bar_bg));
                } else {
                    window.setStatusBarColor(activity.getResources().getColor(R.color.navigation_bar_bg));
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // On API 19 and 20 the first child of the content frame is told to fit system
                // windows, so it is inset below the translucent bar. The view added below is
                // appended after it, with the status bar's height.
                ViewGroup mContentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
                View mChildView = mContentView.getChildAt(0);
                if (mChildView != null) {
                    mChildView.setFitsSystemWindows(true);
                }
                View statusBarView = new View(activity);
                statusBarView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        AndroidUtilities.getStatusBarHeight()));
                statusBarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.navigation_bar_bg));
                mContentView.addView(statusBarView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置展示图片全屏
     */
    public static void setFullScreenForDispalyImage(Activity activity) {
        // Same ordering rule as setStatusBarFullScreen, since it requests a window feature. On API
        // 21 and up it lays content under both the status and navigation bars and makes the
        // navigation bar transparent; failures are logged.
        try {
            Window window = activity.getWindow();
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }


    /**
     * Any exception, including a missing phone permission, is logged and turns into "".
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (Exception e) {
            Logger.info(e.getMessage());
            return "";
        }

    }

    /**
     * This value is both what getMacAddress may report when the real address is hidden and the
     * final fallback result.
     */
    private static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";

    /**
     * If WifiInfo reports exactly DEFAULT_MAC_ADDRESS, the code falls back to the
     * network-interface scan. A real address is returned directly, while "" or null from either
     * step becomes DEFAULT_MAC_ADDRESS without the scan being tried.
     */
    public static String getDeviceMacAddress(Context context) {
        String macAddress = getMacAddress(context);
        if (Strings.equals(DEFAULT_MAC_ADDRESS, macAddress)) {
            macAddress = getMacAddr();
        }
        return Strings.isNullOrEmpty(macAddress) ? DEFAULT_MAC_ADDRESS : macAddress;
    }

    /**
     * Returns "" when the Wi-Fi service or connection info is unavailable or any exception is
     * thrown, so getDeviceMacAddress falls straight back to the default.
     */
    private static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi == null) {
                return "";
            }
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            if (wifiInfo == null) {
                return "";
            }
            return wifiInfo.getMacAddress();
        } catch (Exception e) {
            Logger.info(e.getMessage());
            return "";
        }
    }

    /**
     * The first interface named "wlan0", compared ignoring case, decides the result: a null
     * hardware address gives "", otherwise the bytes in uppercase hex joined by colons. With no
     * such interface, or on any exception, the result is DEFAULT_MAC_ADDRESS.
     */
    private static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder macAddress = new StringBuilder();
                for (byte b : macBytes) {
                    // For a Byte argument, Formatter renders a negative value as unsigned by
                    // adding 256, so each byte gives exactly two digits: byte -1 appends "FF:".
                    macAddress.append(String.format("%02X:", b));
                }

                // Removes the trailing colon; an empty address array leaves the builder empty and
                // returns "".
                if (macAddress.length() > 0) {
                    macAddress.deleteCharAt(macAddress.length() - 1);
                }
                return macAddress.toString();
            }
        } catch (Exception e) {
            Logger.info(e.getMessage());
        }
        return DEFAULT_MAC_ADDRESS;
    }


    /**
     * 设置展示游戏全屏
     */
    public static void setFullScreenForDispalyGame(Activity activity) {
        // Same steps as setFullScreenForDispalyImage, including the ordering rule, except that
        // only the status bar area is laid out under and the navigation bar colour is left alone.
        try {
            Window window = activity.getWindow();
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * On API 21 and up, the layout flags let content draw under a transparent status bar, with
     * stable insets. On API 19 and 20 only the translucent-status flag is added. Exceptions are
     * logged by message.
     */
    public static void setTransparentStatusBar(Activity context) {
        try {
            Window window = context.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }

    }

    /**
     * Performs exactly the same steps as setTransparentStatusBar, with the same version branches.
     */
    public static void setTransparentForStatusBarBackGround(Activity activity) {
        try {
            Window window = activity.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    // 重置statucbar的颜色
    public static void clearTransparentForStatusBarBackGround(Activity activity) {
        // Null activity is a no-op. It clears the translucent-status and bar-background flags and
        // forces non-fullscreen, but leaves system UI visibility flags set by the other helpers in
        // place.
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * 设置statusbar icon颜色，6.0及以上才会有效果
     *
     * @param activity        页面实例
     * @param color           大于-1时为状态栏添加半透明底色
     * @param isStatusBarFont true 黑色icon，否则白色
     */
    public static void setStatusBarIconColor(Activity activity, int color, boolean isStatusBarFont) {
        // Below API 19 nothing happens. Above 21, setSystemUiVisibility replaces the whole flag
        // set, so choosing LIGHT_STATUS_BAR or 0 also drops flags such as LAYOUT_FULLSCREEN set
        // earlier by setTransparentStatusBar. The platform honours LIGHT_STATUS_BAR only from API
        // 23.
        if (Build.VERSION.SDK_INT < 19 /*Build.VERSION_CODES.KITKAT*/) {
            return;
        }
        try {
            Window window = activity.getWindow();
            if (Build.VERSION.SDK_INT > 21 /*Build.VERSION_CODES.LOLLIPOP*/) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (isStatusBarFont) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    window.getDecorView().setSystemUiVisibility(0);
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // color is only compared with -1; the underlay always uses R.color.black30. It is
            // added only when dark icons are requested and the platform version is below 23, or
            // isMiui reports true.
            if (color > -1 && isStatusBarFont) {
                if (Build.VERSION.SDK_INT < 23 /*Build.VERSION_CODES.M*/
                        || MiPush.isMiui()
                        || (CommonFunc.isMeizuFlymeOS() || CommonFunc.isFlyme5Following()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                ) {
                    ViewGroup decorView = (ViewGroup) window.getDecorView();
                    // The underlay is looked up by id so repeated calls reuse one view rather than
                    // stacking new ones. It is created once per decor view, pinned to the top and
                    // as tall as the status bar.
                    View statusBarUnderView = decorView.findViewById(R.id.decor_view_backgroun_id);
                    if (statusBarUnderView == null) {
                        statusBarUnderView = new View(activity);
                        statusBarUnderView.setId(R.id.decor_view_backgroun_id);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                AndroidUtilities.getStatusBarHeight());
                        lp.gravity = Gravity.TOP;
                        statusBarUnderView.setLayoutParams(lp);
                        decorView.addView(statusBarUnderView);
                    }
                    statusBarUnderView.setBackgroundColor(activity.getResources().getColor(R.color.black30));
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * 设置statusbar icon颜色，6.0及以上才会有效果
     *
     * @param activity        页面实例
     * @param color           大于-1时为状态栏添加半透明底色
     * @param isStatusBarFont true 黑色icon，否则白色
     */
    public static void setStatusBarIconColorWhileBlack(Activity activity, int color, boolean isStatusBarFont) {
        // Performs exactly the same steps as setStatusBarIconColor, including the version checks
        // and the underlay view it reuses by id.
        if (Build.VERSION.SDK_INT < 19 /*Build.VERSION_CODES.KITKAT*/) {
            return;
        }
        try {
            Window window = activity.getWindow();
            if (Build.VERSION.SDK_INT > 21 /*Build.VERSION_CODES.LOLLIPOP*/) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (isStatusBarFont) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    window.getDecorView().setSystemUiVisibility(0);
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            if (color > -1 && isStatusBarFont) {
                if (Build.VERSION.SDK_INT < 23 /*Build.VERSION_CODES.M*/
                        || MiPush.isMiui()
                        || (CommonFunc.isMeizuFlymeOS() || CommonFunc.isFlyme5Following()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                ) {
                    ViewGroup decorView = (ViewGroup) window.getDecorView();
                    View statusBarUnderView = decorView.findViewById(R.id.decor_view_backgroun_id);
                    if (statusBarUnderView == null) {
                        statusBarUnderView = new View(activity);
                        statusBarUnderView.setId(R.id.decor_view_backgroun_id);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                AndroidUtilities.getStatusBarHeight());
                        lp.gravity = Gravity.TOP;
                        statusBarUnderView.setLayoutParams(lp);
                        decorView.addView(statusBarUnderView);
                    }
                    statusBarUnderView.setBackgroundColor(activity.getResources().getColor(R.color.black30));
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * 代码实现MIUI、魅族手机状态栏颜色修改
     * level:api 23以下代码调用
     */
    public static void setLightMode(Activity activity) {
        // Both vendor helpers clear their dark-icon flag and silently do nothing on other devices.
        // On API 23 and up, the visibility flags are replaced by LAYOUT_FULLSCREEN alone, which
        // removes LIGHT_STATUS_BAR and gives light icons.
        setMIUIStatusBarDarkIcon(activity, false);
        setMeizuStatusBarDarkIcon(activity, false);
        //修改安卓6.0以上状态栏字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 代码实现MIUI、魅族手机状态栏颜色修改
     * level:api 23以下代码调用
     */
    public static void setDarkMode(Activity activity) {
        // The mirror of setLightMode: it sets both vendor dark-icon flags and, on API 23 and up,
        // LIGHT_STATUS_BAR together with LAYOUT_FULLSCREEN.
        setMIUIStatusBarDarkIcon(activity, true);
        setMeizuStatusBarDarkIcon(activity, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
    /**
     * 代码实现MIUI6.0以上状态栏字体颜色修改
     */
    private static void setMIUIStatusBarDarkIcon(Activity activity, boolean isDarkMode) {
        // Reads the vendor flag constant by reflection and calls the window's setExtraFlags(value,
        // mask) with that flag as the mask: passing the flag sets the bit, passing 0 clears it.
        // Any failure is swallowed.
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            // 状态栏亮色且黑色字体
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), isDarkMode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
        }
    }


    /**
     * 代码实现魅族状态栏字体颜色修改
     */
    private static void setMeizuStatusBarDarkIcon(Activity activity, boolean darkMode) {
        // Reads the static MEIZU_FLAG_DARK_STATUS_BAR_ICON constant and the instance field
        // meizuFlags from LayoutParams, sets or clears that bit, and writes the parameters back
        // with setAttributes so the window picks up the change. For example, value 0b0100 with
        // flag 0b0001 becomes 0b0101 for dark and stays 0b0100 for light.
        try {
            WindowManager.LayoutParams params = activity.getWindow()
                    .getAttributes();
            Class temp = WindowManager.LayoutParams.class;
            Field meizuFlags = temp
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            meizuFlags.setAccessible(true);
            int darkFlag = meizuFlags.getInt(null);
            Field flags = temp.getDeclaredField("meizuFlags");
            flags.setAccessible(true);
            int value = flags.getInt(params);
            if (darkMode) {
                value |= darkFlag;
            } else {
                value &= (~darkFlag);
            }
            flags.setInt(params, value);
            activity.getWindow().setAttributes(params);
        } catch (Exception e) {
        }
    }

    /**
     * 是否是魅族flyme3以上系统
     */
    public static boolean isFlyme5Following() {
        // True when Build has a public method named hasSmartBar. getMethod throws when it is
        // absent, and that exception yields false.
        try {
            Method method = Build.class.getMethod("hasSmartBar"); // 添加魅族新版本判断
            if (method != null) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 判断是否是魅族系统
     */
    public static boolean isMeizuFlymeOS() {
        // Reads ro.build.display.id and checks whether it contains "flyme" in any letter case. A
        // null result from getSystemProperty is handled by the empty check.
        String meizuFlymeOSFlag = getSystemProperty("ro.build.display.id", "");
        if (!Strings.isNullOrEmpty(meizuFlymeOSFlag) && meizuFlymeOSFlag.toLowerCase().contains("flyme")) {
            return true;
        }
        return false;
    }

    /**
     * Calls SystemProperties.get(key, default) by reflection. On the listed reflection failures it
     * returns null rather than defaultValue, so callers must handle null.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, defaultValue));
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
            value = null;
        }
        return value;
    }


    /**
     * Runs getprop in a child process and reads the first line of its output. An IOException, or a
     * null or empty line, gives "unknown". The finally block closes the reader (closing it a
     * second time has no effect) and destroys the process on every path.
     */
    public static String getMiuiSystemProperty() {
        String miuiVersion = "unknown";
        BufferedReader bufferedReader = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.name");
            bufferedReader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            miuiVersion = bufferedReader.readLine();
            bufferedReader.close();
        } catch (IOException ex) {
            return "unknown";
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignore) {
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return Strings.isNullOrEmpty(miuiVersion) ? "unknown" : miuiVersion;
    }

    /**
     * 设置小米状态栏icon为深色
     */
    public static boolean setMiUIStatusBarDarkMode(Activity activity, boolean isDarkMode) {
        // Uses the same reflective setExtraFlags call as setMIUIStatusBarDarkIcon, but reports the
        // outcome. It returns true only when isMiui is true and the call succeeded; a failure is
        // printed and returns false.
        if (MiPush.isMiui()) {
            Class<? extends Window> clazz = activity.getWindow().getClass();
            try {
                int darkModeFlag = 0;
                // 状态栏亮色且黑色字体
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(activity.getWindow(), isDarkMode ? darkModeFlag : 0, darkModeFlag);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 检查网络是否可用
     */
    public static boolean isNetWorkAvailable() {
        // Delegates entirely to NetworkChecker.isNetworkConnected.
        return NetworkChecker.isNetworkConnected();
    }

    /**
     * 发送短信
     *
     * @return false代码不支持发送短信
     */
    public static boolean sendSMS(Context context, String personPhone, String Content) {
        // Opens the SMS composer through a view intent with the mms-sms type, passing the
        // recipient and body as the "address" and "sms_body" extras. If startActivity throws, for
        // example when no app handles the intent, a toast is shown and false is returned.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("address", personPhone);
        intent.putExtra("sms_body", Content);
        intent.setType("vnd.android-dir/mms-sms");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(context, "please check if not support to send sms");
            return false;
        }
        return true;
    }

    /**
     * Does anything only while music is playing. It sends a pause key down and then a key up as
     * two ordered broadcasts with no permission, and the down-then-up order makes one complete key
     * press for receivers.
     */
    public static void sendMediaButton(Context context){

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if(audioManager.isMusicActive()){
            KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE);
            Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
            context.sendOrderedBroadcast(downIntent, null);

            KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE);
            Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);

            context.sendOrderedBroadcast(upIntent, null);
        }
    }

    /**
     * Negative ids are rejected before Me.get() is consulted, so -1 never matches even if the
     * current user id were -1.
     */
    public static boolean checkMeOrSystemIds(long imId) {
        // 1 is the system user id
        return imId >= 0 && (Me.get().getUserId() == imId || imId == 1L);
    }

    /**
     * Return true if auto download audio is enabled
     * If wifi connected auto download enabled
     * OR “Auto download audio” is ON in Me page
     */
    public static boolean isAutoDownloadSoundMsg(){
        // The Wi-Fi check comes first, and when it is true the stored setting is never read.
        return NetworkChecker.isWifi() || Me.get().getSettings().isPrivateChatAutoLoadSound();
    }

    /**
     * Removes spaces and plus signs before deciding by length. For example, "+86 138 1234 5678"
     * becomes "8613812345678" (13 digits) and "13812345678" stays 11 digits; both format to "+86
     * 138-1234-5678". Null or empty input gives "".
     */
    public static String getContactNumberStr(String phoneNum){
        if(Strings.isNullOrEmpty(phoneNum)){
            return "";
        }
        phoneNum = phoneNum.replace(" ", "");
        phoneNum = phoneNum.replace(PLUS_SIGN, "");
        // Exactly 11 digits are formatted only when they start with "1" and otherwise returned
        // raw. Longer numbers are always formatted, and shorter ones are returned raw.
        if (phoneNum.length() == CHINA_NUMBER_LEN) {
            if (phoneNum.startsWith(MOBILE_PHONE_START)) {
                return getContactNumberShowStyle(phoneNum);
            } else {
                return phoneNum;
            }
        } else if (phoneNum.length() > CHINA_NUMBER_LEN) {
            return getContactNumberShowStyle(phoneNum);

        } else {
            return phoneNum;
        }
    }

    private static String getContactNumberShowStyle(String phoneNum) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

        try {
            // Any parse failure yields "" rather than the raw number. 11 digits are a mobile of
            // China (86, the app's default code); a longer number starts with its country code,
            // whose plus sign getContactNumberStr stripped.
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(
                    phoneNum.length() > CHINA_NUMBER_LEN ? PLUS_SIGN + phoneNum : phoneNum, "CN");

            int countryCode = phoneNumber.getCountryCode();

            String nationalNumber = String.valueOf(phoneNumber.getNationalNumber());

            // The result is "+", the country code, a space, then the national number split
            // 3-4-rest by formatPhoneNumber.
            StringBuffer showPhoneNumberStr = new StringBuffer(PLUS_SIGN);

            showPhoneNumberStr.append(countryCode).append(" ").append(CommonFunc.formatPhoneNumber(nationalNumber));

            return showPhoneNumberStr.toString();

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds a throwaway EGL setup on the calling thread: it initialises the default display,
     * chooses one config from raw attribute pairs, creates a 64x64 pbuffer and a context with
     * client version 1, makes them current and queries GL_MAX_TEXTURE_SIZE. It then tears
     * everything down in reverse order and caches the value in StaticUtils.sizeLimit, so
     * checkBitmap and checkImageUrl normally query only once.
     */
    public static int getGLESTextureLimitEqualAboveLollipop() {
        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int[] version = new int[2];
        egl10.eglInitialize(display, version);

        int[] configAttrib = new int[]{
                12351, 12430,
                12329, 0,
                12339, 1,
                12344};

        EGLConfig[] eglConfigs = new EGLConfig[1];
        int[] numConfig = new int[1];
        egl10.eglChooseConfig(display, configAttrib, eglConfigs, 1, numConfig);
        // The config array holds one slot, so only the first matching config is used.
        EGLConfig eglConfig = eglConfigs[0];

        int textureSize = 64;
        int[] attr_list = new int[]{
                12375, textureSize,
                12374, textureSize,
                12344};
        EGLSurface eglSurface = egl10.eglCreatePbufferSurface(display, eglConfig, attr_list);

        int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        int[] contextAttrs = new int[]{
                EGL_CONTEXT_CLIENT_VERSION, 1,
                12344};
        EGLContext eglContext = egl10.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttrs);
        // glGetIntegerv needs a current context on this thread. The unbinding call that follows
        // leaves the thread with no current context.
        egl10.eglMakeCurrent(display, eglSurface, eglSurface, eglContext);
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        egl10.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl10.eglDestroySurface(display, eglSurface);
        egl10.eglDestroyContext(display, eglContext);
        egl10.eglTerminate(display);
        // A result of 0 is cached as well, and the callers' "<= 0" test then makes them run this
        // query again on every call.
        StaticUtils.sizeLimit = maxSize[0];
        return maxSize[0];
    }


    //验证图片宽高是否在显存限制范围内
    public static Bitmap checkBitmap(Bitmap bitmap) {
        // Only the height is compared. An over-limit bitmap is scaled to exactly the limit's
        // height with a proportional, truncated width: 3000x8192 with a limit of 4096 gives ratio
        // 2.0 and 1500x4096. A new bitmap is returned and the original is not recycled; any
        // exception returns the original unchanged.
        try {
            int sizeLimit = StaticUtils.sizeLimit <= 0 ? CommonFunc.getGLESTextureLimitEqualAboveLollipop() : StaticUtils.sizeLimit;
            if (bitmap.getHeight() > sizeLimit) {
                double ratio = (double) bitmap.getHeight() / sizeLimit;
                int width = (int) (bitmap.getWidth() / ratio);
                return Bitmap.createScaledBitmap(bitmap, width, sizeLimit, true);
            }
        } catch (Exception e) {
            //DO NOTHING
        }
        return bitmap;
    }

    //验证图片宽高是否在显存限制范围内
    public static int[] checkImageUrl(String path) {
        // The array from getUrlImageSize is used as width at index 0 and height at index 1, and is
        // changed in place under the same height-only rule as checkBitmap. Any exception,
        // including one from a null array, returns the array as it was.
        int[] size = AvqUtils.bitmap.getUrlImageSize(path);
        try {
            int sizeLimit = StaticUtils.sizeLimit <= 0 ? CommonFunc.getGLESTextureLimitEqualAboveLollipop() : StaticUtils.sizeLimit;
            if (size[1] > sizeLimit) {
                double ratio = (double) size[1] / sizeLimit;
                size[0] = (int) (size[0] / ratio);
                size[1] = sizeLimit;
            }
        } catch (Exception e) {
            //DO NOTHING
        }
        return size;
    }

    /**
     * 格式化电话号码，3,4格式
     */
    public static String formatPhoneNumber(String phoneNumber) {
        // Spaces are removed. Results of 1 to 7 characters are returned as they are, and longer
        // ones are split 3-4-rest: "13812345678" gives "138-1234-5678" and "12345678" gives
        // "123-4567-8". Null or empty input gives "".
        String formatPhoneStr = "";
        if (!Strings.isNullOrEmpty(phoneNumber)) {
            formatPhoneStr = phoneNumber.replace(" ", "");
            if (formatPhoneStr.length() > 0 && formatPhoneStr.length() < 8) {
                return formatPhoneStr;
            }
            if (formatPhoneStr.length() >= 8) {
                return formatPhoneStr.substring(0, 3) + "-" +
                        formatPhoneStr.substring(3, 7) + "-" +
                        formatPhoneStr.substring(7, formatPhoneStr.length());
            }
        }
        return formatPhoneStr;
    }

    /**
     * 获取更新APK的下载路径
     */
    public static String getUpdateSavePath(Context context) {
        // When external storage is not mounted, a toast is shown and "" is returned, so callers
        // must check for "" before using the path. Otherwise the fixed path from Definition is
        // returned.
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.show(context, context.getString(R.string.sd_card_not_aviliable));
            return "";
        }
        return Definition.DOWNLOAD_APK_FILE_PATH;
    }

    /**
     * 获取手机CPU型号
     */
    public static String getCpuName() {
        // Splits the first line of /proc/cpuinfo once at a colon followed by whitespace and
        // returns what follows. For example, "Processor\t: ARMv7 Processor rev 1" gives "ARMv7
        // Processor rev 1". File and read errors are printed and give "".
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            br.close();
            String[] array = text.split(":\\s+", 2);
            for (int i = 0; i < array.length; i++) {
            }
            return array[1]; // return CPU type.
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取三等高度
     */
    public static int getFollowHeight() {
       // Screen height minus the status bar minus two 48 dp bars, divided by three and truncated.
       // With a 1920 px screen, a 72 px status bar and dip2px(48f) returning 144, the result is
       // (1920 - 72 - 288) / 3 = 520.
       return (CommonFunc.getScreenHeight() - AndroidUtilities.getStatusBarHeight() - ViewUtils.dip2px(48f) * 2) / 3;
    }


    /**
     * 打开浏览器，下载apk
     */
    public static void openBrowser(Activity context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String s = url;
            if (!s.contains("http://")
                    && !s.contains("ftp://")
                    && !s.contains("https://"))
                s = "http://" + url;
            intent.setData(Uri.parse(s));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
