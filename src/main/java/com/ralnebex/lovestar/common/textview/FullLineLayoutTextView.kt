package com.ralnebex.lovestar.common.textview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/**
 * The message view of the app's dialogs: a text view whose line spacing is given in dp.
 */
class FullLineLayoutTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setLineSpacingDP(dp: Int) {
        val extra = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)
        setLineSpacing(extra, 1f)
    }

    fun setMText(text: CharSequence?) {
        setText(text)
    }
}
