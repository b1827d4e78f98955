package com.ralnebex.lib_common.tools.extentions.textview

import android.text.InputFilter
import android.widget.EditText

/** Lets at most [maxCount] characters into this field, on top of its other filters. */
fun EditText.limitMaxTextCount(maxCount: Int) {
    filters = filters.filter { it !is InputFilter.LengthFilter }.toTypedArray() + InputFilter.LengthFilter(maxCount)
}
