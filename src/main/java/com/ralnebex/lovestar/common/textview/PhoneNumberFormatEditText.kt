package com.ralnebex.lovestar.common.textview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText

/**
 * A phone number field that shows the digits grouped 3-4-4 with spaces ("138 1234 5678");
 * [realNumber] is the number without them.
 */
class PhoneNumberFormatEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {

    val realNumber: String
        get() = text.toString().replace(" ", "")

    init {
        addTextChangedListener(object : TextWatcher {
            private var formatting = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (formatting) {
                    return
                }
                val digits = s.toString().replace(" ", "")
                val formatted = StringBuilder()
                digits.forEachIndexed { index, c ->
                    if (index == 3 || index == 7) {
                        formatted.append(' ')
                    }
                    formatted.append(c)
                }
                if (formatted.toString() != s.toString()) {
                    formatting = true
                    s.replace(0, s.length, formatted)
                    formatting = false
                }
            }
        })
    }
}
