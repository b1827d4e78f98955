/*
 * A banner that slides in from above, stays for a while, then slides out and reports its removal
 * through an optional callback. showPushMessageView runs a down-then-up AnimatorSet. A touch
 * cancels that set and lets the user drag the view upward by relayout; on release,
 * dismissPushMessageView animates it away. isCancelShow is the shared flag that tells the set's
 * end listener whether a touch took over, so the two paths do not both hide the view and fire the
 * callback.
 */
package com.ralnebex.lovestar.modules.cat.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.utils.gone
import com.ralnebex.lovestar.common.utils.visible
import com.ralnebex.lovestar.common.utils.dip2pxOfFloat
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.math.roundToInt

class CatPushMessageView : RelativeLayout {

    private var inflateView: View? = null

    private var lastY: Float = 0f
    var animator: ObjectAnimator? = null
    var translationAnimatorSet: AnimatorSet? = null
    var isCancelShow = false

    /**
     * Stays unset until setRemoveListener is called; both end listeners check isInitialized before
     * invoking it.
     */
    private lateinit var onRemoveListener: () -> Unit

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        inflateView = View.inflate(context, R.layout.widget_push_message_view, this)
    }

    fun setRemoveListener(callback: () -> Unit) {
        onRemoveListener = callback
    }

    fun bindData(url: String, message: String) {
        Glide.with(context).load(url).asBitmap().placeholder(R.drawable.icon_default_headicon)
                .into(findViewById<CircleImageView>(R.id.img_right))
        findViewById<TextView>(R.id.tv_message).text = message
    }

    private fun dismissPushMessageView() {
        // Animates translationY from its current value to -50dp; any layout offset from dragging
        // adds to this translation.
        animator = ObjectAnimator.ofFloat(this, "translationY", -dip2pxOfFloat(50f))
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                this@CatPushMessageView.gone()
                if (::onRemoveListener.isInitialized) {
                    onRemoveListener.invoke()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        animator?.duration = 200
        animator?.start()
    }

    fun showPushMessageView() {
        this.gone()
        isCancelShow = false
        translationAnimatorSet = AnimatorSet()
        val translationDownAnimator = ObjectAnimator.ofFloat(this, "translationY", -dip2pxOfFloat(100f), 0f)
        // Thirteen evenly spaced keyframes over 6000 ms give twelve 500 ms steps: the view holds
        // at 0 for 5500 ms and rises 100dp in the last 500 ms.
        val translationUpAnimator = ObjectAnimator.ofFloat(this, "translationY", 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                0f, -dip2pxOfFloat(100f))
        translationDownAnimator.duration = 800
        translationUpAnimator.duration = 6000
        translationAnimatorSet?.playSequentially(translationDownAnimator, translationUpAnimator)
        translationAnimatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                // The view was hidden before start, so it appears only once the slide-in begins.
                this@CatPushMessageView.visible()
            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // AnimatorSet.cancel also ends the set, so this check keeps a touch-cancelled
                // banner on screen for the drag path to dismiss.
                if (!isCancelShow && isShown) {
                    this@CatPushMessageView.gone()
                    if (::onRemoveListener.isInitialized) {
                        onRemoveListener.invoke()
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator?) {

            }
        })
        translationAnimatorSet?.start()
    }

    // Touching stops the auto-hide; the view can be dragged upward and is dismissed on release
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            val currentY = event.y
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastY = currentY
                    // Set before cancel, because cancelling fires onAnimationEnd right away and
                    // that listener reads this flag.
                    isCancelShow = true
                    translationAnimatorSet?.cancel()
                }
                MotionEvent.ACTION_MOVE -> {
                    val action = (currentY - lastY).roundToInt()
                    // Refuses a move that would put the top below 0: with top at 0, a 10px
                    // downward move gives 10 and is rejected, so the banner can only move up.
                    if (top + action > 0) {
                        return false
                    }
                    // Shifts top and bottom by the same amount, which keeps the height.
                    layout(left, top + action, right, bottom + action)
                }
                MotionEvent.ACTION_UP -> {
                    dismissPushMessageView()
                }
            }
            // Every non-null event is consumed here without calling super, so child views do not
            // receive touches.
            return true
        }
        return false
    }


}
