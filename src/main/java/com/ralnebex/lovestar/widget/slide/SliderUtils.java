/*
 * Moves the first child of the activity's decor view into a new Slider and puts the Slider back at
 * index 0, so the whole window content can be dragged away. config.secondaryColor fills the area
 * the content uncovers.
 */
package com.ralnebex.lovestar.widget.slide;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes an activity's screen slidable: its content is moved into a Slider.
 */
public final class SliderUtils {

    private SliderUtils() {
    }

    public static ISlider attachActivity(Activity activity, SliderConfig config) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        Slider slider = new Slider(activity, config);
        // The content must leave the decor before it is added to the Slider, because a view may
        // have only one parent.
        decor.removeView(content);
        slider.addView(content);
        decor.addView(slider, 0);
        slider.setBackgroundColor(config.secondaryColor);
        return new SliderUi(slider, config);
    }
}
