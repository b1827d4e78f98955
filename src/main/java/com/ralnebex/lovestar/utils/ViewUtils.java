/*
 * Static helpers shared across screens. They convert dip to pixels and look up resources through
 * ContextUtils' shared context. They set visibility, colors and backgrounds on several views at
 * once, converting, scaling, rounding and masking bitmaps for chat bubbles. They also search view
 * trees, compare lists and mask phone numbers, and open chat videos from local files or through
 * DownloadManager. The resource helpers depend on ContextUtils already holding a context. The only
 * state kept is the cached display density.
 */
package com.ralnebex.lovestar.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.common.base.Optional;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.upload.VideoInfo;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.modules.application.LoveStarApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * View, resource and bitmap helpers shared by the screens. Resources are read from the
 * application context, so they work from any thread and without an activity.
 */
public final class ViewUtils {

    /**
     * -1 marks "not set"; until setDensity stores a positive value, dip2px reads the density from
     * resources on every call.
     */
    private static float density = -1;

    private ViewUtils() {
    }

    private static Context context() {
        return ContextUtils.getSharedContext();
    }

    /** The splash screen stores the display density once; until then it is read from resources. */
    public static void setDensity(float value) {
        density = value;
    }

    public static int dip2px(float dip) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dip at
        // density 2.75 is 27.5 + 0.5, which gives 28 px.
        float scale = density > 0 ? density : context().getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    public static String strings(int resId, Object... formatArgs) {
        return context().getString(resId, formatArgs);
    }

