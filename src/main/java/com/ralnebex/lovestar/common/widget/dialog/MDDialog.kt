/*
 * Builds a dialog from an inflated layout whose title, message, buttons and button spacer start
 * hidden, and each builder call reveals or fills in one part and returns the same dialog for
 * chaining. Button clicks and show, dismiss and cancel events each run their own list of
 * callbacks, which the builder methods add to. show runs preShow, which sets the button row and
 * spacer visibility from the final button states, so every builder call must come before show. The
 * white rounded background is drawn once in init and again whenever cornerRadius gets a value.
 */
package com.ralnebex.lovestar.common.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.GravityInt
import androidx.core.view.isVisible

import com.ralnebex.lovestar.common.R
import com.ralnebex.lovestar.common.textview.FullLineLayoutTextView
import com.ralnebex.lovestar.common.utils.backgroundDrawable
import com.ralnebex.lovestar.common.utils.dip2px
import com.ralnebex.lovestar.common.widget.dialog.ext.invokeAll

class MDDialog(context: Context) : Dialog(context, R.style.MDLight) {
    /**
     * Inflated with no parent, so the layout's root layout params are not applied; init then sets
     * it as the content view.
     */
    private var rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_base, null, false)
    private lateinit var dialogRoot: LinearLayout
    private lateinit var titleView: TextView
    private lateinit var messageView: FullLineLayoutTextView
    private lateinit var contentRoot: FrameLayout
    private lateinit var btnNegative: Button
    private lateinit var btnPositive: Button
    private lateinit var spaceOfButton: Space
    private lateinit var llBottomBtnRoot: LinearLayout

    /**
     * Corner radius in pixels; while null, invalidateBackgroundColorAndRadius falls back to 10dp.
     */
    var radius: Float? = null
        internal set
    /**
     * When true, a button click dismisses the dialog after that button's listeners have run.
     */
    var autoDismissEnabled = true
    /**
     * Run at the end of preShow, after the button row visibility has been settled.
     */
    private val preShowListeners = mutableListOf<Dialog.() -> Unit>()

    /**
     * Each call to onShow, onDismiss, onCancel, negativeButton or positiveButton appends here, so
     * repeated calls build up callbacks and never replace them.
     */
    private val showListeners = mutableListOf<Dialog.() -> Unit>()
    private val dismissListeners = mutableListOf<Dialog.() -> Unit>()
    private val cancelListeners = mutableListOf<Dialog.() -> Unit>()
    private val positiveListeners = mutableListOf<Dialog.() -> Unit>()
    private val negativeListeners = mutableListOf<Dialog.() -> Unit>()

    /**
     * findView must run before the next two steps because they touch lateinit views, which would
     * throw if read before assignment.
     */
    init {
        setContentView(rootView)
        findView()
        initWidgetValueAndVisibility()
        invalidateBackgroundColorAndRadius()
    }

    /**
     * Hides every optional part, so the dialog shows only what the builder calls turn on.
     */
    private fun initWidgetValueAndVisibility() {
        titleView.isVisible = false
        messageView.isVisible = false
        btnNegative.isVisible = false
        btnPositive.isVisible = false
        spaceOfButton.isVisible = false
    }

    private fun findView() {
        dialogRoot = rootView.findViewById(R.id.dialogRoot)
        titleView = rootView.findViewById(R.id.tvDialogTitle)
        messageView = rootView.findViewById(R.id.tvDialogMessage)
        contentRoot = rootView.findViewById(R.id.flContentRoot)
        btnNegative = rootView.findViewById(R.id.btnDialogNegative)
        btnPositive = rootView.findViewById(R.id.btnDialogPositive)
        spaceOfButton = rootView.findViewById(R.id.spaceOfBtn)
        llBottomBtnRoot = rootView.findViewById(R.id.llBottomBtnRoot)

        btnNegative.setOnClickListener {
            // Listeners run before dismiss, so they still see a showing dialog; with noAutoDismiss
            // the dialog stays open and a listener has to close it.
            negativeListeners.invokeAll(this@MDDialog)
            if (autoDismissEnabled) {
                dismiss()
            }
        }

        btnPositive.setOnClickListener {
            positiveListeners.invokeAll(this@MDDialog)
            if (autoDismissEnabled) {
                dismiss()
            }
        }
    }

    fun padding(left: Int, top: Int, right: Int, bottom: Int) = apply { dialogRoot.setPadding(left, top, right, bottom) }
    fun title(text: String?): MDDialog {
        // A null or empty title leaves the view hidden and keeps any text it had.
        text?.let { string ->
            if (string.isNotEmpty()) {
                titleView.isVisible = true
                titleView.text = string
            }
        }
        return this
    }

    /**
     * Each non-empty call reapplies the grey color, 44dp minimum height and 10dp line spacing, and
     * the gravity defaults to centered.
     */
    fun message(text: String?, @GravityInt textGravity : Int = Gravity.CENTER) = apply {
        text?.let { string ->
            if (string.isNotEmpty()) {
                messageView.isVisible = true
                messageView.setTextColor(Color.parseColor("#666666"))
                messageView.minHeight = context.dip2px(44)
                messageView.setLineSpacingDP(10)
                messageView.gravity = textGravity
                messageView.setMText(string)
            }
        }
    }

    /**
     * 自定义 contentRoot view
     * @param view 自定义 View
     * @param paramsLayout 自定义 View 的布局，若为 null 则居中
     */
    fun customView(view: View, paramsLayout: FrameLayout.LayoutParams?): MDDialog {
        // The message is hidden so the custom view takes its place, even if message was called
        // earlier.
        messageView.isVisible = false
        val layoutParams = paramsLayout ?: FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        // Each call adds another child, so views from repeated calls are stacked in the
        // FrameLayout.
        contentRoot.addView(view, layoutParams)
        return this
    }

    fun negativeButton(
        text: String?, isShow: Boolean = true,
        click: (Dialog.() -> Unit)?
    ): MDDialog {
        // With null or empty text the button keeps the label from the layout.
        if (!text.isNullOrEmpty()) {
            btnNegative.text = text
        }

        if (click != null) {
            negativeListeners.add(click)
        }

        // Hiding the button does not remove listeners already added to it.
        btnNegative.isVisible = isShow
        return this
    }

    fun positiveButton(
        text: String?, isShow: Boolean = true, @ColorRes backGround: Int? = null,
        click: (Dialog.() -> Unit)? = null
    ): MDDialog {
        btnPositive.isVisible = isShow
        if (!text.isNullOrEmpty()) {
            btnPositive.text = text
        }

        // A color resource is passed to the backgroundDrawable helper, and a null leaves the
        // current background alone.
        if (backGround != null) {
            btnPositive.backgroundDrawable(backGround)
        }

        if (click != null) {
            positiveListeners.add(click)
        }
        return this
    }

    fun positiveBtn(
        text: String?,
        isShow: Boolean = true,
        backgroundStyle: com.ralnebex.lovestar.common.widget.dialog.PositiveBtnStyle? = com.ralnebex.lovestar.common.widget.dialog.PositiveBtnStyle.Blue,
        click: (Dialog.() -> Unit)? = null
    ): MDDialog {
        btnPositive.isVisible = isShow
        if (!text.isNullOrEmpty()) {
            btnPositive.text = text
        }

        // Defaults to the Blue style; passing null keeps the current background.
        if (backgroundStyle != null) {
            btnPositive.backgroundDrawable(backgroundStyle.styleName)
        }

        if (click != null) {
            positiveListeners.add(click)
        }
        return this
    }

    /**
     * 输入以dp为单位的圆角半径
     */
    fun cornerRadius(dipValue: Float?) = apply {
        if (dipValue != null) {
            // Converts dp to pixels with the display density, for example 8dp at density 2.0 gives
            // 16 px.
            radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.resources.displayMetrics
            )
            invalidateBackgroundColorAndRadius()
        }
    }

    /**
     * A null width does nothing, and 0 also leaves the window alone.
     */
    fun maxWidth(width: Int?) = apply {
        if (width != null) {
            setWindowConstraints(width)
        }
    }

    fun noAutoDismiss() = apply {
        autoDismissEnabled = false
    }

    fun cancelable(cancelable: Boolean) = apply { setCancelable(cancelable) }

    fun cancelOnTouchOutside(cancelable: Boolean) = apply { setCanceledOnTouchOutside(cancelable) }

    fun onShow(callback: Dialog.() -> Unit): MDDialog {
        showListeners.add(callback)
        // If the dialog is already showing, every registered show callback runs again at once, not
        // just the new one.
        if (isShowing) {
            showListeners.invokeAll(this)
        }
        // One platform listener is set again on each call, and it runs the whole list.
        setOnShowListener {
            showListeners.invokeAll(this@MDDialog)
        }
        return this
    }

    fun onDismiss(callback: Dialog.() -> Unit): MDDialog {
        dismissListeners.add(callback)
        // The platform listener is replaced on every call with one that runs all dismiss
        // callbacks, so none are lost.
        setOnDismissListener {
            dismissListeners.invokeAll(this@MDDialog)
        }
        return this
    }

    fun onCancel(callback: Dialog.() -> Unit): MDDialog {
        cancelListeners.add(callback)
        setOnCancelListener {
            cancelListeners.invokeAll(this@MDDialog)
        }
        return this
    }

    /**
     * preShow runs before super.show so the button row is laid out correctly when the window first
     * appears.
     */
    override fun show() {
        setWindowConstraints(0)
        preShow()
        super.show()
    }

    fun show(
        func: MDDialog.() -> Unit
    ): MDDialog {
        // The block configures this dialog before the row visibility is worked out and the dialog
        // is shown.
        func.invoke(this)
        preShow()
        show()
        return this
    }


    fun preShow(){
        // The spacer is shown only when both buttons are visible, and the whole row hides when
        // neither is.
        spaceOfButton.isVisible = btnNegative.isVisible && btnPositive.isVisible
        llBottomBtnRoot.isVisible = btnNegative.isVisible || btnPositive.isVisible
        preShowListeners.invokeAll(this)
    }

    /**
     * Zero leaves the window size alone. Any other value is the width limit applied.
     */
    private fun setWindowConstraints(maxWidth: Int) {
        if (maxWidth == 0) return
        // Lets the window resize when the soft keyboard opens.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val resources = context.resources
        window?.let { alertWindow ->
            alertWindow.windowManager?.let {
                val point = Point()
                // Fills the point with the display size in pixels, and only its width is used.
                it.defaultDisplay.getSize(point)
                val screenSize = Pair(point.x, point.y)
                val attributes = WindowManager.LayoutParams()
                // Copies the current window attributes so that only the width changes when they
                // are written back.
                attributes.copyFrom(window?.attributes)
                val hGap = resources.getDimensionPixelSize(R.dimen.dialog_horizontal_margin)
                // For example, a 1080 px wide screen with a 48 px margin gives 984 px. The window
                // is then the smaller of that and the requested maxWidth.
                val attributesMaxWidth = screenSize.first - (hGap * 2)
                attributes.width =
                    kotlin.math.min(
                        maxWidth,
                        attributesMaxWidth
                    )
                window?.attributes = attributes
            }
        }
    }

    private fun invalidateBackgroundColorAndRadius() {
        // A transparent window background lets the rounded corners of the root drawable show
        // through.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The default radius is 10dp, for example 30 px at density 3.0.
        val cornerRadius = radius ?: TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10F,
            context.resources.displayMetrics
        )
        val drawable = GradientDrawable()//create a new GradientDrawable
        drawable.cornerRadius = cornerRadius //set corner radius
        drawable.setColor(Color.WHITE)
        // Replaces the root background with a new white drawable on each call, so only the latest
        // radius applies.
        rootView.background = drawable
    }
}
