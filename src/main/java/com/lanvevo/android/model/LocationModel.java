/*
 * Holds province, city and district names plus coordinates. -1000 marks a coordinate as unset, and
 * isValidLocation rejects it. Name getters turn null into "", and the JSON round trip stores every
 * field as a string.
 */
package com.lanvevo.android.model;

import com.lanvevo.android.cache.AvqUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class LocationModel {
	
	
	private String province;
	private String city;
	private String district;
	/**
	 * -1000 lies outside both ranges, so a new model is invalid until both coordinates are set.
	 */
	private double latitude = -1000;
	private double longitude = -1000;
	
	
	private static final String KEY_PROVINCE = "KEY_PROVINCE";
	private static final String KEY_CITY = "KEY_CITY";
	private static final String KEY_DISTRICT = "KEY_DISTRICT";
	private static final String KEY_LAT = "KEY_LAT";
	private static final String KEY_LNG = "KEY_LNG";
	
	public boolean isValidLocation(){
		// The bounds are inclusive: (90, -180) is valid and (90.1, 0) is not. One unset coordinate
		// makes the whole location invalid.
		return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180;
	}
	
	public String getProvince() {
		if(province == null){
			return "";
		}
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	
	
	public String getCity() {
		if(city == null){
			return "";
		}
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	
	
	public String getDistrict() {
		if(district == null){
			return "";
		}
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	
	
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	
	/**
	 * Currently gives exactly the city name, or "" when none is set.
	 */
	public String getCityDescription(){
		return getCity();
	}
	
	
	public String encodeToJson(){
		Map<Object,Object> params = new HashMap<Object,Object>();
		params.put(KEY_PROVINCE, province == null ? "" : province);
		params.put(KEY_CITY, city == null ? "" : city);
		params.put(KEY_DISTRICT, district == null ? "" : district);
		// Coordinates are written as decimal strings, so an unset -1000 is written as "-1000.0"
		// and read back as -1000, keeping the unset state.
		params.put(KEY_LAT, String.valueOf(latitude));
		params.put(KEY_LNG, String.valueOf(longitude));
		// Null if encoding throws.
		String json = null;
		try {
			json = AvqUtils.json.toStringFromMap(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public static LocationModel decodeFromJson(String json){
		if(json == null){
			return null;
		}
		Map<Object, Object> map = null;
		try {
			map = AvqUtils.json.parseMapFromJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(map == null){
			return null;
		}
		LocationModel model = new LocationModel();
		model.setProvince((String)map.get(KEY_PROVINCE));
		model.setCity((String)map.get(KEY_CITY));
		model.setDistrict((String)map.get(KEY_DISTRICT));
		// A missing key raises NullPointerException and a non-numeric value raises
		// NumberFormatException; neither is caught here. Name values must be Strings or the casts
		// above throw.
		model.setLatitude(Double.parseDouble(map.get(KEY_LAT).toString()));
		model.setLongitude(Double.parseDouble(map.get(KEY_LNG).toString()));
		return model;
		
	}

}