    public static int colors(int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    public static Drawable getDrawableResource(int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    public static Bitmap getBitmapWithResId(int resId) {
        // BitmapFactory returns null for resources it cannot decode as an image, such as vector or
        // shape drawables; those are drawn into a new bitmap instead.
        Bitmap bitmap = BitmapFactory.decodeResource(context().getResources(), resId);
        if (bitmap == null) {
            Drawable drawable = getDrawableResource(resId);
            bitmap = drawable == null ? null : drawableToBitmap(drawable);
        }
        return bitmap;
    }

    public static Drawable getDrawableFromBitmap(Resources resources, Bitmap bitmap) {
        return new BitmapDrawable(resources, bitmap);
    }

    public static View inflateView(LayoutInflater inflater, int layoutId) {
        // With a null root the inflater has no parent to build layout params from, so the layout's
        // root attributes for its parent are not applied.
        return inflater.inflate(layoutId, null);
    }

    public static View inflateView(LayoutInflater inflater, int layoutId, ViewGroup root) {
        // A non-null root attaches the inflated view to it, and the call then returns root rather
        // than the inflated view.
        return inflater.inflate(layoutId, root);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(Activity activity, int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T) activity.findViewById(id);
    }

    public static void setViewShow(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void setViewHide(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void setViewHide(List<? extends View> views) {
        setVisibility(View.GONE, views.toArray(new View[0]));
    }

    public static void setViewInvisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    public static void setViewVisibility(boolean show, View... views) {
        setVisibility(show ? View.VISIBLE : View.GONE, views);
    }

    /**
     * Null entries are skipped, and setVisibility is called only on views whose visibility
     * actually differs.
     */
    private static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void setTextColorRes(int colorRes, TextView... views) {
        // The color is resolved once and then applied to every non-null view.
        int color = colors(colorRes);
        for (TextView view : views) {
            if (view != null) {
                view.setTextColor(color);
            }
        }
    }

    public static void setBackgroundDrawable(Drawable drawable, View view) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /**
     * Same as the other overload with the arguments in the other order.
     */
    public static void setBackgroundDrawable(View view, Drawable drawable) {
        setBackgroundDrawable(drawable, view);
    }

    /** The view's bounds on screen; null without a view. */
    public static Rect getViewPosInfo(View view) {
        if (view == null) {
            return null;
        }
        // getLocationOnScreen fills in the top-left corner in screen coordinates; adding the width
        // and height gives the right and bottom edges.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /** The activity on top of the app's stack, or null when none is alive. */
    public static Activity getCurrentActivity() {
        Context application = ContextUtils.getApplication();
        // The result is also null when the application is not a LoveStarApplication, since only
        // that class offers the lifecycle helper.
        if (application instanceof LoveStarApplication) {
            return ((LoveStarApplication) application).getActivityLifecycleHelper().getCurrentActivity();
        }
        return null;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned directly, so the caller shares it with the
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as colors, report -1. Each side is clamped to
        // 1 so that createBitmap never gets a zero or negative dimension.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // A null bitmap or a non-positive target size returns the input unchanged.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // The x and y factors are separate, so the aspect ratio can change: a 200x100 bitmap asked
        // for 100x100 gets factors 0.5 and 1. The final true turns on filtering.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        if (bitmap == null) {
            return null;
        }
        // The rounded rectangle is drawn first and acts as the mask. SRC_IN then keeps the
        // bitmap's pixels only where that shape is opaque, so the corners come out transparent.
        // The pixels value serves as both the x and y radius.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Fits the bitmap between the limit's minimum and maximum sizes, keeping its aspect ratio, and
     * cuts it to the shape of the mask (a chat bubble).
     */
    public static Bitmap setMask(Bitmap bitmap, Drawable mask, ImageMaskLimit limit) {
        if (bitmap == null || mask == null) {
            return bitmap;
        }
        // Example with a maximum of 300x400 and a minimum of 100x100: a 600x300 bitmap is limited
        // by width to 300x150, and that passes the height and minimum checks. Minimums are applied
        // after the maximums, so 1000x50 becomes 300x15 and then 300x100, which changes the ratio.
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        if (limit != null) {
            if (limit.getMaxWidth() > 0 && width > limit.getMaxWidth()) {
                height = height * limit.getMaxWidth() / width;
                width = limit.getMaxWidth();
            }
            if (limit.getMaxHeight() > 0 && height > limit.getMaxHeight()) {
                width = width * limit.getMaxHeight() / height;
                height = limit.getMaxHeight();
            }
            width = Math.max(width, limit.getMinWidth());
            height = Math.max(height, limit.getMinHeight());
        }
        // Rounding can reach 0 under a tiny limit, so each side is kept at 1 or more for
        // createBitmap.
        int w = Math.max(1, Math.round(width));
        int h = Math.max(1, Math.round(height));
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The mask drawable is stretched over the whole output. With SRC_IN, the bitmap, scaled to
        // w by h, then shows only where the mask has alpha, taking the bubble's outline.
        mask.setBounds(0, 0, w, h);
        mask.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, w, h), paint);
        return output;
    }

    /** A popup shown on Android 7.0 can be placed wrong until it is laid out once more. */
    public static void handlePopupWindowBugWithAndroidN(PopupWindow popupWindow) {
        // update() lays out a showing popup again with its current settings; other API levels and
        // hidden popups are left alone.
        if (popupWindow != null && Build.VERSION.SDK_INT == Build.VERSION_CODES.N && popupWindow.isShowing()) {
            popupWindow.update();
        }
    }

    /** The NumberPickers inside a picker (a DatePicker's day, month and year columns), in order. */
    public static List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        List<NumberPicker> pickers = new ArrayList<>();
        if (viewGroup == null) {
            return pickers;
        }
        // The search is depth-first, so pickers come back in layout order; the children of a
        // NumberPicker that was found are not searched.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof NumberPicker) {
                pickers.add((NumberPicker) child);
            } else if (child instanceof ViewGroup) {
                pickers.addAll(findNumberPicker((ViewGroup) child));
            }
        }
        return pickers;
    }

