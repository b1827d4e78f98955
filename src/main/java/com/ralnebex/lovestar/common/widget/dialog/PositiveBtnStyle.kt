/*
 * Maps each positive-button style, Blue or Red, to the drawable resource used for its background.
 */
package com.ralnebex.lovestar.common.widget.dialog

import androidx.annotation.DrawableRes
import com.ralnebex.lovestar.common.R

/**默认按钮样式*/
enum class PositiveBtnStyle(@DrawableRes val styleName: Int) {
    Blue(R.drawable.selector_dialog_positive_button_background),
    Red(R.drawable.selector_dialog_positive_button_red_background),
}
