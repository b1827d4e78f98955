/*
 * Shows a full-screen call dialog that cannot be cancelled, drawn over a blurred snapshot of the
 * host activity, and sets up a looping call ringtone and vibration. The constructor configures the
 * vibration controller, inflates the layout, builds the dialog and its blurred background, then
 * binds views, fills them from the open hooks, sets window flags and registers listeners, in that
 * order. Subclasses override the four open hooks to change the status text, the answer button,
 * vibration and volume-key handling. Dismissing the dialog runs the registered listeners, detaches
 * the key listener and frees the blurred bitmap.
 */
package com.ralnebex.lovestar.modules.feed.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji
import com.ralnebex.lovestar.chat.shake.VibrationController
import com.ralnebex.lovestar.common.utils.ToastKt
import com.ralnebex.lovestar.common.utils.blur
import com.ralnebex.lovestar.common.utils.dip2px
import com.ralnebex.lovestar.common.widget.dialog.ext.lifecycleOwner
import com.ralnebex.lovestar.utils.CommonFunc
import com.ralnebex.lovestar.utils.glide.CircleTransformation
import com.ralnebex.lovestar.widget.DrawRippleView

/**
 * 用于呼入情况的 dlg
 */
open class FeedCatDialogCallIn(val context: Context) : DrawRippleView.StopDrawCallback {

    /**
     * Created once in init; every later access goes through a safe call.
     */
    private var dialog: Dialog? = null
    /**
     * Filled by setDismissListener without duplicates and run in insertion order when the dialog
     * is dismissed.
     */
    private val dismissListenerList: MutableList<DialogInterface.OnDismissListener> = mutableListOf()

    //region view
    private lateinit var rootView: View
    private lateinit var flAvatarRoot: FrameLayout
    private lateinit var rippleView: DrawRippleView
    private lateinit var ivPortrait: ImageView
    private lateinit var tvUserName: TextView
    private lateinit var tvStatus: TextView
    private lateinit var clBottomButtonRoot: ConstraintLayout
    private lateinit var ivHangUp: ImageView
    private lateinit var tvHangUpDes: TextView
    private lateinit var ivAnswer: ImageView

    //endregion

    private var blurBitmap: Bitmap? = null


    /**
     * Order matters here: views must be bound before setViewValue and setListener touch these
     * lateinit fields, or an UninitializedPropertyAccessException is thrown.
     */
    init {
        //开启循环播放标识
        VibrationController.getInstance().setNeedLoopPlaying(true)
        VibrationController.getInstance().setCallingMusic(VibrationController.CallRingMusic.kiss)
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_feet_cat_call, null, false)
        dialog = Dialog(context, R.style.CallDialog)
        dialog?.setCancelable(false)
        // Sets the blurred window background before the content view goes on top of it.
        dialog?.let { setBlurBg(context, it) }
        dialog?.setContentView(rootView)

