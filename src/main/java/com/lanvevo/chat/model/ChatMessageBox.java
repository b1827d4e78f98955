/*
 * Keeps two parallel lists for one chat: the LbMessage list and the rows the screen shows.
 * Messages and rows are added through separate calls, and the box does not link one to the other.
 * Lookups by uuid scan from the newest end. The remove methods update both lists together and drop
 * a day header left at the tail. optimizeScreenMessages trims both lists around the visible cursor
 * range once at least 150 messages are held, and tells the caller which end was cut.
 */
package com.lanvevo.chat.model;

import com.google.common.base.Optional;
import com.lanvevo.core.PresentationUtils;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a chat's messages sorted by ascending cursor, plus the rows shown, which include day
 * header rows. The mutators and the readers that walk the lists lock on the box.
 */
public class ChatMessageBox {

    /**
     * Which end optimizeScreenMessages trimmed: HEADER means older messages were cut, FOOTER means
     * newer ones were cut, ALL means both ends, and NONE means nothing changed.
     */
    public enum MessageOptimizationDirection {
        NONE,
        HEADER,
        FOOTER,
        ALL,
    }

    /**
     * optimizeScreenMessages leaves the box untouched while it holds fewer messages than this.
     */
    private static final int MESSAGE_BOX_KEEP_ALIVE_COUNT = 150;
    /**
     * Timestamps not greater than this are treated as having no valid time
     */
    static final int TIMESTAMP_MIN = 1000;

    /**
     * Kept in ascending cursor order by addToMessageBox. appendToMessageBox adds to the end
     * without checking the order.
     */
    private List<LbMessage> messages = new ArrayList<>();
    /**
     * Rows include ChatTimeMessageViewModel day headers, so indexes here do not match indexes in
     * messages.
     */
    private List<ChatMessageViewModel> viewModels = new ArrayList<>();

    /**
     * Raw insert at an index the caller chooses, with no ordering or day-header handling.
     */
    public synchronized void add(int location, ChatMessageViewModel viewModel) {
        viewModels.add(location, viewModel);
    }

    /**
     * A message whose uuid is already stored is not added again. Instead the stored instance takes
     * the new status, cursor and timestamp, keeps its position even if the cursor changed, and
     * false is returned.
     */
    public synchronized boolean addToMessageBox(LbMessage message) {
        Optional<LbMessage> dupMsg = getMessageByUuid(message.getUuid());
        if (dupMsg.isPresent()) {
            dupMsg.get().setStatus(message.getStatus());
            dupMsg.get().setCursor(message.getCursor());
            dupMsg.get().setTimestamp(message.getTimestamp());
            return false;
        }

        int messageCount = messages.size();
        if (messageCount == 0) {
            messages.add(message);
            return true;
        }

        int lastIdx = messageCount - 1;
        boolean inserted = false;
        // Walks from the newest end and inserts just after the last message with a smaller cursor.
        // Example: cursors [10,20,30] plus 25 stop at index 1 and give [10,20,25,30]. A new 20
        // stops at index 0 and goes before the existing 20.
        for (int idx = lastIdx; idx > -1; idx--) {
            LbMessage msg = messages.get(idx);
            if (msg.getCursor() < message.getCursor()) {
                inserted = true;
                if (idx == lastIdx) {
                    messages.add(message);
                } else {
                    messages.add(idx + 1, message);
                }
                break;
            }
        }

        // No smaller cursor was found, so the message becomes the first entry.
        if (!inserted) {
            messages.add(0, message);
        }
        return true;
    }

