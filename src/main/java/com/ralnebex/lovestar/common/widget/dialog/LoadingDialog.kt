/*
 * Shows a progress dialog that uses the ProgressDialog style, the dialog_loading layout and a
 * transparent window background. The setters return the dialog so calls can be chained. Every show
 * call first resizes the window from dimension resources and then displays it.
 */
package com.ralnebex.lovestar.common.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.ralnebex.lovestar.common.R

/**
 * 进度对话框
 */
class LoadingDialog(context: Context) :
    Dialog(context, R.style.ProgressDialog) {

    var radius: Float? = null
        internal set

    private val rootView: View

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null, false)
        setContentView(rootView)
        invalidateBackground()
    }

    fun cancelable(cancelable: Boolean): LoadingDialog {
        setCancelable(cancelable)
        return this
    }

    fun cancelOnTouchOutside(cancelable: Boolean): LoadingDialog {
        setCanceledOnTouchOutside(cancelable)
        return this
    }

    override fun show() {
        setWindowParams()
        super.show()
    }

    /**
     * Runs the configuration block on this dialog before showing it. For example, show {
     * cancelable(false) } stops the back button from dismissing the dialog.
     */
    fun show(func: LoadingDialog.() -> Unit): LoadingDialog {
        func.invoke(this)
        show()
        return this
    }

    private fun setWindowParams() {
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val resources = context.resources
        window?.windowManager?.let {
            val params = WindowManager.LayoutParams()
            // Copies the current attributes so that only width and height change, while gravity,
            // dim and other settings are kept.
            params.copyFrom(window?.attributes)
            params.width = resources.getDimensionPixelSize(R.dimen.loading_dialog_width)
            params.height = resources.getDimensionPixelSize(R.dimen.loading_dialog_height)
            window?.attributes = params
        }

    }

    /**
     * 设置透明背景
     */
    private fun invalidateBackground() {
        window?.setBackgroundDrawable(ColorDrawable(0))
    }

}