        findView()
        setViewValue()
        setScreenOn()
        setListener()
    }

    private fun findView() {
        flAvatarRoot = rootView.findViewById(R.id.flAvatarRoot)
        rippleView = rootView.findViewById(R.id.rippleView)
        ivPortrait = rootView.findViewById(R.id.ivPortrait)
        tvUserName = rootView.findViewById(R.id.tvUserName)
        tvStatus = rootView.findViewById(R.id.tvStatus)
        clBottomButtonRoot = rootView.findViewById(R.id.clBottomButtonRoot)
        ivHangUp = rootView.findViewById(R.id.ivHangUp)
        tvHangUpDes = rootView.findViewById(R.id.tvHangUpDes)
        ivAnswer = rootView.findViewById(R.id.ivAnswer)
    }

    /**
     * 注册按键和关闭监听
     */
    private fun setListener() {
        // Returning true only for the back key consumes it, so back cannot close the dialog,
        // matching setCancelable(false). Volume keys return false, so they still change the volume
        // after silencing the ring.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (isVolumeKeyMute()) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                        || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
                    VibrationController.getInstance().stopVibrateAndSound()
                }
            }
            keyCode == KeyEvent.KEYCODE_BACK
        }

        // Runs external listeners first, then detaches the key listener and frees the blurred
        // background.
        dialog?.setOnDismissListener {
            val iterator = dismissListenerList.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                next.onDismiss(it)
            }
            dialog?.setOnKeyListener(null)

            // The isRecycled check keeps repeated dismissals from recycling the bitmap twice.
            if (blurBitmap != null && !blurBitmap!!.isRecycled) blurBitmap?.recycle()
        }
    }

    fun enablePlayAudio(enable: Boolean) {
        rippleView.enablePlayAudio(enable)
    }

    fun setName(name: String) {
        LiaoEmoji.parse(name, tvUserName)
    }

    fun setPortrait(avatarUrl: String) {
        // Loads the avatar as a 76dp circle, with the default avatar for both placeholder and
        // error.
        Glide.with(context).load(avatarUrl).override(76.dip2px(), 76.dip2px())
                .error(R.drawable.default_avatar_placeholder).placeholder(R.drawable.default_avatar_placeholder)
                .bitmapTransform(CircleTransformation(context)).into(ivPortrait)
        // Setting the portrait also shows the dialog.
        show()
    }

    /**
     * 以居中 Toast 展示状态
     */
    fun updateStatus(status: String) {
        // The status is not written to tvStatus; it only appears as a toast.
        ToastKt.shortWithCenter(status)
    }

    fun setHangUpClickListener(listener: View.OnClickListener?) {
        ivHangUp.setOnClickListener(listener)
    }

    /**
     * 设置接听按钮的点击监听
     */
    fun setAnswerListener(listener: View.OnClickListener?) {
        ivAnswer.setOnClickListener(listener)
    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener) {
        // contains uses equals, so passing the same listener instance again adds nothing.
        if (!dismissListenerList.contains(listener)) dismissListenerList.add(listener)
    }

    fun hideAnswerButton() {
        ivAnswer.visibility = View.GONE
    }

    fun stopMusicAndVibrate() {
        // Cancels the ripple view's timed task before stopping the ripple.
        rippleView.cancelDurationTask()
        rippleView.stop()
    }

    fun dismiss() {
        // Stops the ripple before closing the dialog.
        stopMusicAndVibrate()
        dismissDlg()
    }

    /**
     * 销毁
     */
    private fun dismissDlg() {
        // If dismissing or destroying the ripple throws, sound and vibration are stopped directly
        // instead.
        dialog?.run {
            try {
                dismiss()
                rippleView.destroy()
            } catch (e: Exception) {
                VibrationController.getInstance().stopVibrateAndSound()
            }
        }

    }

    /**
     * 展示
     */
    fun show() {
        // Sent on every call, even when the dialog is already showing.
        CommonFunc.sendMediaButton(context)
        if (dialog?.isShowing != true) {
            // The dialog is bound to a lifecycle only when the context is an AppCompatActivity.
            // Other contexts show it without one.
            val activity = context as? AppCompatActivity
            activity?.run {
                dialog?.lifecycleOwner(activity)
            }
            dialog?.show()
        }
    }

    fun isShowing(): Boolean {
        return dialog?.isShowing == true
    }

    private fun setViewValue() {
        // The hook picks the layout: with the answer button, the hang-up label reads "拒绝"; without
        // it, "取消".
        if (getAnswerButtonVisibility()) {
            ivAnswer.visibility = View.VISIBLE
            tvHangUpDes.text = "拒绝"
        } else {
            ivAnswer.visibility = View.GONE
            tvHangUpDes.text = "取消"
        }
        tvStatus.text = getSubDes()
        rippleView.setStopDrawCallback(this)
        rippleView.setIsNeedVibrate(isNeedVibrate())
       (flAvatarRoot.layoutParams as? RelativeLayout.LayoutParams)?.run {
           // Margins scale with screen height. For a 2000px screen, top is 400px and bottom is
           // (2000 * 0.133).toInt() = 266px. They apply only when the parent uses RelativeLayout
           // params.
           topMargin = (CommonFunc.getScreenHeight() * 0.2).toInt()
       }
        (clBottomButtonRoot.layoutParams as? RelativeLayout.LayoutParams)?.run {
            bottomMargin =  (CommonFunc.getScreenHeight() * 0.133).toInt()
        }
    }

    /**
     * 设置屏幕常亮
     */
    private fun setScreenOn() {
        dialog?.window?.run {
            val params = attributes
            // OR keeps existing flags while adding show-over-lock-screen, screen turn-on and
            // keyguard dismissal.
            params.flags = params.flags or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            attributes = params

            setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // On API 21+ the window draws behind transparent system bars instead of translucent
            // ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                navigationBarColor = Color.TRANSPARENT
            }
            setWindowAnimations(R.style.CallDialogAnimation)
            // Applied last so the window fills the whole screen.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * 设置模糊效果
     */
    private fun setBlurBg(context: Context, dialog: Dialog) {
        (context as? Activity)?.run {
            val decorView = window.decorView
            // Rebuilds the drawing cache so the snapshot shows the current screen.
            decorView.isDrawingCacheEnabled = true
            decorView.destroyDrawingCache()
            decorView.buildDrawingCache()
            val srcBitmpa = decorView.drawingCache
            // Kept in a field so the dismiss listener can recycle it.
            blurBitmap = blur(context, srcBitmpa)

            dialog.window?.run {
                setBackgroundDrawable(BitmapDrawable(context.resources, blurBitmap))
            }
            srcBitmpa.recycle()
        }
    }

    /**
     * 音量键是否静音
     */
    open fun isVolumeKeyMute(): Boolean {
        // By default a volume key press silences the ringing.
        return true
    }

    /**
     * 状态描述文本
     */
    open fun getSubDes() = "对方正在喊你一起喂猫"

    /**
     * 是否显示接听按钮
     */
    open fun getAnswerButtonVisibility() = true

    /**
     * 是否震动
     */
    open fun isNeedVibrate() = true

    /**
     * Left empty; subclasses can override it to react when the ripple stops.
     */
    override fun onStopDrawRipple(bAudioPlayComplete: Boolean) {
    }
}
