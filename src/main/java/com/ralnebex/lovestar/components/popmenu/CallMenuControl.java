/*
 * Builds a two-entry pop-list menu that dials or copies the phone number of a chat message;
 * setListener must be called before callMenuShow, because the menu is null until then.
 */
package com.ralnebex.lovestar.components.popmenu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.utils.ClipboardUtil;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogClickListener;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogItem;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogMenu;
import com.ralnebex.lovestar.widget.listdialog.PopListItemType;

public class CallMenuControl {

    private static final int CALL = 1;
    private static final int COPY = 2;

    private PopListDialogMenu callMenu;
    private Context context;

    public CallMenuControl(Context context) {
        this.context = context;
    }

    public void setListener(final ChatMessage message) {
        // A fresh menu is created on each call, so its items and bound message come from the
        // latest call.
        callMenu = new PopListDialogMenu(context);
        callMenu.removeAllItem();
        callMenu.addItem(PopListItemType.NORMAL, context.getString(R.string.call), CALL);
        callMenu.addItem(PopListItemType.NORMAL, context.getString(R.string.copy), COPY);
        callMenu.setItemListener(new PopListDialogClickListener() {
            @Override
            public void onPopListItemClick(int id, PopListDialogItem item, int clickedPosition) {
                // Friend cards take the number from the mobile number object, converted with
                // String.valueOf; other cards use the contact number string.
                String payload = "";
                if (message.getCardType() == ChatMessage.CardType.FRIENDS) {
                    payload = String.valueOf(message.getMobileNumber().getNumber());
                } else {
                    payload = message.getContactNumber();
                }
                switch (id) {
                    case CALL:
                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + payload));
                        context.startActivity(intent);
                        break;
                    case COPY:
                        ClipboardUtil.setClipboardText(context, payload);
                        break;
                }
            }
        });
    }

    public void callMenuShow() {
        callMenu.show();
    }
}
