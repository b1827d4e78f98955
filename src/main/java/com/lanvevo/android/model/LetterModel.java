/*
 * Holds a letter's background music id, background and text colors, a list of page strings and a
 * save flag. encodeToString and decodeFromString map these fields to JSON under five fixed keys.
 * save() stores the whole model through UserDefaultUtils, keyed by the current user's id.
 */
package com.lanvevo.android.model;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 情书数据类,负责情书的服务端Json序列化和反序列化工作.
 */
public final class LetterModel {
	private static final String KEY_SERVER_BACKGROUNDMUSICID = "KEY_SERVER_BACKGROUNDMUSICID";
	private static final String KEY_SERVER_BACKGROUNDCOLOR = "KEY_SERVER_BACKGROUNDCOLOR";
	private static final String KEY_SERVER_TEXTCOLOR = "KEY_SERVER_TEXTCOLOR";
	private static final String KEY_SERVER_PAGELIST = "KEY_SERVER_PAGELIST";
	private static final String KEY_SERVER_ISNEEDSAVE = "KEY_SERVER_ISNEEDSAVE";
	
	
	private int backgroundMusicId;
	private String backgroundColor;
	private String textColor;
	/**
	 * May be null; encodeToString puts whatever reference is held.
	 */
	private List< String>pageList;

	private boolean isNeedSave;
	
	public String encodeToString(){
		final Map< Object,Object> _map = new HashMap< >();
		_map.put(KEY_SERVER_BACKGROUNDMUSICID, getBackgroundMusicId());
		_map.put(KEY_SERVER_BACKGROUNDCOLOR, getBackgroundColor());
		_map.put(KEY_SERVER_TEXTCOLOR, getTextColor());
		_map.put(KEY_SERVER_PAGELIST, getPageList());
		_map.put(KEY_SERVER_ISNEEDSAVE, isNeedSave());
		// Null if encoding throws.
		String json = null;
		try {
			json = AvqUtils.json.toStringFromMap(_map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 是否需要保持情书本地数据
	 * @param isNeedSave
	 */
	public void isNeedSave(boolean isNeedSave){
		this.isNeedSave = isNeedSave;
	}
	
	public boolean isNeedSave(){
		return isNeedSave;
	}

	public static LetterModel decodeFromString(final String json){
		// The result is never null: if the parsed map is null, the returned model keeps its
		// defaults of music id 0, null colors and pages, and false.
		final LetterModel letterModel = new LetterModel();
		try {
			final Map<Object,Object> map = AvqUtils.json.parseMapFromJson(json);
			if(map == null) return letterModel;
			// All reads come before any setter. If the music id is missing, Integer.parseInt(null)
			// throws, the error is logged, and the model keeps every default even when the other
			// keys were present.
			final int backgroundMusicId = Integer.parseInt((String) map.get(KEY_SERVER_BACKGROUNDMUSICID));
			final String backgroundColor = (String) map.get(KEY_SERVER_BACKGROUNDCOLOR);
			final String textColor = (String) map.get(KEY_SERVER_TEXTCOLOR);
			@SuppressWarnings("unchecked")
			final List< String> pageList = (ArrayList< String>) map.get(KEY_SERVER_PAGELIST);
			// Only "true", in any case, yields true.
			boolean isNeedSave = Boolean.parseBoolean((String)map.get(KEY_SERVER_ISNEEDSAVE)); 
			letterModel.setBackgroundColor(backgroundColor);
			letterModel.setBackgroundMusicId(backgroundMusicId);
			letterModel.setPageList(pageList);
			letterModel.setTextColor(textColor);
			letterModel.isNeedSave(isNeedSave);
		}catch (Exception e){
			Logger.log(e);
		}
		return letterModel;
	}
	
	
	public void save(){
		// The storage key is the current user's id converted to a String.
		UserDefaultUtils.saveLoveLetterData(this,""+ Me.get().getUserId());
	}
	
	public int getBackgroundMusicId() {
		return backgroundMusicId;
	}
	
	public String getBackgroundColor() {
		return backgroundColor;
	}
	
	public String getTextColor() {
		return textColor;
	}
	
	public List<String> getPageList() {
		return pageList;
	}
	
	/**
	 * 背景音乐Id
	 * @param backgroundMusicId
	 */
	public void setBackgroundMusicId(int backgroundMusicId) {
		this.backgroundMusicId = backgroundMusicId;
	}
	
	/**
	 * 背景色
	 * @param backgroundColor
	 */
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	/**
	 * 文字颜色
	 * @param textColor
	 */
	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}
	
	/**
	 * 页数模型列表
	 * @param pageList
	 */
	public void setPageList(List<String> pageList) {
		this.pageList = pageList;
	}
	
}
