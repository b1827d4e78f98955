/*
 * Keeps one process-wide record of where the plus button sits, so other plus-menu code can read
 * its top-left corner and radius.
 */
package com.ralnebex.lovestar.chat.bottombar.plusmenu.helper;

import android.graphics.Rect;

public class PlusPositionRecordHelper {

    private int plusX;
    private int plusY;
    private int plusBtnRadius;

    private PlusPositionRecordHelper() {

    }

    public static PlusPositionRecordHelper get() {
        return Holder.INSTANCE;
    }

    /**
     * A null rect is ignored, and the radius is half the width, so a 96 px wide rect gives 48;
     * every value reads 0 until the first update.
     */
    public void updatePlusBtnPosition(Rect rect) {
        if (rect != null) {
            plusX = rect.left;
            plusY = rect.top;
            plusBtnRadius = rect.width() / 2;
        }
    }

    public int getPlusX() {
        return plusX;
    }

    public int getPlusY() {
        return plusY;
    }

    public int getPlusBtnRadius() {
        return plusBtnRadius;
    }

    private static class Holder {
        public static final PlusPositionRecordHelper INSTANCE = new PlusPositionRecordHelper();
    }

}
