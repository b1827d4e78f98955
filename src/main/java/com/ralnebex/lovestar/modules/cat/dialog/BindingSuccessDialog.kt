/*
 * Shows a confirmation dialog after binding, with one start button and no other way to close it.
 * The caller registers the start callback inside the block passed to show(func), which then
 * displays the dialog and reports it to VdsAgent. A tap on start runs the callback, if one was
 * registered, and then dismisses the dialog.
 */
package com.ralnebex.lovestar.modules.cat.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.ralnebex.lovestar.R

class BindingSuccessDialog (context: Context) :
    Dialog(context, R.style.common_customDialog) {

    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.dialog_binding_success, null, false)
    /**
     * May never be assigned if the caller skips onStartListener, so the click handler checks
     * isInitialized before invoking it.
     */
    private lateinit var startListener: (() -> Unit)

    init {
        setContentView(rootView)
        // Neither the back key nor a tap outside closes it; the start button's dismiss is the way
        // out.
        setCancelable(false)
        findView()
    }

    fun onStartListener(callback: (() -> Unit)) {
        this.startListener = callback

    }

    fun show(func: (BindingSuccessDialog.() -> Unit)): BindingSuccessDialog {
        // The configuration block runs before show, so the listener is in place before the user
        // can tap.
        func.invoke(this)
        show()
        VdsAgent.showDialog(this)
        return this
    }

    private fun findView() {
        findViewById<TextView>(R.id.tv_start).setOnClickListener {
            if (::startListener.isInitialized) {
                startListener.invoke()
            }
            dismiss()
        }


    }


}
