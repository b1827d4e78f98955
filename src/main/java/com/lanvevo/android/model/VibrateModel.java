/*
 * Carries the data of one vibration event (room name and id, owner name, target id and nickname,
 * content, portrait, an alternative message, expiry time, a type code, a uuid and a VibrationType)
 * and converts it to and from a JSON string via AvqUtils. encodeToJson writes each field under a
 * KEY_ constant, decodeFromJson reads the same keys back into a new model, and isSame compares two
 * models by their toString text.
 */
package com.lanvevo.android.model;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.utils.TcLog;
import com.ralnebex.inno.lovestar.client.core.model.vibrate.VibrationType;

import java.util.HashMap;
import java.util.Map;

public class VibrateModel {

	/**
	 * Defaults to UNKNOWN; it is stored in JSON as the int from getValue and rebuilt from that int
	 * with VibrationType.Companion.from.
	 */
	private VibrationType m_eVT = VibrationType.UNKNOWN;

	private String roomName;//撩你的房间名
    private long roomid;//撩你的房间id
    private int type;
    private String uuid;
    private String content;
    private String ownername;//撩你的房主名字
    private long targetid;//撩你的目标人ID
    private String targetnickname;//撩你的目标人昵称
    /**
     * Defaults to true; decodeFromJson replaces it with the result of getBoolean on the stored
     * value unless an earlier step has failed.
     */
    private boolean isAppOnForeground = true;//目标人是否在前台
    private String alternativeMessage;
	private String portrait;//撩你的人头像
	private long expiryTime;
	
	/**
	 * Keys shared by encodeToJson and decodeFromJson; KEY_ROOMOWNERNAME carries the ownername
	 * field.
	 */
	private static final String KEY_ROOMNAME = "KEY_ROOMNAME";
	private static final String KEY_ROOMID = "KEY_ROOMID";
	private static final String KEY_TYPE = "KEY_TYPE";
	private static final String KEY_UUID = "KEY_UUID";
	private static final String KEY_VIBRATIONTYPE = "KEY_VIBRATIONTYPE";
	private static final String KEY_CONTENT = "KEY_CONTENT";
	private static final String KEY_ROOMOWNERNAME = "KEY_ROOMOWNERNAME";
	private static final String KEY_TARGETID = "KEY_TARGETID";
	private static final String KEY_TARGETNICKNAME = "KEY_TARGETNICKNAME";
	private static final String KEY_ISAPPONFOREGROUND = "KEY_ISAPPONFOREGROUND";
	private static final String KEY_ALTERNATIVEMESSAGE = "KEY_ALTERNATIVEMESSAGE";
	private static final String KEY_PORTRAIT = "KEY_PORTRAIT";
	private static final String KEY_EXPIRYTIME = "KEY_EXPIRYTIME";

	public VibrationType getVibrationType() {
		return m_eVT;
	}

	public void setVibrationType(VibrationType vt) {
		this.m_eVT = vt;
	}

	public String getRoomName() {
		return roomName;
	}
	
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	
	public long getRoomid() {
		return roomid;
	}

