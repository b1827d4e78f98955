/*
 * Provides a nickname editor dialog with a save button, a clear icon and an optional close icon. A
 * text watcher keeps the save button at half opacity while isCanSubmit rejects the trimmed text,
 * and shows the clear icon whenever the field holds any characters. Callers configure it inside
 * the block passed to show(func) through setName, setCancelableValue and onSaveListener. Save
 * re-runs the same check, and only accepted trimmed text reaches the listener before the dialog
 * dismisses.
 */
package com.ralnebex.lovestar.modules.cat.dialog

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.ralnebex.lib_common.tools.extentions.textview.limitMaxTextCount
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.utils.gone
import com.ralnebex.lovestar.common.utils.visible
import com.ralnebex.lovestar.widget.edittext.EditTextWithByteCountCheck

class NickNameDialog (context: Context) :
    Dialog(context, R.style.common_customDialog) {

    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.dialog_nick_name, null, false)
    /**
     * May stay unassigned; in that case save still dismisses the dialog without delivering the
     * name.
     */
    private lateinit var saveListener: ((data: String) -> Unit)

    init {
        setContentView(rootView)
        findView()
    }

    fun onSaveListener(callback: ((data: String) -> Unit)) {
        this.saveListener = callback
    }

    fun show(func: (NickNameDialog.() -> Unit)): NickNameDialog {
        // Runs the setup block before showing, so the prefilled name and the listener are in place
        // when the dialog appears.
        func.invoke(this)
        show()
        VdsAgent.showDialog(this)
        return this
    }

    fun setName(nickName: String?) {
        if (nickName != null) {
            // The text watcher is attached during init, so this prefill also updates the save
            // alpha and the clear icon; a null name leaves the field untouched.
            rootView.findViewById<EditTextWithByteCountCheck>(R.id.ed_name).setText(nickName)
            rootView.findViewById<EditTextWithByteCountCheck>(R.id.ed_name).requestFocus()
        }
    }

    fun setCancelableValue(cancelable: Boolean) {
        setCancelable(false)
        // When the flag is true, an outside tap closes the dialog and the close icon is visible;
        // when false, the close icon is hidden.
        setCanceledOnTouchOutside(cancelable)
        if (cancelable) {
            rootView.findViewById<ImageView>(R.id.img_close).visible()
        } else {
            rootView.findViewById<ImageView>(R.id.img_close).gone()
        }
    }

    private fun findView() {
        // Starts dimmed, matching the empty field before anything is typed.
        rootView.findViewById<TextView>(R.id.tv_save).alpha = 0.5f
        rootView.findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // The dimmed button is still clickable, so the length check is repeated here; while
            // isCanSubmit returns true, the click does nothing and the dialog stays open.
            if (isCanSubmit(
                    rootView.findViewById<EditTextWithByteCountCheck>(
                        R.id.ed_name
                    ).text.toString().trim()
                )
            )
                return@setOnClickListener
            if (::saveListener.isInitialized) {
                saveListener.invoke(
                    rootView.findViewById<EditTextWithByteCountCheck>(R.id.ed_name)
                        .text.toString().trim()
                )
            }
            dismiss()
        }
        rootView.findViewById<EditTextWithByteCountCheck>(R.id.ed_name)
            .limitMaxTextCount(20)
        rootView.findViewById<ImageView>(R.id.img_close).setOnClickListener {
            dismiss()
        }
        rootView.findViewById<EditTextWithByteCountCheck>(R.id.ed_name).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The check uses trimmed text, but the clear-icon test below does not, so a field
                // of only spaces shows the clear icon while save stays dimmed.
                if (isCanSubmit(s.toString().trim())) {
                    rootView.findViewById<TextView>(R.id.tv_save).alpha = 0.5f
                } else {
                    rootView.findViewById<TextView>(R.id.tv_save).alpha = 1f
                }
                if (s.toString().isNotEmpty()) {
                    rootView.findViewById<ImageView>(R.id.img_delete).visible()
                } else {
                    rootView.findViewById<ImageView>(R.id.img_delete).gone()
                }
            }

        })
        rootView.findViewById<ImageView>(R.id.img_delete).setOnClickListener {
            // Setting empty text fires the watcher, which hides this icon and dims save again.
            rootView.findViewById<EditTextWithByteCountCheck>(R.id.ed_name)
                .setText("")
        }
    }

    // true when the checked length is outside 3..20, i.e. the name must not be submitted
    fun isCanSubmit(content: String): Boolean {
        // Length is measured by the field's getTextCheckLength on the given string, not by
        // String.length; a checked length of 2 or 21 both return true.
        return rootView.findViewById<EditTextWithByteCountCheck>(R.id.ed_name)
            .getTextCheckLength(content) < 3
                || rootView.findViewById<EditTextWithByteCountCheck>(R.id.ed_name)
            .getTextCheckLength(content) > 20
    }

}
