// Stands in for GrowingIO's VdsAgent (analytics auto-track hooks injected by its build plugin):
// every hook is a no-op; the app's own code already did the real work before each call.
package com.growingio.android.sdk.autoburry;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

/**
 * Every hook returns at once and ignores its arguments, so no click, dialog, toast, notification
 * or page event is recorded, unlike GrowingIO's VdsAgent, which collects them for its analytics.
 */
public final class VdsAgent {
    private VdsAgent() {}

    public static void onSetViewVisibility(View view, int visibility) {}
    public static void onClick(Object listener, View view) {}
    public static void lambdaOnClick(View view) {}
    public static void showDialog(Dialog dialog) {}
    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {}
    public static void showAtLocation(PopupWindow window, View parent, int gravity, int x, int y) {}
    public static void onNotify(NotificationManager manager, int id, Notification notification) {}
    public static void showToast(Toast toast) {}
    public static void onServiceStartCommand(Service service, Intent intent, int flags, int startId) {}
    public static void showAsDropDown(PopupWindow window, View anchor, int xoff, int yoff) {}
    public static void onPendingIntentGetActivityShortBefore(Context context, int requestCode, Intent intent, int flags) {}
    public static void onPendingIntentGetActivityShortAfter(Context context, int requestCode, Intent intent, int flags, PendingIntent pendingIntent) {}
    public static void onPendingIntentGetBroadcastBefore(Context context, int requestCode, Intent intent, int flags) {}
    public static void onPendingIntentGetBroadcastAfter(Context context, int requestCode, Intent intent, int flags, PendingIntent pendingIntent) {}
    public static void onCheckedChanged(Object listener, CompoundButton button, boolean checked) {}
    public static void onStopTrackingTouch(Object listener, SeekBar seekBar) {}
    public static void onNewIntent(Object activity, Intent intent) {}
    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {}
    public static void lambdaOnItemClick(AdapterView<?> parent, View view, int position, long id) {}
    public static void onFocusChange(Object listener, View view, boolean hasFocus) {}
    public static void onLocationChanged(Object listener, Location location) {}
    public static void onXiaoMiMessageClick(Object receiver, Context context, Object message) {}
    public static void onXiaoMiMessageArrived(Object receiver, Context context, Object message) {}
}
