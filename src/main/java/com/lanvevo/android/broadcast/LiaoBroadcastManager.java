/*
 * Keeps a process-wide list of receiver and filter registrations, and delivers intents to them on
 * the main thread. A send matches the intent against every filter under the list's lock and copies
 * the matches into a new list. It then posts one task that calls each matched receiver in turn, so
 * the send returns before any receiver runs. Registering and unregistering may happen on any
 * thread, because every access to the list is synchronized on it.
 */
package com.lanvevo.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.lanvevo.android.cache.ContextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * In-process broadcasts, delivered on the main thread. A plain broadcast reaches the matching
 * receivers in registration order; an ordered one reaches them by their filter's priority,
 * highest first (registration order among equal priorities), until one sets "liaoAbortBroadcast".
 */
public class LiaoBroadcastManager {

    /**
     * Pairs a receiver with one filter. Delivery checks for this object, not for the receiver, so
     * registering the same receiver twice gives two entries and two deliveries.
     */
    private static final class Registration {
        final BroadcastReceiver receiver;
        final IntentFilter filter;

        Registration(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    private static final LiaoBroadcastManager INSTANCE = new LiaoBroadcastManager();

    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static LiaoBroadcastManager getInstance() {
        return INSTANCE;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (registrations) {
            registrations.add(new Registration(receiver, filter));
        }
    }

    /**
     * Removes every registration of the receiver, compared by identity. Walking backwards keeps
     * the indices still to be visited valid while entries are removed.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (registrations) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                if (registrations.get(i).receiver == receiver) {
                    registrations.remove(i);
                }
            }
        }
    }

    /** Returns whether any receiver matched. */
    public boolean sendBroadcast(Intent intent) {
        return deliver(intent, matching(intent), false);
    }

    public boolean sendOrderedBroadcast(Intent intent) {
        List<Registration> targets = matching(intent);
        // A stable sort keeps registration order among equal priorities.
        Collections.sort(targets, (a, b) -> Integer.compare(b.filter.getPriority(), a.filter.getPriority()));
        return deliver(intent, targets, true);
    }

    /**
     * Returns a new list, so the sort in sendOrderedBroadcast never reorders registrations. With a
     * shared context, the type is resolved through its ContentResolver; without one, only the
     * intent's explicit type is matched. A negative match result means no match.
     */
    private List<Registration> matching(Intent intent) {
        Context context = ContextUtils.getSharedContext();
        List<Registration> targets = new ArrayList<>();
        synchronized (registrations) {
            for (Registration registration : registrations) {
                int match = registration.filter.match(intent.getAction(),
                        context == null ? intent.getType() : intent.resolveTypeIfNeeded(context.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "LiaoBroadcastManager");
                if (match >= 0) {
                    targets.add(registration);
                }
            }
        }
        return targets;
    }

    /**
     * The result is known before any receiver runs, because delivery is posted to the main looper
     * and happens later, even when the send is made on the main thread.
     */
    private boolean deliver(final Intent intent, final List<Registration> targets, final boolean ordered) {
        if (targets.isEmpty()) {
            return false;
        }
        mainHandler.post(() -> {
            Context context = ContextUtils.getSharedContext();
            for (Registration registration : targets) {
                boolean stillRegistered;
                synchronized (registrations) {
                    // A receiver unregistered between the send and this task is skipped.
                    stillRegistered = registrations.contains(registration);
                }
                if (stillRegistered) {
                    // Every receiver gets the same Intent object, so an extra set by one receiver
                    // is seen by the receivers after it.
                    registration.receiver.onReceive(context, intent);
                    // A receiver of an ordered broadcast stops the later ones by setting this extra.
                    if (ordered && intent.getBooleanExtra("liaoAbortBroadcast", false)) {
                        break;
                    }
                }
            }
        });
        return true;
    }
}
