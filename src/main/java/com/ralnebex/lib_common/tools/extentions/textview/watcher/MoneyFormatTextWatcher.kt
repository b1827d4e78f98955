/*
 * Keeps money typed into the given EditText in a valid shape as the user types. onTextChanged cuts
 * the text to two decimal places and drops a leading zero that is not followed by a point.
 * afterTextChanged puts "0" in front of text that starts with a point. Each correction calls
 * setText, which fires registered watchers again, and then moves the cursor to the end.
 */
package com.ralnebex.lib_common.tools.extentions.textview.watcher

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.google.common.base.Strings

/**
 * des:输入框的金钱格式化
 *
 */
class MoneyFormatTextWatcher(private val editText: EditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }


    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        var s = s
        if (s != null) {
            // keep at most two digits after the decimal point
            if (s.contains(".")) {
                // This counts the characters after the point. For "12.345", the length is 6 and
                // the point is at 2, so 6-1-2=3 is more than 2, and the text is cut at index 5 to
                // "12.34".
                if (s.length - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3)
                    editText.setText(s)
                    editText.setSelection(editText.text.length)
                }
            }

            // drop a leading zero unless it is followed by the decimal point
            if (s.toString().startsWith("0")
                    && s.toString().trim().length > 1) {
                // Text that starts with "0" has no leading space, so a trimmed length above 1
                // ensures index 1 exists. For example, "05" becomes "5", while "0.5" is kept.
                if (s.toString().substring(1, 2) != ".") {
                    editText.setText(s.toString().replaceFirst("0".toRegex(), ""))
                    editText.setSelection(editText.text.length)
                    return
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        val s = editText.text.toString().trim()
        if (Strings.isNullOrEmpty(s)) {
            return
        }
        // A leading point gets a zero in front, so ".5" becomes "0.5".
        if (s.substring(0, 1) == ".") {
            editText.setText(Editable.Factory.getInstance().newEditable("0$s"))
            editText.setSelection(editText.text.length)
        }
    }
}
