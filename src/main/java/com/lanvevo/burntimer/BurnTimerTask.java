/*
 * Counts down self-destructing chat messages and reports them once their time is up. Accepted
 * messages go into a shared pending collection. While that collection is non-empty, a 1000 ms
 * repeating timer from DeviceUtilFacade runs doRepeatTimer. Each tick works on a snapshot: it
 * advances each burnable message's displayed time, removes the expired ones under the object lock,
 * stops the timer once nothing is left, and then passes the removed batch to
 * BurnTimerTaskDef.messageNeedToBurn.
 */
package com.lanvevo.burntimer;

import com.lanvevo.chat.model.ChatMessageViewModel;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.common.facade.DeviceUtilFacade;
import com.ralnebex.inno.lovestar.client.core.util.BehindTimerDef;
import com.ralnebex.inno.lovestar.client.core.util.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class BurnTimerTask {

    /**
     * A synchronized collection lets the tick's snapshot copy run alongside adds. The
     * check-then-add in addBurnMessage still relies on the method lock.
     */
    private Collection<ChatMessageViewModel> burnMessageList;
    /**
     * Null whenever no timer is scheduled. startTimerIfNeed and stopTimeIfNeed test it so that
     * only one timer exists at a time.
     */
    private BehindTimerDef timer;

    /**
     * Number of ticks after which a system self-destruct-disable message burns. Each tick is one
     * 1000 ms timer period.
     */
    private int systemMessageDestructTime = 20;

    /**
     * Receives each batch of expired messages. When it is null, expired messages are only dropped
     * from the list.
     */
    BurnTimerTaskDef burnTimerTask;

    public BurnTimerTask(BurnTimerTaskDef burnTimerTask) {
        burnMessageList = Collections.synchronizedCollection(new ArrayList<ChatMessageViewModel>());
        this.burnTimerTask = burnTimerTask;
    }

    /**
     * Messages rejected by messageCanAddToList, and ones already present by equals, are not added.
     * The timer is still started if the list holds anything.
     */
    public synchronized void addBurnMessage(ChatMessageViewModel chatMessageViewModel) {
        if (!messageCanAddToList(chatMessageViewModel)) {
            return;
        }

        if (!burnMessageList.contains(chatMessageViewModel)) {
            burnMessageList.add(chatMessageViewModel);
        }

        startTimerIfNeed();
    }

    /**
     * Drops every pending message and cancels the timer. burnTimerTask is not told about the
     * dropped messages.
     */
    public void beginInterruption() {
        burnMessageList.clear();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Same effect as beginInterruption.
     */
    public void clear() {
        burnMessageList.clear();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Removes every pending message whose uuid matches, found by scanning a snapshot. If the list
     * then becomes empty, the timer is cancelled.
     */
    public synchronized void removeBurnMessageByUUID(String uuid) {
        List<ChatMessageViewModel> removeList = new ArrayList<>();
        List<ChatMessageViewModel> burnMessageSnapshot = new ArrayList<>(burnMessageList);
        for (ChatMessageViewModel messageViewModel : burnMessageSnapshot) {
            if (Strings.equals(messageViewModel.getUuid(), uuid)) {
                removeList.add(messageViewModel);
            }
        }

        if (removeList.size() > 0) {
            burnMessageList.removeAll(removeList);
            stopTimeIfNeed();
        }
    }

    /**
     * Example: with selfDestructTime 5, a message at displayed time 4 is bumped to 5 and removed
     * because 5 >= 5. A system message with the default limit of 20 burns on the tick that takes
     * it to 21, because that test is strict.
     */
    private void doRepeatTimer() {
        List<ChatMessageViewModel> removeList = new ArrayList<>();
        List<ChatMessageViewModel> burnMessageSnapshot = new ArrayList<>(burnMessageList);

        for (ChatMessageViewModel burnCenterVM : burnMessageSnapshot) {
            // Messages that cannot be burned yet keep their displayed time, so their countdown is
            // paused rather than reset.
            if (!burnCenterVM.getMessageCanBeBurned()) {
                continue;
            }
            int time = burnCenterVM.getDisplayedTime();
            burnCenterVM.setDisplayedTime(++time);

            if (burnCenterVM.isSystemSelfDestructDisableMessage()) {
                if (time > systemMessageDestructTime) {
                    removeList.add(burnCenterVM);
                }
            } else if (time >= burnCenterVM.getSelfDestructTime()) {
                removeList.add(burnCenterVM);
            }
        }

        if (removeList.size() > 0) {
            // Removal and the timer check share the lock with add and remove. The callback below
            // runs outside that lock.
            synchronized (this) {
                burnMessageList.removeAll(removeList);
                stopTimeIfNeed();
            }
            if (burnTimerTask != null) {
                burnTimerTask.messageNeedToBurn(removeList);
            }
        }
    }

    public void setSystemMessageDestructTime(int systemMessageDestructTime) {
        // Zero or negative values are ignored, and the previous limit stays in place.
        if (systemMessageDestructTime > 0) {
            this.systemMessageDestructTime = systemMessageDestructTime;
        }
    }

    /**
     * A message with no positive self-destruct time is rejected unless it is a system
     * self-destruct-disable message. Sound, video and audio-file content must be burnable now,
     * file content must come from this user, and every other content type is accepted.
     */
    private boolean messageCanAddToList(ChatMessageViewModel chatMessageViewModel) {
        int selfDestructTime = chatMessageViewModel.getSelfDestructTime();
        boolean isSystemSelfDestructDisableMessage = chatMessageViewModel.isSystemSelfDestructDisableMessage();
        if (selfDestructTime <= 0 && !isSystemSelfDestructDisableMessage) {
            return false;
        } else {
            MessageContent.Type selfDestructContentType = chatMessageViewModel.getContent().getContentType();
            if (selfDestructContentType == MessageContent.Type.SOUND ||
                           selfDestructContentType == MessageContent.Type.VIDEO ||
                           selfDestructContentType == MessageContent.Type.AUDIO_FILE) {
                return chatMessageViewModel.getMessageCanBeBurned();
            } else if (selfDestructContentType == MessageContent.Type.FILE) {
                return chatMessageViewModel.isFromMyself();
            } else {
                return true;
            }
        }
    }

    private void startTimerIfNeed() {
        if (timer == null && burnMessageList.size() > 0) {
            timer = DeviceUtilFacade.INSTANCE.getTimerFactory().createTimer();
            // The initial delay is 0, so the first tick runs at once and already counts one unit
            // of displayed time.
            timer.schedule(new BurnRepeatRunnable(), 0, 1000);
        }
    }

    private void stopTimeIfNeed() {
        // A size of 0 or less means nothing is pending, so the timer is cancelled and cleared for
        // the next start.
        if (timer != null && burnMessageList.size() <= 0) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Adapter that lets the facade timer call doRepeatTimer on each tick.
     */
    class BurnRepeatRunnable implements Runnable {

        @Override
        public void run() {
            doRepeatTimer();
        }
    }
}