	public void setRoomid(long roomid) {
		this.roomid = roomid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOwnerNickname() {
		return ownername;
	}

	public void setOwnerNickname(String ownername) {
		this.ownername = ownername;
	}

	public long getTargetId() {
		return targetid;
	}

	public void setTargetId(long targetid) {
		this.targetid = targetid;
	}

	public String getTargetNickname() {
		return targetnickname;
	}

	public void setTargetNickname(String targetnickname) {
		this.targetnickname = targetnickname;
	}

	
	public boolean isAppOnForeground() {
		return isAppOnForeground;
	}

	public void setAppOnForeground(boolean isAppOnForeground) {
		this.isAppOnForeground = isAppOnForeground;
	}
	
	public String getAlternativeMessage() {
		return alternativeMessage;
	}

	public void setAlternativeMessage(String alternativeMessage) {
		this.alternativeMessage = alternativeMessage;
	}
	
	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public long getExpiryTime() {
		return expiryTime;
	}

	public void setExpiryTime(long expiryTime) {
		this.expiryTime = expiryTime;
	}

	public String encodeToJson() {
		
		// The long, int and boolean fields go in boxed, and the vibration type as its int value;
		// an exception from the JSON conversion gives null.
		Map<Object,Object> dataMap = new HashMap<Object, Object>();
		dataMap.put(KEY_ROOMID, getRoomid());
		dataMap.put(KEY_ROOMNAME, getRoomName());
		dataMap.put(KEY_TYPE, getType());
		dataMap.put(KEY_UUID, getUuid());
		dataMap.put(KEY_VIBRATIONTYPE, getVibrationType().getValue());
		dataMap.put(KEY_CONTENT, getContent());
		dataMap.put(KEY_ROOMOWNERNAME, getOwnerNickname());
		dataMap.put(KEY_TARGETID, getTargetId());
		dataMap.put(KEY_TARGETNICKNAME, getTargetNickname());
		dataMap.put(KEY_ISAPPONFOREGROUND, isAppOnForeground());
		dataMap.put(KEY_ALTERNATIVEMESSAGE, getAlternativeMessage());
		dataMap.put(KEY_PORTRAIT, getPortrait());
		dataMap.put(KEY_EXPIRYTIME, getExpiryTime());
		try {
			return AvqUtils.json.toStringFromMap(dataMap);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null for a null argument or a failed parse; otherwise returns a model even when
	 * reading fails. The setters run in order inside one try, so an exception (such as a value
	 * that is not a String) is logged as a cast error and skips the rest: a failure on KEY_ROOMID
	 * keeps roomName and uuid and leaves every later field at its default, with vibration type
	 * UNKNOWN and isAppOnForeground true.
	 */
	public static VibrateModel decodeFromJson(String jsonStr) {
		
		if (jsonStr == null) {
			return null;
		}
		Map<Object, Object> dataMap = null;
		try {
			dataMap = AvqUtils.json.parseMapFromJson(jsonStr);
		} catch (Exception e) {
		}
		VibrateModel vibrateModel = null;
		if (dataMap != null) {
			vibrateModel = new VibrateModel();
			try {
				vibrateModel.setRoomName((String) dataMap.get(KEY_ROOMNAME));
				vibrateModel.setUuid((String) dataMap.get(KEY_UUID));
				vibrateModel.setRoomid(AvqUtils.string.getLong((String)dataMap.get(KEY_ROOMID)));
				vibrateModel.setType(AvqUtils.string.getInteger((String) dataMap.get(KEY_TYPE)));
				int vibrationType = AvqUtils.string.getInteger((String) dataMap.get(KEY_VIBRATIONTYPE));
				vibrateModel.setVibrationType(VibrationType.Companion.from(vibrationType));
				vibrateModel.setContent((String) dataMap.get(KEY_CONTENT));
				vibrateModel.setOwnerNickname((String) dataMap.get(KEY_ROOMOWNERNAME));
				vibrateModel.setTargetNickname((String) dataMap.get(KEY_TARGETNICKNAME));
				vibrateModel.setTargetId(AvqUtils.string.getLong((String)dataMap.get(KEY_TARGETID)));
				vibrateModel.setAppOnForeground(AvqUtils.string.getBoolean((String)dataMap.get(KEY_ISAPPONFOREGROUND)));
				vibrateModel.setAlternativeMessage((String) dataMap.get(KEY_ALTERNATIVEMESSAGE));
				vibrateModel.setPortrait((String) dataMap.get(KEY_PORTRAIT));
				vibrateModel.setExpiryTime(AvqUtils.string.getLong((String)dataMap.get(KEY_EXPIRYTIME)));
			} catch (Exception e) {
				TcLog.e("VibrateModel","VibrateModel cast error");
			}
			
		}
		return vibrateModel;
	}

	
	/**
	 * Leaves out the vibration type, and isSame depends on exactly this text.
	 */
	@Override
	public String toString() {
		return "VibrateModel [roomName=" + roomName + ", roomid=" + roomid
				+ ", type=" + type + ", uuid=" + uuid + ", content=" + content
				+ ", ownername=" + ownername + ", targetid=" + targetid
				+ ", targetnickname=" + targetnickname
				+ ", isAppOnForeground=" + isAppOnForeground
				+ ", alternativeMessage=" + alternativeMessage + "], portrait="
				+ portrait + ", expiryTime=" + expiryTime;
	}

	/**
	 * Two models count as the same when their toString output is equal, so models that differ only
	 * in vibration type still match; a null argument, including both being null, gives false.
	 */
	public static boolean isSame(VibrateModel a, VibrateModel b) {

		if (a == null || b == null) {
			return false;
		}
		String strA = a.toString();
		String strB = b.toString();
		if (strA.equals(strB)) {
			return true;
		}

		return false;
	}
}
