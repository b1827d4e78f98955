/*
 * Runs multi-select mode in the chat screen. onMore switches the adapter and every listed message
 * to MORE_MESSAGES and shows a bottom operations bar; checkEmptySelected feeds that bar the live
 * selection count; onCancelMore restores DEFAULT and clears every selection. onDeleted snapshots
 * the selected messages into deleteList, then a group owner picks local or supervisor deletion
 * from a popup answered by onPopListItemClick, while anyone else confirms in a dialog that deletes
 * locally. Both delete paths end with setCancelCheckMode on the activity.
 */
package com.ralnebex.lovestar.chat.popmenu;

import android.view.View;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatActivity;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.ChattingAdapter;
import com.ralnebex.lovestar.chat.MessageOperations;
import com.ralnebex.lovestar.chat.MessageOperationsInputBar;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.alertdialog.ShanLiaoAlertDialogOKCancelWithTitle;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogClickListener;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogItem;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogMenu;
import com.ralnebex.lovestar.widget.listdialog.PopListItemType;

import java.util.ArrayList;
import java.util.List;

public final class MessageMoreOperations implements IMessageMoreOperation, PopListDialogClickListener {
	private final ChatActivity chatWindow;
	private final ChattingAdapter chatAdapter;
	/**
	 * Created lazily by onMore and reused afterwards; stays null until then.
	 */
	private MessageOperationsInputBar messageOperationsInputBar;
	/**
	 * Built once on first use with this object as its item listener.
	 */
	private PopListDialogMenu deletePopup;
	
	/**
	 * Row ids given to the delete popup and matched back in onPopListItemClick, so the two must
	 * differ.
	 */
	private static final int DELETE_LOCAL = 21;
	private static final int DELETE_BY_SUPERVISOR = 22;
	/**
	 * Snapshot of the messages selected when onDeleted last ran; both the popup and the dialog
	 * read it later.
	 */
	List<ChatMessage> deleteList;

	public MessageMoreOperations(ChatActivity chatWindow, ChattingAdapter chatAdapter) {
		this.chatWindow = chatWindow;
		this.chatAdapter = chatAdapter;
	}

	public void onDeleted() {

		// A fresh list on each call, so a previous delete's messages never carry over.
		deleteList = new ArrayList<>();

		for (int i = 0; i < chatAdapter.getCount(); i++) {
			ChatMessage message = chatAdapter.getItem(i).getMessage();
			if (message.isMessageSelected()) {
				deleteList.add(message);
			}
		}

		// With nothing selected, no popup or dialog is shown.
		if (deleteList.size() > 0) {

			// The activity decides who gets the supervisor option; only those callers see the
			// two-choice popup.
			if (chatWindow.checkGroupOwner()) {
				showDeletePop();
			} else {
				final ShanLiaoAlertDialogOKCancelWithTitle deleteDialog = new ShanLiaoAlertDialogOKCancelWithTitle(chatWindow);
				deleteDialog.setMessageRes(R.string.confirm_to_delete_message);
				deleteDialog.setTitle(chatWindow.getString(R.string.dialog_title_msg_operation_delete_msg));
				deleteDialog.getPositiveButton().setText(R.string.delete);
				deleteDialog.setOnClickPositiveButtonListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// Deletes in adapter order, the same order the selection scan found them.
						for (ChatMessage message : deleteList) {
							chatWindow.deleteMessage(0, message);
						}
						chatWindow.setCancelCheckMode();
					}
				});
				deleteDialog.show();
			}
		}
	}

	public void showDeletePop() {
		if (deletePopup == null) {
			deletePopup = new PopListDialogMenu(chatWindow);
			deletePopup.setItemListener(this);
		}
		// Items are cleared before re-adding, so repeated calls keep exactly two rows instead of
		// accumulating them.
		deletePopup.removeAllItem();
		deletePopup.addItem(PopListItemType.NORMAL,
				chatWindow.getString(R.string.activity_groupchat_serverdelete_cancel), DELETE_LOCAL);
		deletePopup.addItem(PopListItemType.NORMAL, chatWindow.getString(R.string.activity_groupchat_serverdelete_ok),
				DELETE_BY_SUPERVISOR);
		deletePopup.show();
	}

	public MessageOperations getMessageOperations() {
		// Falls back to DEFAULT when no adapter was passed to the constructor.
		if (chatAdapter != null) {
			return chatAdapter.getMessageOperations();
		}
		return MessageOperations.DEFAULT;
	}

	/**
	 * The bar is only hidden, not removed, so a later onMore shows the same view again.
	 */
	public void onCancelMore() {
		if (chatAdapter != null) {
			chatAdapter.setMessageOperations(MessageOperations.DEFAULT);
			for (int i = 0; i < chatAdapter.getCount(); i++) {
				ChatMessage message = chatAdapter.getItem(i).getMessage();
				message.setMessageOperations(MessageOperations.DEFAULT);
				message.setMessageSelected(false);
			}
			// Redraws the list so selection marks disappear together with the mode change.
			chatAdapter.notifyDataSetChanged();
		}
		if (messageOperationsInputBar != null) {
			ViewUtils.setViewHide(messageOperationsInputBar);
		}
	}

	public void onMore() {
		if (chatAdapter != null) {
			chatAdapter.setMessageOperations(MessageOperations.MORE_MESSAGES);
			for (int i = 0; i < chatAdapter.getCount(); i++) {
				ChatMessage message = chatAdapter.getItem(i).getMessage();
				message.setMessageOperations(MessageOperations.MORE_MESSAGES);
			}
			chatAdapter.notifyDataSetChanged();
		}

		// The bar fills the parent and is aligned to its bottom, then added to the activity's root
		// layout once.
		if (messageOperationsInputBar == null) {
			messageOperationsInputBar = new MessageOperationsInputBar(chatWindow, this);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			messageOperationsInputBar.setLayoutParams(lp);
			chatWindow.getRoot().addView(messageOperationsInputBar);
		}
		// Always starts the bar with these fixed arguments; checkEmptySelected later replaces them
		// with the live count.
		messageOperationsInputBar.setCheckSelectStatus(false, 1);
		ViewUtils.setViewShow(messageOperationsInputBar);
	}

	/**
	 * Expects onMore to have created the bar first. Three selected messages give (false, 3); none
	 * give (true, 0).
	 */
	public void checkEmptySelected() {
		if (chatAdapter != null) {
			int selectedCount = 0;
			boolean isEmptySelect = false;
			for (int i = 0; i < chatAdapter.getCount(); i++) {
				ChatMessage message = chatAdapter.getItem(i).getMessage();
				if (message.isMessageSelected()) {
					selectedCount++;
				}
			}
			if (selectedCount == 0) {
				isEmptySelect = true;
			}
			messageOperationsInputBar.setCheckSelectStatus(isEmptySelect, selectedCount);
		}
	}

	@Override
	public void onPopListItemClick(int itemId, PopListDialogItem item, int position) {
		// Any other id is ignored and leaves check mode on.
		if (itemId == DELETE_LOCAL) {
			for (ChatMessage message : deleteList) {
				chatWindow.deleteMessage(0, message);
			}
			chatWindow.setCancelCheckMode();
		} else if (itemId == DELETE_BY_SUPERVISOR) {
			for (ChatMessage message : deleteList) {
				chatWindow.deleteMessageBySupervisor(0, message);
			}
			chatWindow.setCancelCheckMode();
		}
	}

}
