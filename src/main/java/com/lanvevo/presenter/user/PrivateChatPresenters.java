/*
 * Builds and holds the presenters for one private chat with a single user. The constructor first
 * creates one PrivateChatContext carrying the user id, job queue, message box, sending permissions
 * and self-destruct settings. It then passes that context to five presenters so they share the
 * same state, while the chat bot presenter receives only the view. getViewPresenters returns all
 * six presenters together in one array.
 */
package com.lanvevo.presenter.user;

import com.lanvevo.chat.model.ChatMessageBox;
import com.lanvevo.core.JobQueue;
import com.lanvevo.core.ViewPresenter;
import com.lanvevo.presenter.ChatBotPresenter;
import com.lanvevo.view.def.user.PrivateChatPresenterViewDef;

public class PrivateChatPresenters {

    private PrivateChatStatusPresenter privateChatStatusPresenter;
    private PrivateChatMessagePresenter privateChatMessagePresenter;
    private PrivateChatContext privateChatContext;
    private PrivateChatBurnReadPresenter privateChatBurnReadPresenter;
    private PrivateChatAddToContactPresenter privateChatAddToContactPresenter;
    private PrivateChatMessageSearchPresenter privateChatMessageSearchPresenter;
    private ChatBotPresenter botPresenter;


    public PrivateChatPresenters(long userId, JobQueue jobQueue, PrivateChatPresenterViewDef view) {
        // The context has to exist before the presenters below are built, since they receive it
        // and some read its message box and user id in their constructors.
        createPrivateChatContext(userId, jobQueue);
        privateChatMessagePresenter = new PrivateChatMessagePresenter(view, privateChatContext);
        privateChatStatusPresenter = new PrivateChatStatusPresenter(view, privateChatContext);
        privateChatBurnReadPresenter = new PrivateChatBurnReadPresenter(view, privateChatContext);
        privateChatMessageSearchPresenter = new PrivateChatMessageSearchPresenter(view, privateChatContext);
        privateChatAddToContactPresenter = new PrivateChatAddToContactPresenter(view, privateChatContext);
        botPresenter = new ChatBotPresenter(view);
    }

    /**
     * Creates the context lazily, only once; later calls return the existing instance and ignore
     * their arguments, so a different userId cannot replace it.
     */
    public PrivateChatContext createPrivateChatContext(long userId, JobQueue jobQueue) {
        if (privateChatContext == null) {
            privateChatContext = new PrivateChatContext(userId, jobQueue);
        }
        return privateChatContext;
    }

    public ChatBotPresenter getChatBotPresenter() {
        return botPresenter;
    }

    public PrivateChatAddToContactPresenter getPrivateChatAddToContactPresenter() {
        return privateChatAddToContactPresenter;
    }

    public PrivateChatBurnReadPresenter getPrivateChatBurnReadPresenter() {
        return privateChatBurnReadPresenter;
    }

    public PrivateChatContext getPrivateChatContext() {
        return privateChatContext;
    }

    public PrivateChatMessagePresenter getPrivateChatMessagePresenter() {
        return privateChatMessagePresenter;
    }

    public PrivateChatMessageSearchPresenter getPrivateChatMessageSearchPresenter() {
        return privateChatMessageSearchPresenter;
    }

    public PrivateChatStatusPresenter getPrivateChatStatusPresenter() {
        return privateChatStatusPresenter;
    }

    /**
     * Returns a new array on each call, always in this order: status, message, burn-read, search,
     * add-to-contact, bot.
     */
    public ViewPresenter[] getViewPresenters() {
        return new ViewPresenter[]{privateChatStatusPresenter, privateChatMessagePresenter, privateChatBurnReadPresenter, privateChatMessageSearchPresenter, privateChatAddToContactPresenter, botPresenter};
    }


    /**
     * Both flags start as false, so sending is enabled until either one is set.
     */
    public static class SendingPermissions {

        private boolean accountClosed;
        private boolean isInMyBlackList;

        public boolean isAccountClosed() {
            return accountClosed;
        }
        public void setAccountClosed(boolean accountClosed) {
            this.accountClosed = accountClosed;
        }

        /**
         * Sending needs both flags to be false; for example, an open account with the user in my
         * black list gives false.
         */
        public boolean isEnableSendMessage() {
            return !isInMyBlackList && !accountClosed;
        }

        public boolean isInMyBlackList() {
            return isInMyBlackList;
        }
        public void setInMyBlackList(boolean inMyBlackList) {
            isInMyBlackList = inMyBlackList;
        }

    }

    /**
     * One instance is shared by reference among the presenters built above, so a setter called
     * through any of them is seen by all the others.
     */
    public static class PrivateChatContext {
        private long userId;
        private JobQueue jobQueue;
        private SendingPermissions sendingPermissions;

        /**
         * Created together with the context, so every presenter that asks for it gets the same
         * message box.
         */
        private ChatMessageBox messageBox = new ChatMessageBox();


        /**
         * The self-destruct values stay at 0 and false until they are set; no unit is fixed in
         * this class.
         */
        private int messageSelfDestructTime;
        private int systemMessageSelfDestructTime;
        private boolean isSelfDestructEnable;

        public PrivateChatContext(long userId, JobQueue jobQueue) {
            this.userId = userId;
            this.jobQueue = jobQueue;
            this.sendingPermissions = new SendingPermissions();
        }

        public JobQueue getJobQueue() {
            return jobQueue;
        }

        public ChatMessageBox getMessageBox() {
            return messageBox;
        }

        public int getMessageSelfDestructTime() {
            return messageSelfDestructTime;
        }
        public void setMessageSelfDestructTime(int messageSelfDestructTime) {
            this.messageSelfDestructTime = messageSelfDestructTime;
        }

        public SendingPermissions getSendingPermissions() {
            return sendingPermissions;
        }

        public int getSystemMessageSelfDestructTime() {
            return systemMessageSelfDestructTime;
        }
        public void setSystemMessageSelfDestructTime(int systemMessageSelfDestructTime) {
            this.systemMessageSelfDestructTime = systemMessageSelfDestructTime;
        }

        public long getUserId() {
            return userId;
        }

        public boolean isSelfDestructEnable() {
            return isSelfDestructEnable;
        }
        public void setIsSelfDestructEnable(boolean selfDestructEnable) {
            isSelfDestructEnable = selfDestructEnable;
        }

    }

}
