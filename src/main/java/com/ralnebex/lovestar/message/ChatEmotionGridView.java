/*
 * Adds no behaviour to ItemPreviewGridView: both constructors pass their context, and the XML
 * attributes when given, straight to the matching superclass constructor.
 */
package com.ralnebex.lovestar.message;

import android.content.Context;
import android.util.AttributeSet;

import com.ralnebex.lovestar.components.popmenu.ItemPreviewGridView;

public class ChatEmotionGridView extends ItemPreviewGridView {

    public ChatEmotionGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEmotionGridView(final Context context) {
        super(context);
    }

}
