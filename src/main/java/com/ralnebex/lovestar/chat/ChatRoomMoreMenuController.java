/*
 * Builds a popup list menu anchored to a view on a chat screen and turns item clicks into calls on
 * the owning ChatActivity. The menu is filled once, in the constructor, so which items appear
 * depends on the activity type, getUserId_2() and the binding type at that moment. The controller
 * registers itself as both the click listener and the dimmed-dismiss listener, and show() only
 * opens the menu that was already built.
 */
package com.ralnebex.lovestar.chat;

import android.view.View;

import com.ralnebex.inno.lovestar.client.api.common.model.user.BindingType;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogClickListener;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogDismissListener;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogItem;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogMenu;
import com.ralnebex.lovestar.widget.listdialog.PopListItemType;

public class ChatRoomMoreMenuController implements PopListDialogClickListener, PopListDialogDismissListener {
    private PopListDialogMenu moreMenu;
    private ChatActivity activity;

    /**
     * These constants are passed to addItem as each entry's identification and are also the cases
     * that onPopListItemClick matches.
     */
    private static final int ITEM_CHAT_FILE = 0;
    private static final int ITEM_CHAT_HISTORY = 3;
    private static final int ITEM_CHAT_DETAIL = 4;
    private static final int ITEM_CHAT_LETTER = 11;
    private static final int ITEM_CHAT_REPORT = 12;
    private static final int ITEM_CLEAR_ALL_MSG = 10;

    ChatRoomMoreMenuController(ChatActivity activity, View anchorView) {
        this.activity = activity;
        initPopMenu(activity, anchorView);
    }

    private void initPopMenu(ChatActivity ctx, View anchorView) {
        moreMenu = new PopListDialogMenu(ctx, anchorView);
        // The width is 186 dip, converted to pixels by ViewUtils.dip2px.
        moreMenu.setDialogWidth(ViewUtils.dip2px(186.0F));
        // Clears any existing items first, so the list holds only what this method adds.
        moreMenu.removeAllItem();

        // The love-letter entry goes first, and only for a PersonalChatActivity whose
        // getUserId_2() is not 1.
        if (ctx instanceof PersonalChatActivity && ctx.getUserId_2() != 1) {
            moreMenu.addItem(PopListItemType.NORMAL, ctx.getString(R.string.love_letter_title_my_love_letter), ITEM_CHAT_LETTER);
        }
        moreMenu.addItem(PopListItemType.NORMAL, ctx.getString(R.string.chat_file), ITEM_CHAT_FILE);
        moreMenu.addItem(PopListItemType.NORMAL, ctx.getString(R.string.search_message), ITEM_CHAT_HISTORY);
        moreMenu.addItem(PopListItemType.NORMAL, ctx.getString(R.string.dialog_title_setting_clear_msg), ITEM_CLEAR_ALL_MSG);

        // only personalChat have report option
        if (ctx instanceof PersonalChatActivity && ctx.getUserId_2() != 1) {
            // The report entry also requires the current binding type to have the same getValue()
            // as PAIRING.
            if (MeFacade.INSTANCE.getBindingType().getValue() == BindingType.PAIRING.getValue()) {
                // add report item
                moreMenu.addItem(PopListItemType.NORMAL, ctx.getString(R.string.single_report), ITEM_CHAT_REPORT);
            }
        }

        moreMenu.setItemListener(this);
        moreMenu.setDimDismissListener(this);
    }

    /**
     * Does nothing when the menu is missing or already showing, so repeated calls do not open it
     * twice.
     */
    public void show() {
        if (moreMenu != null && !moreMenu.isShowing()) {
            moreMenu.show();
        }
    }

    @Override
    public void onDialogDismiss() {

    }

    /**
     * Returns false when the activity is null or is any ChatActivity other than a
     * PersonalChatActivity.
     */
    private boolean isPersonalChat() {
        return activity != null && (activity instanceof PersonalChatActivity);
    }

    @Override
    public void onPopListItemClick(int position, PopListDialogItem item, int identification) {
        ChatActivity ctx = this.activity;
        // Without an owning activity there is nothing to call, so the click is ignored.
        if (ctx == null) {
            return;
        }

        // Dispatches on the position argument; a value that matches no constant falls through the
        // switch and does nothing.
        switch (position) {
            case ITEM_CHAT_FILE: {
                ctx.gotoChatFileActivity();
                break;
            }
            case ITEM_CHAT_HISTORY: {
                ctx.searchMessage();
                break;
            }
            case ITEM_CLEAR_ALL_MSG: {
                clearChatMsg();
                break;
            }
            case ITEM_CHAT_LETTER: {
                ctx.openMyLoveLetterActivity();
                break;
            }
            case ITEM_CHAT_REPORT: {
                ctx.openReportDialog();
                break;
            }
            case ITEM_CHAT_DETAIL: {
                ctx.openDetailActivity();
                break;
            }
        }
    }

    private void clearChatMsg() {
        // Clearing is delegated to PersonalChatActivity, so this does nothing for any other
        // activity type.
        if (this.isPersonalChat()) {
            PersonalChatActivity pv = (PersonalChatActivity) this.activity;
            pv.onClickClearMessagesButton();
        }
    }
}