    /**
     * Places the row by cursor with the same backward search as addToMessageBox, and adds a day
     * header when the row's day differs from the row it follows.
     */
    public synchronized void addToViewModels(ChatMessageViewModel viewModel) {
        ChatMessageViewModel time = null;
        int viewModelCount = viewModels.size();
        if (viewModelCount == 0) {
            // The first row of an empty list gets a header only when it has a valid timestamp.
            if (viewModel.getTimestamp() > TIMESTAMP_MIN) {
                time = chatTimeMessageViewModelFromOtherModel(viewModel);
                viewModels.add(time);
            }
            viewModels.add(viewModel);
            return;
        }

        boolean inserted = false;
        int lastIdx = viewModelCount - 1;
        for (int idx = lastIdx; idx > -1; idx--) {
            ChatMessageViewModel msgViewModel = viewModels.get(idx);
            if (msgViewModel.getCursor() < viewModel.getCursor()) {
                inserted = true;
                if (idx == lastIdx) {
                    viewModels.add(viewModel);
                } else {
                    viewModels.add(idx + 1, viewModel);
                }

                // Insert a date header before the message when the day changes
                if (viewModel.getTimestamp() > TIMESTAMP_MIN && !PresentationUtils.isSameDay(viewModel.getTimestamp(), msgViewModel.getTimestamp())) {
                    time = chatTimeMessageViewModelFromOtherModel(viewModel);
                    // Both inserts use idx + 1, so the header ends up just before the new row.
                    // Example: rows [H, A]; B follows A on a new day and the result is [H, A, H',
                    // B].
                    viewModels.add(idx + 1, time);
                }
                break;
            }
        }

        if (!inserted) {
            // The row goes first, and its day header, if any, is placed ahead of it.
            viewModels.add(0, viewModel);
            if (viewModel.getTimestamp() > TIMESTAMP_MIN) {
                time = chatTimeMessageViewModelFromOtherModel(viewModel);
                viewModels.add(0, time);
            }
        }
    }

    /**
     * Unlike addToMessageBox, a duplicate uuid is only rejected and the stored message is left
     * unchanged. A new message is appended without a cursor check.
     */
    public synchronized boolean appendToMessageBox(LbMessage message) {
        Optional<LbMessage> dupMsg = getMessageByUuid(message.getUuid());
        if (dupMsg.isPresent()) {
            return false;
        }

        messages.add(message);
        return true;
    }

    /**
     * A day header is added only when the list is empty. Later appends get no header even when the
     * day changes.
     */
    public synchronized void appendToViewModels(ChatMessageViewModel viewModel) {
        ChatMessageViewModel time = null;
        int count = viewModels.size();
        if (count == 0) {
            if (viewModel.getTimestamp() > TIMESTAMP_MIN) {
                time = chatTimeMessageViewModelFromOtherModel(viewModel);
                viewModels.add(time);
            }
            viewModels.add(viewModel);
        } else {
            viewModels.add(viewModel);
        }
    }

    public synchronized void clear() {
        viewModels.clear();
        messages.clear();
    }

    public synchronized long getHeadMessageCursor() {
        // Returns -1 when the box is empty. Otherwise it returns the oldest stored cursor.
        return messages.isEmpty() ? -1 : messages.get(0).getCursor();
    }

    /**
     * Returns the newest message whose sender id is positive and is not the signed-in user from
     * Me.
     */
    public synchronized Optional<LbMessage> getLastReceivedMessage() {
        for (int i = messages.size() - 1; i >= 0; --i) {
            LbMessage message = messages.get(i);
            if (message.getSenderId() > 0 && message.getSenderId() != Me.get().getUserId()) {
                return Optional.of(message);
            }
        }
        return Optional.absent();
    }

    /**
     * Returns the timestamp of the newest message that is READ or was sent by uid, and -1 when
     * there is none.
     */
    public synchronized long getLastReceivedOrReadMessageTimestamp(long uid) {
        long timestamp = -1;
        for (int i = messages.size() - 1; i >= 0; --i) {
            LbMessage message = messages.get(i);
            if (message.getStatus() == Message.Status.READ || message.getSenderId() == uid) {
                timestamp = message.getTimestamp();
                break;
            }
        }
        return timestamp;
    }

    public synchronized Optional<ChatMessageViewModel> getLastViewModel() {
        if (viewModels.isEmpty()) {
            return Optional.absent();
        }
        return Optional.of(viewModels.get(viewModels.size() - 1));
    }

    public synchronized Optional<LbMessage> getMessageByUuid(String uuid) {
        // A null or empty uuid never matches. Otherwise the newest match wins when uuids repeat.
        if (Strings.isNullOrEmpty(uuid)) {
            return Optional.absent();
        }

        for (int i = messages.size() - 1; i >= 0; --i) {
            LbMessage message = messages.get(i);
            if (Strings.equals(uuid, message.getUuid())) {
                return Optional.of(message);
            }
        }
        return Optional.absent();
    }

    public synchronized Optional<ChatMessageViewModel> getMessageViewModelByUuid(String uuid) {
        if (Strings.isNullOrEmpty(uuid)) {
            return Optional.absent();
        }

        for (int idx = viewModels.size() - 1; idx >= 0; idx--) {
            ChatMessageViewModel m = viewModels.get(idx);
            if (Strings.equals(uuid, m.getUuid())) {
                return Optional.of(m);
            }
        }
        return Optional.absent();
    }

