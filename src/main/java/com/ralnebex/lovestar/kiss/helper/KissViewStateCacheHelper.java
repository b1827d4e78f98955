/*
 * Holds one process-wide kiss view state, starting at UNKNOWN. It answers whether a response kiss
 * view may appear, which FingerKissViewDefImpl checks before showing a response or posting a
 * result update.
 */
package com.ralnebex.lovestar.kiss.helper;

import com.ralnebex.lovestar.kiss.model.KissViewState;

/**
 * 缓存热指吻的界面状态，跟提示层的显示隐藏做一个联动
 */
public class KissViewStateCacheHelper {
    private KissViewState viewState = KissViewState.UNKNOWN;

    private KissViewStateCacheHelper() {
    }

    private static class Holder {
        public static final KissViewStateCacheHelper INSTANCE = new KissViewStateCacheHelper();
    }

    public static KissViewStateCacheHelper get() {
        return Holder.INSTANCE;
    }

    public void setViewState(KissViewState viewState) {
        this.viewState = viewState;
    }

    public boolean isAllowShowResponseKissView(){
        // Any other state, such as AD_DATA_LOADING, blocks response views until the state is set
        // back.
        return viewState == KissViewState.UNKNOWN ||
                viewState == KissViewState.KISS_STATE;
    }
}
