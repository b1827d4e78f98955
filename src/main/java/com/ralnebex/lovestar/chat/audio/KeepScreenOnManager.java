package com.ralnebex.lovestar.chat.audio;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.Set;

/**
 * Keeps the screen on while a voice message is recorded or played or an audio talk runs. Each
 * operation adds its status and removes it when it ends; the screen stays on while any status is
 * active, on the activity passed in or the one last shown.
 */
public final class KeepScreenOnManager {

    public enum CurrentStatus {
        RECORDING,
        AUDIO_MSG_PLAYING,
        AUDIO_TALK
    }

    private static final KeepScreenOnManager INSTANCE = new KeepScreenOnManager();

    private final Set<CurrentStatus> statuses = EnumSet.noneOf(CurrentStatus.class);
    private WeakReference<Activity> lastActivity = new WeakReference<>(null);

    private KeepScreenOnManager() {
    }

    public static KeepScreenOnManager get() {
        return INSTANCE;
    }

    public CurrentStatus getOperationStatusObject(CurrentStatus status) {
        return status;
    }

    public synchronized void addStatus(Context context, CurrentStatus status) {
        statuses.add(status);
        apply(context);
    }

    public synchronized void removeStatus(Context context, CurrentStatus status) {
        statuses.remove(status);
        apply(context);
    }

    /** Called when an activity shows: it keeps the screen on if an operation is still running. */
    public synchronized void checkOpenScreenOn(Activity activity) {
        lastActivity = new WeakReference<>(activity);
        apply(activity);
    }

    private void apply(Context context) {
        final Activity activity = context instanceof Activity ? (Activity) context : lastActivity.get();
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        final boolean keepOn = !statuses.isEmpty();
        activity.runOnUiThread(() -> {
            if (keepOn) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }
}
