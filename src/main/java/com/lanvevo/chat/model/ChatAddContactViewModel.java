/*
 * Chat row for an add-contact prompt about a user. It is built on an EmptyMessage instead of a
 * real message. It carries its own timestamp, which also serves as the cursor so ChatMessageBox
 * can place it among real rows, plus a uuid generated when it is built so uuid lookups and removal
 * can find it.
 */
package com.lanvevo.chat.model;

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.NullMessageContent;
import com.ralnebex.inno.lovestar.client.common.facade.DeviceUtilFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser;

public class ChatAddContactViewModel extends ChatMessageViewModel {
    private long dateTimestamp;
    private GeneralUser user;
    private String uuid;

    /**
     * Private, so outside code can only build this row through the timestamp-and-user constructor.
     */
    private ChatAddContactViewModel(LbMessage message) {
        super(message);
    }

    public ChatAddContactViewModel(long timestampInterval, GeneralUser user) {
        this(new EmptyMessage());

        this.dateTimestamp = timestampInterval;
        this.user = user;
        // A fresh uuid from the device facade, so this row never shares the underlying message's
        // uuid.
        this.uuid = DeviceUtilFacade.INSTANCE.getUuidGenerator().getUuid();
    }

    public GeneralUser getContactUser() {
        return user;
    }

    @Override
    public boolean isFromMyself() {
        // Always treated as an incoming row.
        return false;
    }

    @Override
    public MessageContent getContent() {
        // NullMessageContent gives content-type checks a non-null object to inspect.
        return NullMessageContent.INSTANCE;
    }

    @Override
    public int getSelfDestructTime() {
        // A self-destruct time of 0 keeps this row out of BurnTimerTask unless
        // isSystemSelfDestructDisableMessage reports true.
        return 0;
    }

    @Override
    public long getTimestamp() {
        return dateTimestamp;
    }

    @Override
    public long getCursor() {
        // Returns the timestamp, so ordering by cursor places this row at its time.
        return dateTimestamp;
    }

    @Override
    public String getUuid() {
        return uuid;
    }
}
