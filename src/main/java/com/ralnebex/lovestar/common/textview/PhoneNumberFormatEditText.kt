/*
 * Reformats the content after each edit by removing the spaces and putting them back before the
 * 4th and 8th characters, and gives the number without spaces as realNumber.
 */
package com.ralnebex.lovestar.common.textview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * A phone number field that shows the number in groups of 3, 4 and 4 digits ("138 1234 5678")
 * while it is typed. realNumber is the number without the spaces.
 */
class PhoneNumberFormatEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Set while the watcher rewrites the text, because s.replace fires afterTextChanged again;
     * without this flag the rewrite would recurse.
     */
    private var formatting = false

    val realNumber: String
        get() = text?.toString()?.replace(" ", "") ?: ""

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (formatting || s == null) {
                    return
                }
                val formatted = format(s.toString().replace(" ", ""))
                // Only a changed string is written back, so a number that is already spaced
                // correctly causes no edit.
                if (formatted != s.toString()) {
                    formatting = true
                    s.replace(0, s.length, formatted)
                    formatting = false
                }
            }
        })
    }

    private fun format(digits: String): String {
        val out = StringBuilder()
        for ((i, c) in digits.withIndex()) {
            // For example, 13812345678 becomes 138 1234 5678; characters after the eleventh follow
            // the last group with no further space.
            if (i == 3 || i == 7) {
                out.append(' ')
            }
            out.append(c)
        }
        return out.toString()
    }
}
