package com.ralnebex.lovestar.service.keeplive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.lovestar.service.MessageService;

/**
 * Keeps the message service running and tells whether the system may start the app by itself
 * ("self start", which some phone makers switch off per app). The system restarting the sticky
 * message service (a start without intent) shows that self start is on.
 */
public final class SelfStartUpManager {

    private static final String PREFERENCES = "self_start_up";
    private static final String KEY_SELF_STARTED = "self_started";
    private static final long KEEP_ALIVE_INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
    private static final String ACCOUNT_NAME = "LoveStar";

    private static final SelfStartUpManager INSTANCE = new SelfStartUpManager();

    public static SelfStartUpManager get() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return ContextUtils.getSharedContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Restarts the message service every quarter of an hour should the system have stopped it. */
    public void startKeepServiceAlive(Service service) {
        AlarmManager alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(service, MessageService.class);
        PendingIntent pending = PendingIntent.getService(service, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + KEEP_ALIVE_INTERVAL, KEEP_ALIVE_INTERVAL, pending);
    }

    /** Called on each start of the message service with its start intent. */
    public void onStartCommand(Intent intent) {
        if (intent == null) {
            preferences().edit().putBoolean(KEY_SELF_STARTED, true).apply();
        }
    }

    public boolean isTurnonSelfStart() {
        return preferences().getBoolean(KEY_SELF_STARTED, false);
    }

    /** Forgets that self start was seen (the user opened the self-start guide). */
    public void reset() {
        preferences().edit().putBoolean(KEY_SELF_STARTED, false).apply();
    }

    /**
     * Adds the app's own account, which lets the system's account sync wake the app, when an
     * authenticator for the app's account type is installed.
     */
    public void createAndroidAccount() {
        Context context = ContextUtils.getSharedContext();
        AccountManager accountManager = AccountManager.get(context);
        String type = context.getPackageName();
        boolean hasAuthenticator = false;
        for (AuthenticatorDescription description : accountManager.getAuthenticatorTypes()) {
            if (type.equals(description.type)) {
                hasAuthenticator = true;
                break;
            }
        }
        if (hasAuthenticator && accountManager.getAccountsByType(type).length == 0) {
            accountManager.addAccountExplicitly(new Account(ACCOUNT_NAME, type), null, null);
        }
    }
}
