/*
 * Collects long-press menu entries in insertion order and turns them into a new icon-row popup
 * list dialog, tagging each row with the entry's id.
 */
package com.ralnebex.lovestar.chat.popmenu;

import android.content.Context;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogMenu;
import com.ralnebex.lovestar.widget.listdialog.PopListItemType;

import java.util.ArrayList;
import java.util.List;

public final class ChatRowPopupMenuFactory {

	private final List<MsgLongClickMenuType> items;
	
	public ChatRowPopupMenuFactory(){
		this.items = new ArrayList<MsgLongClickMenuType>();
	}
	
	public void addTextItem(MsgLongClickMenuType item){
		// No duplicate check, so adding the same type twice yields two rows.
		items.add(item);
	}
	
	/**
	 * Creates a new dialog on every call, so entries added afterwards appear only in dialogs built
	 * later.
	 */
	public PopListDialogMenu getInstance(Context context){
		final PopListDialogMenu popupMenu = new PopListDialogMenu(context);
		popupMenu.removeAllItem();
		for(MsgLongClickMenuType item : items){
			popupMenu.addItem(PopListItemType.HAVE_ICON, item.getIconResId(), item.getMenuStr(), item.getId());
		}
		return popupMenu;
	}
	
	public static int getPopupMenuViewTagId(){
		return R.id.popupmenu_chatrow_view;
	}
	
}
