/*
 * Resolves the app's distribution channel once and maps channel ids to display entries. The single
 * instance is built eagerly when the class loads. Its constructor first reads the channel_id
 * manifest meta-data into channelId, then fills a SparseArray of ChannelObj entries, and only
 * after that table exists looks up the current id to pass its name to StatisticsUtils. The getters
 * read channelId and the same table, falling back to the raw id or a zero resource when the id has
 * no entry.
 */
package com.ralnebex.lovestar.channel;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.lovestar.utils.DebugLog;
import com.ralnebex.lovestar.utils.statistics.StatisticsUtils;

public class AndroidChannel {
	/**
	 * Also the default handed to the manifest lookup, so a missing channel_id key yields 10.
	 */
	public  static final int CHANNEL               = 10;
	private static final int SINA_CHANNEL          = 74;
	private static final boolean VALUE_FROM_ANDROID_MANIFEST =true;
	private static AndroidChannel INSTANCE=new AndroidChannel();

	private final SparseArray<ChannelObj> objects=new SparseArray<ChannelObj>();

	private int channelId;

	private AndroidChannel() {
		if (VALUE_FROM_ANDROID_MANIFEST) {
			try {
				ApplicationInfo manifestInfo = ContextUtils.getSharedContext()
						.getPackageManager()
						.getApplicationInfo(ContextUtils.getSharedContext().getPackageName(), PackageManager.GET_META_DATA);
				Bundle sdcMetaData = manifestInfo.metaData;
				// Any exception here, such as absent meta-data or a non-numeric value, is caught
				// and leaves channelId at its field default of 0, which has no table entry.
				channelId = Integer.parseInt(sdcMetaData.getString("channel_id", "" + CHANNEL));
			} catch (Exception e) {
				DebugLog.w(Log.getStackTraceString(e));
				Logger.log(e);
			}
		}

		add(CHANNEL, "官网");

		add(11, "腾讯应用宝");
		add(12, "豌豆荚");
		add(13, "百度手机助手");
		add(14, "360手机助手");

		add(20, "vivo应用市场");
		add(21, "OPPO应用市场");
		add(22, "华为知慧云");
		add(23, "小米应用商店");
		add(24, "魅族应用市场");

		// Runs after every add() so the lookup can find the entry; an unregistered id skips the
		// statistics call.
		if(objects!=null&&objects.get(getChannelId())!=null){
			StatisticsUtils.get().setChannel(objects.get(getChannelId()).getName());
		}
	}

	public static AndroidChannel getInstance(){
		if (INSTANCE==null){
			INSTANCE = new AndroidChannel();
		}
		return INSTANCE;
	}


	public int getChannelId() {
		return channelId;
	}

	public int getChannelLogoResource() {
		ChannelObj obj = objects.get(getChannelId(), null);
		// Every entry registered in the constructor goes through the two-argument add, so this
		// returns 0 for all of them.
		return obj==null ? 0 : obj.getLogoResource();
	}

	public String getChannelName(){
		if(objects!=null&&objects.get(getChannelId())!=null){
			return objects.get(getChannelId()).getName();
		} else{
			// An unregistered id, e.g. 0 after a failed manifest read, is shown as its decimal
			// text "0".
			return String.valueOf(getChannelId());
		}
	}


	private void add(final int id, final String name, final int logoResource, final int startupLogoResource) {
		ChannelObj obj = new ChannelObj(id, name, logoResource, startupLogoResource);
		// Keyed by id, so adding the same id twice keeps only the later entry.
		objects.put(obj.getId(), obj);
	}

	private void add(final int id, final String name) {
		add(id, name, 0, 0);
	}

}
