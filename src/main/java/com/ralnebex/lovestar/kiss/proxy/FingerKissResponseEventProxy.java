/*
 * Singleton that relays finger kiss callbacks to at most one registered listener and stores the
 * interval between touch sends, 100 ms by default. register replaces any earlier listener.
 * unRegister clears it only when the same instance is passed, so a late unregister from an old
 * screen cannot remove its successor.
 */
package com.ralnebex.lovestar.kiss.proxy;

import com.ralnebex.lovestar.kiss.base.IFingerKissResponseListener;

public class FingerKissResponseEventProxy implements IFingerKissResponseListener {
    private static class Holder {
        public static final FingerKissResponseEventProxy INSTANCE = new FingerKissResponseEventProxy();
    }

    public static FingerKissResponseEventProxy get() {
        return Holder.INSTANCE;
    }

    private FingerKissResponseEventProxy() {
    }

    private IFingerKissResponseListener listener;
    private static final long DEFAULT_TIME = 100L;
    private long touchSendIntervalTime = DEFAULT_TIME;

    public void register(IFingerKissResponseListener listener) {
        this.listener = listener;
    }

    public void unRegister(IFingerKissResponseListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setTouchSendIntervalTime(long touchSendIntervalTime) {
        // No range check; any value, including zero or negative, is stored as given.
        this.touchSendIntervalTime = touchSendIntervalTime;
    }

    public long getTouchSendIntervalTime() {
        return touchSendIntervalTime;
    }

    @Override
    public void fingerMatch() {
        // Each callback reads the field once into a local, so an unregister on another call path
        // cannot null it between the check and the call; with no listener set, nothing happens.
        IFingerKissResponseListener listener = this.listener;
        if (null != listener) {
            listener.fingerMatch();
        }
    }

    @Override
    public void fingerOver() {
        IFingerKissResponseListener listener = this.listener;
        if (null != listener) {
            listener.fingerOver();
        }
    }

    @Override
    public void fingerUp() {
        IFingerKissResponseListener listener = this.listener;
        if (null != listener) {
            listener.fingerUp();
        }
    }

    @Override
    public void fingerMoveTo(float dx, float dy) {
        IFingerKissResponseListener listener = this.listener;
        if (null != listener) {
            listener.fingerMoveTo(dx, dy);
        }
    }

    @Override
    public void stopFingerKiss(boolean closeVibrate) {
        IFingerKissResponseListener listener = this.listener;
        if (null != listener) {
            listener.stopFingerKiss(closeVibrate);
        }
    }
}
