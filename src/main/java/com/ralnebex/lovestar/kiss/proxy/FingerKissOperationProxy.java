/*
 * Singleton that carries out finger kiss operations by forwarding each call unchanged to the
 * global finger kiss manager. It covers sending, accepting, rejecting and ending a kiss by target
 * id, and relays touch moves and releases. It keeps no state of its own, so callers can use get()
 * from anywhere.
 */
package com.ralnebex.lovestar.kiss.proxy;

import com.lanvevo.fingerkiss.FingerKissGlobalManager;
import com.ralnebex.lovestar.kiss.base.IFingerKissOperation;

public class FingerKissOperationProxy implements IFingerKissOperation {
    private static class Holder {
        public static final FingerKissOperationProxy INSTANCE = new FingerKissOperationProxy();
    }

    public static FingerKissOperationProxy get() {
        return Holder.INSTANCE;
    }

    private FingerKissOperationProxy() {
    }

    @Override
    public void sendFingerKissRequest(long targetId) {
        FingerKissGlobalManager.get().sendFingerKissRequest(targetId);
    }

    @Override
    public void acceptFingerKissRequest(long targetId) {
        FingerKissGlobalManager.get().acceptFingerKiss(targetId);
    }

    @Override
    public void rejectFingerKiss(long targetId) {
        FingerKissGlobalManager.get().rejectFingerKiss(targetId);
    }

    @Override
    public void sendFingerKissEnd(long targetId) {
        FingerKissGlobalManager.get().sendFingerKissEnd(targetId);
    }

    @Override
    public void sendFingerMove(float x, float y) {
        // Coordinates go through as given; the manager names these calls touch moved and touch
        // release.
        FingerKissGlobalManager.get().sendTouchMoved(x, y);
    }

    @Override
    public void sendFingerUp() {
        FingerKissGlobalManager.get().sendTouchRelease();
    }
}
