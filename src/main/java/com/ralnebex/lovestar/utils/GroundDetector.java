/*
 * Counts the activities between onActivityStarted and onActivityStopped for one registered
 * Application and tells every listener when that count goes from 0 to 1 (foreground) or from 1 to
 * 0 (background). Counting begins only once setApplication has registered the callbacks. Listeners
 * sit in a copy-on-write list, so adding or removing one during a notification does not disturb
 * the loop in progress.
 */
package com.ralnebex.lovestar.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells when the app as a whole comes to the foreground (its first activity starts) and when it
 * goes to the background (its last started activity stops).
 */
public final class GroundDetector implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onEnteredForeground();

        void onEnteredBackground();
    }

    private static final GroundDetector INSTANCE = new GroundDetector();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private Application application;
    private int startedActivities;

    public static GroundDetector get() {
        return INSTANCE;
    }

    /**
     * Does nothing for null or for the same application; otherwise moves the callbacks from the
     * old application to the new one so events are not counted twice.
     */
    public synchronized void setApplication(Application app) {
        if (application == app || app == null) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    /**
     * A listener already added is not added a second time.
     */
    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        // Fires only on the first start; when one screen replaces another, the new activity starts
        // before the old one stops, so the count stays above zero and nothing fires.
        if (startedActivities == 1) {
            for (Listener listener : listeners) {
                listener.onEnteredForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop with no counted start, such as one for an activity started before registration,
        // is ignored so the count never goes negative.
        if (startedActivities == 0) {
            return;
        }
        startedActivities--;
        if (startedActivities == 0) {
            for (Listener listener : listeners) {
                listener.onEnteredBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