    /** Whether both lists hold the same elements, in any order. */
    public static <T> boolean compare(List<T> first, List<T> second) {
        if (first == null || second == null) {
            // Two null lists count as equal; one null list counts as different.
            return first == second;
        }
        if (first.size() != second.size()) {
            return false;
        }
        // Each match is removed from a copy of the second list, so duplicates must occur equally
        // often in both. For example, [a, a, b] against [a, b, b] fails on the second a.
        List<T> remaining = new ArrayList<>(second);
        for (T item : first) {
            if (!remaining.remove(item)) {
                return false;
            }
        }
        return remaining.isEmpty();
    }

    /** Hides the middle of a phone number: 13812345678 shows as 138****5678. */
    public static String getSecretPhoneNumber(String phoneNumber) {
        // Input shorter than seven characters is returned unchanged. Otherwise exactly four stars
        // replace whatever lies between the first three and the last four characters, so a
        // 13-character input also comes out as 11 characters.
        if (phoneNumber == null || phoneNumber.length() < 7) {
            return phoneNumber;
        }
        return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(phoneNumber.length() - 4);
    }

    /** Whether the screen has a software navigation bar (no hardware back and menu keys). */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // Both checks look at the device's keys, not the window: having either a permanent menu
        // key or a hardware back key counts as having no navigation bar.
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    /** Tells the user the microphone could not be opened. */
    public static void showMicrophoneFailedView(Context context) {
        if (context == null) {
            return;
        }
        // The OK button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(R.string.microphone_open_failed)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Reads the width and height of the video file, as shown (rotation applied), into the info. */
    public static void setVideoSize(VideoInfo videoInfo) {
        if (videoInfo == null || videoInfo.getRealPath() == null) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoInfo.getRealPath());
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A missing width or height leaves that side at 0. A non-numeric value throws
            // NumberFormatException, which the RuntimeException catch below handles.
            int w = width == null ? 0 : Integer.parseInt(width);
            int h = height == null ? 0 : Integer.parseInt(height);
            // A 90 or 270 degree rotation tag means the frames are shown turned, so the sides are
            // swapped: 1920x1080 with rotation 90 is stored as 1080x1920.
            if ("90".equals(rotation) || "270".equals(rotation)) {
                int t = w;
                w = h;
                h = t;
            }
            videoInfo.setWidth(w);
            videoInfo.setHeight(h);
        } catch (RuntimeException e) {
            // Not a readable video: the size stays unknown.
        } finally {
            // release is wrapped so that an error while releasing does not escape the method.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Opens a video file on the device with the system's video player. */
    public static boolean openLocalVideo(Context context, String path) {
        if (context == null || path == null || !new File(path).exists()) {
            return false;
        }
        File file = new File(path);
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared for the app. getUriForFile throws IllegalArgumentException for a file outside
        // that provider's paths, and the exception reaches the caller.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        // The read grant lets the player open the content uri it receives.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the video of a chat message when it is on the device (sent from here, or downloaded
     * before); otherwise starts its download, shown on the message's progress view, and returns
     * false.
     */
    public static boolean openLocalVideo(Context context, String url, View pictureView, View progressView,
                                         ChatMessage message) {
        if (url == null) {
            return false;
        }
        // When the url is an existing file path, the video is on the device already and opens
        // directly.
        if (new File(url).exists()) {
            return openLocalVideo(context, url);
        }
        // The full url with its resource prefix is used for both the cache lookup and the download
        // below, so both use the same key.
        String fullUrl = CoreUtil.addResourcePrefix(url);
        String cachePath = DownloadManager.get().getCachePath(fullUrl);
        if (cachePath != null && new File(cachePath).exists()) {
            return openLocalVideo(context, cachePath);
        }
        // Without a message the download gets room id 0, and Optional.absent() passes no extra
        // message info. Returning false tells the caller the video is not playable yet.
        long roomId = message == null ? 0 : message.getRoomId();
        DownloadManager.get().loadVideo(fullUrl, progressView, pictureView, roomId,
                Optional.<DownloadManager.MultimediaMessageInfo>absent());
        return false;
    }
}
