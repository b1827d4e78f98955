/*
 * Keeps an ordered chain of named IoFilter entries, stored in an ArrayList and also linked to each
 * other through prev and next references. setIoHandler must run first: it creates a head entry and
 * a tail entry that wraps the IoHandler, and add then inserts each filter just before the tail.
 * Inbound events (connecting, connected, messages, errors, closes) enter at the head and move
 * toward the tail. Each filter passes an event on through its NextFilter, and IoHandlerFilter
 * hands it to the handler. Outbound writes enter at the tail and move toward the head, where
 * HeadFilter calls the session's doWrite.
 */
package com.ralnebex.inno.lovestar.client.core.connection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>IO过滤链
 */
public class IoFilterChain {

    /**
     * The list order and each Entry's prev and next links both describe the chain, and add and
     * remove update both so they stay in step. After setIoHandler and until clear, index 0 holds
     * the head and the last index the tail, because add inserts only before the tail.
     */
    private final List<Entry> filters = new ArrayList<Entry>();

    public IoFilterChain() {
        super();
    }

    /**
     * Inserts the filter just before the tail, so filters keep the order in which they were added.
     * Example: with [head, tail] the size is 2, so index is 1, prev is head and next is tail, and
     * the new entry lands at index 1, giving [head, new, tail]. A second add gets index 2 and
     * lands between the first filter and the tail. It reads the entries at index-1 and index, so
     * setIoHandler must already have run.
     */
    public void add(String name, IoFilter filter) {
        checkAddable(name);

        int index = filters.size() - 1;
        Entry prevEntry = filters.get(index - 1);
        Entry nextEntry = filters.get(index);
        Entry newEntry = new Entry(name, filter, prevEntry, nextEntry);
        // The neighbours are relinked to the new entry as well as inserted into the list.
        // NextFilter callbacks follow these links, not list positions, when events pass.
        prevEntry.nextEntry = newEntry;
        nextEntry.prevEntry = newEntry;
        filters.add(index, newEntry);
    }

    /**
     * Drops every entry, head and tail included. Each fire method reads index 0 or the last index,
     * so setIoHandler has to run again before any event is fired.
     */
    public void clear() {
        filters.clear();
    }

