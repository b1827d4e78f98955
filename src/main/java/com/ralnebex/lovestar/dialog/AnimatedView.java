/*
 * View whose x position is its target times a factor; for example, target 200 with factor 0.5
 * places it at x = 100.
 */
package com.ralnebex.lovestar.dialog;

import android.content.Context;
import android.view.View;

class AnimatedView extends View {

    private int target;

    public AnimatedView(Context context) {
        super(context);
    }

    public void setXFactor(float factor) {
        setX(target * factor);
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getTarget() {
        return target;
    }


}