    public synchronized List<LbMessage> getMessages() {
        // Returns a copy, so changing the returned list does not change the box.
        return new ArrayList<>(messages);
    }

    /**
     * The Long is unboxed for the == test, so a null cursor throws NullPointerException. Header
     * rows can match too when their cursor equals the value.
     */
    public synchronized Optional<ChatMessageViewModel> getViewModel(Long messageCursor) {
        for (int i = viewModels.size() - 1; i >= 0; --i) {
            ChatMessageViewModel vm = viewModels.get(i);
            if (messageCursor == vm.getCursor()) {
                return Optional.of(vm);
            }
        }
        return Optional.absent();
    }

    public synchronized List<ChatMessageViewModel> getViewModels() {
        return new ArrayList<>(viewModels);
    }

    /**
     * Compares by identity, not equals, and returns the index of the last occurrence, or -1.
     */
    public synchronized int indexOfViewModel(ChatMessageViewModel viewModel) {
        for (int i = viewModels.size() - 1; i >= 0; --i) {
            if (viewModels.get(i) == viewModel) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps a window of messages around the visible cursor range. Example with 200 messages and
     * limit 20 (spread 60): first 150 and last 170 give start 90; 170 is not below 140, so end is
     * 200 and the result is HEADER. First 10 and last 30 give start 0 and end 140, so the result
     * is FOOTER. A cursor that is not found leaves its index at -1.
     */
    public synchronized MessageOptimizationDirection optimizeScreenMessages(RoomCursorRange cursorRange, int limit) {
        if (cursorRange == null) {
            return MessageOptimizationDirection.NONE;
        }

        int spread = limit * 3;
        if (cursorRange.getStartCursor() > cursorRange.getEndCursor()) {
            return MessageOptimizationDirection.NONE;
        }

        final int count = messages.size();
        if (count < MESSAGE_BOX_KEEP_ALIVE_COUNT) {
            return MessageOptimizationDirection.NONE;
        }

        int firstIndex = -1;
        int lastIndex = -1;
        // When cursors repeat, the last matching index wins.
        for (int i = 0; i < count; ++i) {
            if (messages.get(i).getCursor() == cursorRange.getStartCursor()) {
                firstIndex = i;
            }
            if (messages.get(i).getCursor() == cursorRange.getEndCursor()) {
                lastIndex = i;
            }
        }

        int startIndex = firstIndex > spread ? firstIndex - spread : 0;
        int endIndex = lastIndex < count - spread ? count - spread : count;
        // Guard against an empty or inverted window, which would make subList fail.
        if (startIndex < 0 || endIndex > count || startIndex > endIndex) {
            return MessageOptimizationDirection.NONE;
        }
        // The window covers everything, so no trim is needed.
        if (startIndex == 0 && endIndex == count) {
            return MessageOptimizationDirection.NONE;
        }

        // messages becomes a copy of the kept range; later edits go to the copy.
        messages = new ArrayList<>(messages.subList(startIndex, endIndex));
        // Rows are filtered by the cursor span of the kept messages rather than by index, because
        // rows and messages do not line up one to one.
        long startCursor = messages.get(0).getCursor();
        long endCursor = messages.get(messages.size() - 1).getCursor();
        List<ChatMessageViewModel> viewModelList = new ArrayList<>();
        for (ChatMessageViewModel viewModel : viewModels) {
            if (viewModel.getCursor() >= startCursor && viewModel.getCursor() <= endCursor) {
                viewModelList.add(viewModel);
            }
        }

        // The day header at the top can be cut away by the trim, so a new one is built from the
        // first kept row.
        if (!viewModelList.isEmpty()
                    && viewModelList.get(0).getTimestamp() > TIMESTAMP_MIN
                    && !(viewModelList.get(0) instanceof ChatTimeMessageViewModel)) {
            viewModelList.add(0, chatTimeMessageViewModelFromOtherModel(viewModelList.get(0)));
        }
        viewModels = viewModelList;

        if (startIndex > 0 && endIndex < count) {
            return MessageOptimizationDirection.ALL;
        } else if (startIndex > 0 && endIndex == count) {
            return MessageOptimizationDirection.HEADER;
        } else if (startIndex == 0 && endIndex < count) {
            return MessageOptimizationDirection.FOOTER;
        } else {
            return MessageOptimizationDirection.ALL;
        }
    }

    /**
     * Removes the message and the row with this uuid from their lists. Only the last row is then
     * checked for a leftover day header; headers elsewhere stay. Returns the removed message if
     * there was one.
     */
    public synchronized Optional<LbMessage> remove(String uuid) {
        Optional<LbMessage> lbMessageOptional = getMessageByUuid(uuid);
        if (lbMessageOptional.isPresent()) {
            messages.remove(lbMessageOptional.get());
        }

        Optional<ChatMessageViewModel> viewModelOptional = getMessageViewModelByUuid(uuid);
        if (viewModelOptional.isPresent()) {
            viewModels.remove(viewModelOptional.get());
        }

        int count = viewModels.size();
        if (count > 0) {
            int lastIdx = count - 1;
            if (viewModels.get(lastIdx) instanceof ChatTimeMessageViewModel) {
                viewModels.remove(lastIdx);
            }
        }
        return lbMessageOptional;
    }

    /**
     * Each remove call takes the box lock separately, so other calls can run between removals.
     */
    public void removeMessages(List<ChatMessageViewModel> viewModelList) {
        if (viewModelList.size() > 0) {
            for (ChatMessageViewModel viewModel : viewModelList) {
                remove(viewModel.getUuid());
            }
        }
    }

    /**
     * Same steps as remove, but it returns the removed row instead of the message.
     */
    public synchronized Optional<ChatMessageViewModel> removeViewModel(String uuid) {
        Optional<LbMessage> lbMessageOptional = getMessageByUuid(uuid);
        if (lbMessageOptional.isPresent()) {
            messages.remove(lbMessageOptional.get());
        }

        Optional<ChatMessageViewModel> viewModelOptional = getMessageViewModelByUuid(uuid);
        if (viewModelOptional.isPresent()) {
            viewModels.remove(viewModelOptional.get());
        }

        int lastIndex = viewModels.size() - 1;
        if (lastIndex >= 0) {
            ChatMessageViewModel lastViewModel = viewModels.get(lastIndex);
            if (lastViewModel instanceof ChatTimeMessageViewModel) {
                viewModels.remove(lastIndex);
            }
        }
        return viewModelOptional;
    }

    /**
     * Swaps both entries in place at their existing indexes without re-sorting. Returns the row
     * index, for example 4 when the matching row sits at 4, or -1 when no row matches. The message
     * list is updated even when no row matches.
     */
    public synchronized int replaceMessageReturnViewModelIndex(String uuid, LbMessage message, ChatMessageViewModel viewModel) {
        boolean found = false;
        int msgIndex = messages.size() - 1;
        for (; msgIndex >= 0; --msgIndex) {
            LbMessage msg = messages.get(msgIndex);
            if (Strings.equals(uuid, msg.getUuid())) {
                found = true;
                break;
            }
        }

        if (msgIndex >= 0 && found) {
            messages.remove(msgIndex);
            messages.add(msgIndex, message);
        }

        found = false;
        int vmIndex = viewModels.size() - 1;
        for (; vmIndex >= 0; --vmIndex) {
            ChatMessageViewModel vm = viewModels.get(vmIndex);
            if (Strings.equals(uuid, vm.getUuid())) {
                found = true;
                break;
            }
        }

        if (vmIndex >= 0 && found) {
            viewModels.remove(vmIndex);
            viewModels.add(vmIndex, viewModel);
            return vmIndex;
        } else {
            return -1;
        }
    }

    /**
     * Counts stored messages, not rows.
     */
    public int size() {
        return messages.size();
    }

    /**
     * Collects distinct sender ids from the newest row to the oldest, so the most recent sender
     * comes first. It works on a copy taken from getViewModels.
     */
    public List<Long> sortedUserIdListOrderByTime() {
        List<Long> userIdList = new ArrayList<>();
        List<ChatMessageViewModel> viewModelList = getViewModels();
        for (int i = viewModelList.size() - 1; i >= 0; --i) {
            if (!userIdList.contains(viewModelList.get(i).getSenderId())) {
                userIdList.add(viewModelList.get(i).getSenderId());
            }
        }
        return userIdList;
    }

    /**
     * Builds a day header whose time is the start of the row's day, as given by
     * getSameDayWithoutTime.
     */
    private ChatTimeMessageViewModel chatTimeMessageViewModelFromOtherModel(ChatMessageViewModel vm) {
        long day = PresentationUtils.getSameDayWithoutTime(vm.getTimestamp());
        return new ChatTimeMessageViewModel(day);
    }
}