    /**
     * Linear scan over every entry, head and tail included, so contains("head") and
     * contains("tail") are true after setIoHandler.
     */
    public boolean contains(String name) {
        String l_name;
        for (Entry entry : filters) {
            l_name = entry.name;
            if (l_name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each inbound fire method starts at the head entry. HeadFilter forwards the event to the next
     * entry, and it keeps moving until IoHandlerFilter delivers it to the handler, unless a filter
     * in between does not call its NextFilter.
     */
    public void fireClose(IoSession session) {
        Entry head = this.filters.get(0);
        callNextClose(head, session);
    }

    public void fireClosedByRemote(IoSession session) {
        Entry head = this.filters.get(0);
        callNextClosedByRemote(head, session);
    }

    public void fireConnectError(IoSession session, String detail, int actionWhenError) {
        Entry head = this.filters.get(0);
        callNextConnectError(head, session, detail, actionWhenError);
    }

    public void fireConnectFailed(IoSession session) {
        Entry head = this.filters.get(0);
        callNextConnectFailed(head, session);
    }

    public void fireConnected(IoSession session) {
        Entry head = this.filters.get(0);
        callNextConnected(head, session);
    }

    public void fireConnecting(IoSession session) {
        Entry head = this.filters.get(0);
        callNextConnecting(head, session);
    }

    /**
     * Writes start at the tail and travel back toward the head. IoHandlerFilter passes the command
     * on unchanged, each filter before it may transform it, and HeadFilter casts the result to
     * String for session.doWrite. The filters between tail and head must therefore turn the
     * command into a String by the time it arrives.
     */
    public void fireFilterWrite(IoSession session, Object command) {
        Entry tail = this.filters.get(this.filters.size() - 1);
        callPreviousFilterWrite(tail, session, command);
    }

    public void fireInvalidServer(IoSession session, String domain) {
        Entry head = this.filters.get(0);
        callNextInvalidServer(head, session, domain);
    }

    public void fireMessageReceived(IoSession session, Object message) {
        Entry head = this.filters.get(0);
        callNextMessageReceived(head, session, message);
    }

    /**
     * Counts the entries before the first one with the given name; if none matches, index ends
     * equal to size and nothing changes. Example: in [head, codec, parser, tail], remove("codec")
     * stops at index 1, links head to parser and drops index 1. It reads both neighbours, so the
     * named entry has to lie strictly between head and tail.
     */
    public void remove(String name) {
        Iterator<Entry> iterator = filters.iterator();
        int index = 0;
        // The && short-circuits, so next() is called only while entries remain, and the loop stops
        // on the first match without counting it.
        while (iterator.hasNext() && !iterator.next().name.equals(name)) {
            index++;
        }
        if (index < filters.size()) {
            Entry prevEntry = filters.get(index - 1);
            Entry nextEntry = filters.get(index + 1);
            prevEntry.nextEntry = nextEntry;
            nextEntry.prevEntry = prevEntry;
            filters.remove(index);
        }
    }

    /**
     * Creates the two ends that every other method relies on: head.next is tail and tail.prev is
     * head. head.prev and tail.next stay null because no event is passed beyond either end.
     */
    public void setIoHandler(IoHandler handler) {
        Entry headEntry = new Entry("head", new HeadFilter(), null, null);
        Entry tailEntry = new Entry("tail", new IoHandlerFilter(handler), headEntry, null);
        headEntry.nextEntry = tailEntry;
        filters.add(headEntry);
        filters.add(tailEntry);
    }

    /**
     * One inbound step: the entry's filter receives the entry's own NextFilter, and calling that
     * runs the same step on the following entry. The other callNext methods follow the same
     * pattern.
     */
    private void callNextClose(Entry entry, IoSession session) {
        final IoFilter filter = entry.getFilter();
        final IoFilter.NextFilter nextFilter = entry.getNextFilter();
        filter.onClose(nextFilter, session);
    }

    private void callNextClosedByRemote(Entry entry, IoSession session) {
        final IoFilter filter = entry.getFilter();
        final IoFilter.NextFilter nextFilter = entry.getNextFilter();
        filter.onClosedByRemote(nextFilter, session);
    }

    private void callNextConnectError(Entry entry, IoSession session, String detail, int actionWhenError) {
        final IoFilter filter = entry.getFilter();
        final IoFilter.NextFilter nextFilter = entry.getNextFilter();
        filter.onConnectError(nextFilter, session, detail, actionWhenError);
    }

    private void callNextConnectFailed(Entry entry, IoSession session) {
        final IoFilter filter = entry.getFilter();
        final IoFilter.NextFilter nextFilter = entry.getNextFilter();
        filter.onConnectFailed(nextFilter, session);
    }

    private void callNextConnected(Entry entry, IoSession session) {
        final IoFilter filter = entry.getFilter();
        final IoFilter.NextFilter nextFilter = entry.getNextFilter();
        filter.onConnected(nextFilter, session);
    }

    private void callNextConnecting(Entry entry, IoSession session) {
        final IoFilter filter = entry.getFilter();
        final IoFilter.NextFilter nextFilter = entry.getNextFilter();
        filter.onConnecting(nextFilter, session);
    }

    private void callNextInvalidServer(Entry entry, IoSession session, String domain) {
        final IoFilter filter = entry.getFilter();
        final IoFilter.NextFilter nextFilter = entry.getNextFilter();
        filter.onInvalidServer(nextFilter, session, domain);
    }

    private void callNextMessageReceived(Entry entry, IoSession session, Object message) {
        final IoFilter filter = entry.getFilter();
        final IoFilter.NextFilter nextFilter = entry.getNextFilter();
        filter.onMessageReceived(nextFilter, session, message);
    }

    /**
     * Same pattern for writes, but the NextFilter's filterWrite moves to the previous entry, so
     * the chain is walked from tail toward head.
     */
    private void callPreviousFilterWrite(Entry entry, IoSession session, Object object) {
        final IoFilter filter = entry.getFilter();
        final IoFilter.NextFilter nextFilter = entry.getNextFilter();
        filter.filterWrite(nextFilter, session, object);
    }

    private void checkAddable(String name) {
        // Nothing
    }

    /**
     * One node of the chain: a filter together with a NextFilter bound to this node's neighbours.
     */
    private class Entry {

        private final String name;
        private final IoFilter filter;
        /**
         * Built once per entry. Its methods read prevEntry and nextEntry at call time, so
         * relinking by add or remove redirects events without rebuilding it.
         */
        private final IoFilter.NextFilter nextFilter;
        /**
         * Not final because add and remove relink neighbours; it is null for the head, as
         * nextEntry is for the tail.
         */
        private Entry prevEntry;
        private Entry nextEntry;

        public Entry(String name, IoFilter filter, Entry prevEntry, Entry nextEntry) {
            super();
            this.name = name;
            this.filter = filter;
            this.prevEntry = prevEntry;
            this.nextEntry = nextEntry;
            this.nextFilter = new IoFilter.NextFilter() {

                @Override
                public void filterWrite(IoSession session, Object message) {
                    // Writes go backward through prevEntry; every other callback here goes forward
                    // through nextEntry.
                    Entry prevEntry = Entry.this.prevEntry;
                    callPreviousFilterWrite(prevEntry, session, message);
                }

                @Override
                public void onClose(IoSession session) {
                    Entry nextEntry = Entry.this.nextEntry;
                    callNextClose(nextEntry, session);
                }

                @Override
                public void onClosedByRemote(IoSession session) {
                    Entry nextEntry = Entry.this.nextEntry;
                    callNextClosedByRemote(nextEntry, session);
                }

                @Override
                public void onConnectError(IoSession session, String detail, int actionWhenError) {
                    Entry nextEntry = Entry.this.nextEntry;
                    callNextConnectError(nextEntry, session, detail, actionWhenError);
                }

                @Override
                public void onConnectFailed(IoSession session) {
                    Entry nextEntry = Entry.this.nextEntry;
                    callNextConnectFailed(nextEntry, session);
                }

                @Override
                public void onConnected(IoSession session) {
                    Entry nextEntry = Entry.this.nextEntry;
                    callNextConnected(nextEntry, session);
                }

                @Override
                public void onConnecting(IoSession session) {
                    Entry nextEntry = Entry.this.nextEntry;
                    callNextConnecting(nextEntry, session);
                }

                @Override
                public void onInvalidServer(IoSession session, String domain) {
                    Entry nextEntry = Entry.this.nextEntry;
                    callNextInvalidServer(nextEntry, session, domain);
                }

                @Override
                public void onMessageReceived(IoSession session, Object message) {
                    Entry nextEntry = Entry.this.nextEntry;
                    callNextMessageReceived(nextEntry, session, message);
                }
            };
        }

        public IoFilter getFilter() {
            return filter;
        }

        public IoFilter.NextFilter getNextFilter() {
            return nextFilter;
        }
    }

    /**
     * Filter which wraps the {@link IoHandler}
     */
    private class IoHandlerFilter extends IoFilterAdapter {

        private final IoHandler handler;

        public IoHandlerFilter(IoHandler handler) {
            super();
            this.handler = handler;
        }

        @Override
        public void filterWrite(IoFilter.NextFilter filterChain, IoSession session, Object message) {
            // A write entering at the tail is passed straight back toward the head unchanged.
            filterChain.filterWrite(session, message);
        }

        @Override
        public void onClose(IoFilter.NextFilter filterChain, IoSession session) {
            // Inbound events stop here: the handler is called and filterChain is not, so nothing
            // runs past the tail.
            handler.onClose(session);
        }

        @Override
        public void onClosedByRemote(IoFilter.NextFilter filterChain, IoSession session) {
            handler.onClosedByRemote(session);
        }

        @Override
        public void onConnectError(IoFilter.NextFilter filterChain, IoSession session, String detail,
                                   int actionWhenError) {
            handler.onConnectError(session, detail, actionWhenError);
        }

        @Override
        public void onConnectFailed(IoFilter.NextFilter filterChain, IoSession session) {
            handler.onConnectFailed(session);
        }

        @Override
        public void onConnected(IoFilter.NextFilter filterChain, IoSession session) {
            handler.onConnected(session);
        }

        @Override
        public void onConnecting(IoFilter.NextFilter filterChain, IoSession session) {
            handler.onConnecting(session);
        }

        @Override
        public void onInvalidServer(IoFilter.NextFilter filterChain, IoSession session, String domain) {
            handler.onInvalidServer(session, domain);
        }

        @Override
        public void onMessageReceived(IoFilter.NextFilter filterChain, IoSession session, Object message) {
            handler.onMessageReceived(session, message);
        }
    }

    /**
     * A filter which is placed at the start of the chain
     */
    private class HeadFilter extends IoFilterAdapter {

        @Override
        public void filterWrite(IoFilter.NextFilter filterChain, IoSession session, Object message) {
            // End of the write path. The cast throws ClassCastException if the message reaching
            // the head is not a String.
            session.doWrite((String) message);
        }

        @Override
        public void onClose(IoFilter.NextFilter filterChain, IoSession session) {
            // The head only forwards inbound events, so they reach the first added filter.
            filterChain.onClose(session);
        }

        @Override
        public void onClosedByRemote(IoFilter.NextFilter filterChain, IoSession session) {
            filterChain.onClosedByRemote(session);
        }

        @Override
        public void onConnectError(IoFilter.NextFilter filterChain, IoSession session, String detail,
                                   int actionWhenError) {
            filterChain.onConnectError(session, detail, actionWhenError);
        }

        @Override
        public void onConnectFailed(IoFilter.NextFilter filterChain, IoSession session) {
            filterChain.onConnectFailed(session);
        }

        @Override
        public void onConnected(IoFilter.NextFilter filterChain, IoSession session) {
            filterChain.onConnected(session);
        }

        @Override
        public void onConnecting(IoFilter.NextFilter filterChain, IoSession session) {
            filterChain.onConnecting(session);
        }

        @Override
        public void onInvalidServer(IoFilter.NextFilter filterChain, IoSession session, String domain) {
            filterChain.onInvalidServer(session, domain);
        }

        @Override
        public void onMessageReceived(IoFilter.NextFilter filterChain, IoSession session, Object message) {
            filterChain.onMessageReceived(session, message);
        }
    }
}
