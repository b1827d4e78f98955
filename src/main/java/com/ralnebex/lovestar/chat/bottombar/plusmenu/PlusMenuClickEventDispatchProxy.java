/*
 * Fans out plus-menu click callbacks from one shared instance to every registered listener, in
 * registration order. The nested holder class creates that instance lazily on the first get().
 * register ignores null and duplicates, and unregister removes one entry. The checkbox and image
 * callbacks walk the live list. The take-photo, grid, list and dismiss callbacks walk a snapshot
 * copy, because their handlers may unregister while the loop is running.
 */
package com.ralnebex.lovestar.chat.bottombar.plusmenu;

import android.graphics.Bitmap;

import com.ralnebex.lovestar.chat.bottombar.plusmenu.base.IPlusMenuClickEventListener;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.domain.RecentImageData;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理PlusMenu中的点击事件，将事件分发到每一个注册者
 */

public class PlusMenuClickEventDispatchProxy implements IPlusMenuClickEventListener {
    /**
     * No synchronization is done on this list, so register, unregister and the dispatch calls are
     * all expected on the same thread.
     */
    private List<IPlusMenuClickEventListener> listeners = new ArrayList<>();

    private PlusMenuClickEventDispatchProxy() {

    }

    /**
     * Initialization-on-demand holder: the JVM runs this class's static initializer only when
     * get() first touches INSTANCE, so exactly one proxy is built, and only when needed.
     */
    private static class Holder {
        public static final PlusMenuClickEventDispatchProxy INSTANCE
                = new PlusMenuClickEventDispatchProxy();
    }

    public static PlusMenuClickEventDispatchProxy get() {
        return Holder.INSTANCE;
    }

    /**
     * contains() compares with equals(), so registering the same listener twice leaves one entry
     * and it still receives each event once.
     */
    public void register(IPlusMenuClickEventListener listener) {
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Removing null or a listener that was never registered simply leaves the list unchanged.
     */
    public void unregister(IPlusMenuClickEventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onTopClickCheckBox(List<RecentImageData> checkedRecords) {
        // This loop runs over the live list, so a listener must not register or unregister from
        // inside onTopClickCheckBox, or the iterator throws ConcurrentModificationException.
        for (IPlusMenuClickEventListener listener : listeners) {
            if (listener != null) {
                listener.onTopClickCheckBox(checkedRecords);
            }
        }
    }

    @Override
    public void onTopClickImage(int pos, Bitmap img, List<RecentImageData> checkedRecords) {
        // Same live-list rule as the checkbox callback: listeners must not change registration
        // while handling an image tap.
        for (IPlusMenuClickEventListener listener : listeners) {
            if (listener != null) {
                listener.onTopClickImage(pos, img, checkedRecords);
            }
        }
    }

    @Override
    public void onTopClickTakePhoto() {
        for (IPlusMenuClickEventListener listener : new ArrayList<>(listeners)) { // these close the menu, which unregisters
            if (listener != null) {
                listener.onTopClickTakePhoto();
            }
        }
    }

    @Override
    public void onBottomGridItemSelected(int position) {
        for (IPlusMenuClickEventListener listener : new ArrayList<>(listeners)) { // these close the menu, which unregisters
            if (listener != null) {
                listener.onBottomGridItemSelected(position);
            }
        }
    }

    @Override
    public void onBottomListItemSelected(int position) {
        for (IPlusMenuClickEventListener listener : new ArrayList<>(listeners)) { // these close the menu, which unregisters
            if (listener != null) {
                listener.onBottomListItemSelected(position);
            }
        }
    }

    @Override
    public void onDismiss() {
        // 监听器在回调中可能注销自身，遍历副本
        for (IPlusMenuClickEventListener listener : new ArrayList<>(listeners)) {
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }
}
