/*
 * Singleton that asks LocationManager for a single fix from both GPS and network providers, with a
 * 15-second timeout, and broadcasts the outcome to weakly held observers. The first fix cancels
 * the timer, saves the coordinates through Env.saveLocation and unregisters the listener. If no
 * fix arrives in time, the last saved location is sent if valid, or null otherwise. The listener
 * and the timer both post to handler_2, so observer callbacks run on that handler's thread.
 * Observer lists are rebuilt rather than changed in place, and cleared references are pruned on
 * add and remove.
 */
package com.lanvevo.android.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.model.LocationModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocationUtils {

	private LocationManager loc;
	private Timer m_timer;
	private ConnectivityManager cm;
	/**
	 * 15000 ms before a request reports a timeout.
	 */
	private final static int TIME_OUT = 1000 * 15;
	/**
	 * Listener of the request in progress; replaced by each new request.
	 */
	private LocationListener tempListener;
	private static LocationUtils sharedLocationUtils = null;
	/**
	 * Static, and swapped for a new list on every add or remove, so a broadcast loop iterates a
	 * list that is not altered under it.
	 */
	private static List<WeakReference<LocationUtilsCallback>> m_List = new ArrayList<WeakReference<LocationUtilsCallback>>();

	private final static int HANDLER_ONGPSSTATUSCHANGE = 256;
	private final static int HANDLER_ONLOCATIONCHANGE = 512;
	private final static int HANDLER_ONTIMEOUT = 768;
	/**
	 * Created with no looper, so it binds to the looper of the thread that builds this object, and
	 * observer callbacks run there; building it on a thread without a looper throws.
	 */
	private Handler handler_2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LocationModel location = null;
			switch (msg.what) {
			case HANDLER_ONGPSSTATUSCHANGE:
				// Parses the text of obj, so only "true" in any letter case gives true.
				boolean isOpenGps = Boolean.parseBoolean(msg.obj.toString());
				sendGpsStatusToObserver(isOpenGps);
				break;
			case HANDLER_ONLOCATIONCHANGE:
				Location obj = (Location) msg.obj;
				sendLocaionToObserver(obj);
				break;
			case HANDLER_ONTIMEOUT:
				location = Env.loadLocation();
				// A timeout still reports the last saved location when it is valid.
				if ((location == null) || !location.isValidLocation()) {
					sendTimeOutToObserver(null);
				} else {
					sendTimeOutToObserver(location);
				}
				break;
			}
		}
	};

	public LocationUtils() {
		loc = (LocationManager) ContextUtils.getSharedContext().getSystemService(Context.LOCATION_SERVICE);
		cm = (ConnectivityManager) ContextUtils.getSharedContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public synchronized static LocationUtils get() {
		if (sharedLocationUtils == null) {
			sharedLocationUtils = new LocationUtils();
		}
		return sharedLocationUtils;
	}

	public void requestCurrentLocation() {
		System.out.println("request current");
		// Any earlier timer and listener are torn down first, so only one request is active and a
		// repeat call restarts the 15-second window.
		if (m_timer != null) {
			m_timer.cancel();
			m_timer = null;
		}

		if (tempListener != null) {
			loc.removeUpdates(tempListener);
			tempListener = null;
		}

		tempListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				VdsAgent.onLocationChanged(this, location);
				System.out.println("One Time Location Change:" + location.getProvider());
				if (m_timer != null) {
					m_timer.cancel();
					m_timer = null;
				}
				LocationModel l = new LocationModel();
				l.setLatitude(location.getLatitude());
				l.setLongitude(location.getLongitude());
				// Saved before the observers are told, so a later timeout can report this fix.
				Env.saveLocation(l);
				AvqUtils.handler.send_message(handler_2, location, HANDLER_ONLOCATIONCHANGE);
				// Unregistering after the first fix makes the request one-shot.
				loc.removeUpdates(tempListener);
				tempListener = null;
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
		};
		m_timer = new Timer();
		// Captured copies make the task remove the listener and stop the timer it was created
		// with, even if a newer request has replaced the fields.
		final Timer timer = m_timer;
		final LocationListener listener = tempListener;
		TimerTask task = new TimerTask() {
			public void run() {
				loc.removeUpdates(listener);
				// Cancelling inside the task ends the Timer's thread.
				timer.cancel();
				AvqUtils.handler.send_message(handler_2, 0, HANDLER_ONTIMEOUT);
			}
		};
		m_timer.schedule(task, TIME_OUT);
		// Listening starts only after the timeout is scheduled, with a 1000 ms minimum interval.
		requestLocation(tempListener, 1000);
	}

	public void GotoSettingGps(Activity ac) {
		Intent it = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		ac.startActivityForResult(it, 0);
	}

	/**
	 * True when the GPS provider is enabled, or when the device is online and the network provider
	 * is enabled.
	 */
	public boolean isGpsOpened() {
		if (isOpenGps()) {
			return true;
		} else {
			if (isOnline() && isOpenNetwork()) {
				return true;
			}
		}
		return false;
	}

	public Location getLastKnownLocation() {
		// GPS is tried first and network second; the result is null when neither has a stored fix.
		Location lastKnownLocation = loc.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (lastKnownLocation == null) {
			lastKnownLocation = loc.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		return lastKnownLocation;
	}

	public interface LocationUtilsCallback {
		void onLocationChange(Location newLocation);

		void onTimeOut(LocationModel oldLocation);

		void onGpsStatusChange(boolean isGpsOpen);
	}

	/**
	 * Compares by identity. On a duplicate it returns early without storing the rebuilt list, so
	 * cleared entries are then kept; otherwise the new observer is appended last.
	 */
	public void addObserver(LocationUtilsCallback ob) {
		List<WeakReference<LocationUtilsCallback>> newList = new ArrayList<WeakReference<LocationUtilsCallback>>();
		for (WeakReference<LocationUtilsCallback> ls : m_List) {
			if (isValidWeakReference(ls) == false) {
				continue;
			}
			if (ls.get() == ob) { // 如果已经存在，则不添加
				return;
			}
			newList.add(ls);
		}
		newList.add(new WeakReference<LocationUtilsCallback>(ob));
		this.m_List = newList;
	}

	/**
	 * Drops every entry that refers to ob, along with any cleared references.
	 */
	public void removeOberver(LocationUtilsCallback ob) {
		List<WeakReference<LocationUtilsCallback>> new_List = new ArrayList<WeakReference<LocationUtilsCallback>>();
		for (WeakReference<LocationUtilsCallback> ls : m_List) {
			if (!isValidWeakReference(ls)) {
				continue;
			}
			if (ls.get() != ob) {
				new_List.add(ls);
			}
		}
		m_List = new_List;
	}

	private boolean isValidWeakReference(WeakReference<?> weak) {
		return weak != null && weak.get() != null;
	}

	private boolean isOpenGps() {
		if (loc.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return true;
		}

		return false;
	}

	private boolean isOpenNetwork() {
		if (loc.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			return true;
		}
		return false;
	}

	private boolean isOnline() {
		NetworkInfo networkinfo = cm.getActiveNetworkInfo();
		// No active network info counts as offline, as does a network that is neither connected
		// nor connecting.
		if (networkinfo == null || !networkinfo.isConnectedOrConnecting()) {
			return false;
		}
		return true;
	}

	private void requestLocation(LocationListener listener, int minTime) {
		try {
			// Listens to both providers at once with a 1000 ms interval and no distance filter; if
			// both registrations throw, only the timeout will report.
			loc.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, 0, listener);
		} catch (Exception e) {
		}
		try {
			loc.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, 0, listener);
		} catch (Exception e) {
		}
	}

	/**
	 * Each broadcast skips references cleared by garbage collection and calls the survivors in
	 * list order.
	 */
	private void sendGpsStatusToObserver(boolean isOpenGps) {
		for (WeakReference<LocationUtilsCallback> ls : m_List) {
			if (!isValidWeakReference(ls)) {
				continue;
			}
			ls.get().onGpsStatusChange(isOpenGps);
		}
	}

	private void sendLocaionToObserver(Location newLocation) {
		for (WeakReference<LocationUtilsCallback> ls : m_List) {
			if (!isValidWeakReference(ls)) {
				continue;
			}
			ls.get().onLocationChange(newLocation);
		}
	}

	private void sendTimeOutToObserver(LocationModel oldLocation) {
		for (WeakReference<LocationUtilsCallback> ls : m_List) {
			if (!isValidWeakReference(ls)) {
				continue;
			}
			ls.get().onTimeOut(oldLocation);
		}
	}

}
