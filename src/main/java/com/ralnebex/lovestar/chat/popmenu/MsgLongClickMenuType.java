/*
 * Fixed set of long-press message menu entries, each pairing a numeric id, an icon resource and a
 * label. ChatRowPopupMenuFactory turns chosen entries into popup rows tagged with the id, and from
 * maps a clicked id back to its entry.
 */
package com.ralnebex.lovestar.chat.popmenu;

import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.lovestar.R;

public enum MsgLongClickMenuType {
	
	/**
	 * Labels are read through the shared context when the enum class first loads, so that context
	 * must already exist, and the text stays fixed afterwards even if resources change. Ids skip 1
	 * and 7.
	 */
	RESEND(0, R.drawable.msg_long_click_resend, ContextUtils.getSharedContext().getString(R.string.resend)),
	COPY(2, R.drawable.msg_long_click_copy, ContextUtils.getSharedContext().getString(R.string.copy)),
	REPLY(3, R.drawable.msg_long_click_reply, ContextUtils.getSharedContext().getString(R.string.reply)),
	DELETE(4, R.drawable.msg_long_click_delete, ContextUtils.getSharedContext().getString(R.string.delete)),
	SAVE(5, R.drawable.msg_long_click_save, ContextUtils.getSharedContext().getString(R.string.save)),
	DOWNLOAD(6, R.drawable.msg_long_click_download, ContextUtils.getSharedContext().getString(R.string.download)),
	REVOKE(8, R.drawable.msg_long_click_revoke, ContextUtils.getSharedContext().getString(R.string.revoke)),
	MORE(9, R.drawable.msg_long_click_more, ContextUtils.getSharedContext().getString(R.string.more)),
	FAVOURITE(10, R.drawable.msg_long_click_favourite, ContextUtils.getSharedContext().getString(R.string.add_custom_sticker)),
	FORWARD_TO_MOMENT(11, R.drawable.msg_long_click_forward, ContextUtils.getSharedContext().getString(R.string.forward_to_moment)),
	PLAY_BY_SPEAKER(12, R.drawable.msg_long_click_speaker_play, ContextUtils.getSharedContext().getString(R.string.menu_speaker_phone)),
	PLAY_BY_EARPIECE(13, R.drawable.msg_long_click_earphone_play, ContextUtils.getSharedContext().getString(R.string.menu_headset));
	
	private final int id;
	private final int iconResId;
	private final String menuStr;
	
	private MsgLongClickMenuType(final int id, final int iconResId, final String menuStr){
		this.id = id;
		this.iconResId = iconResId;
		this.menuStr = menuStr;
	}
	
	/**
	 * Linear scan over all constants; an id with no entry, such as 1 or 7, returns null, so
	 * callers must handle null.
	 */
	public static MsgLongClickMenuType from(int id){
		for(MsgLongClickMenuType e : values()){
			if(e.getId() == id){
				return e;
			}
		}
		return null;
	}

	public int getId() {
		return id;
	}

	public String getMenuStr() {
		return menuStr;
	}

	public int getIconResId() {
		return iconResId;
	}
	
	
}
