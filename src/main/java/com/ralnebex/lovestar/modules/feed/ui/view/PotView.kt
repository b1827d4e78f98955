/*
 * Lets the user drag an image around the screen, keeping it on screen, by rewriting its
 * RelativeLayout margins, and can slide it back to where it was first laid out. The first measure
 * and the first layout record the starting margins and position. During a drag it rewrites the
 * margins, reports the pot centre to the position callback, and calls the release callback when
 * the finger lifts. updatePosition places it from outside code, and backToFirstPosition animates
 * it home before restoring the recorded margins.
 */
package com.ralnebex.lovestar.modules.feed.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import com.ralnebex.lovestar.common.utils.dip2px
import com.ralnebex.lovestar.common.utils.getScreenHeight
import com.ralnebex.lovestar.common.utils.getScreenWidth

/**
 * Desc：锅🍲
 */
class PotView : ImageView {

    /**
     * Duration in milliseconds of the slide back in backToFirstPosition.
     */
    private val BACK_ANIM_TIME = 300L

    /**
     * Left and top from the first onLayout call; backToFirstPosition animates toward this point.
     */
    private var firstPositionX: Int = 0
    private var firstPositionY: Int = 0

    /**
     * Margins from the first measure, put back by moveToFirstPosition once the return animation
     * ends.
     */
    private var floatFirstLeft: Int = 0
    private var floatFirstTop: Int = 0
    private var floatFirstRight: Int = 0
    private var floatFirstBottom: Int = 0

    /**
     * Only the first measure and layout are recorded, because later drags change the margins and
     * would otherwise overwrite the home values.
     */
    private var firstMarginsSaved = false
    private var firstPositionSaved = false

    /**
     * Screen size in pixels, read once at construction; it bounds the drag and gives the right and
     * bottom margins.
     */
    private var maxScreenWidth: Int = 0
    private var maxScreenHeight: Int = 0

    /**
     * Fixed pot size in pixels, used for clamping and centring in place of the measured width and
     * height.
     */
    private val potWidth by lazy { dip2px(68) }
    private val potHeight by lazy { dip2px(43) }

    /**
     * Finger position within the view at ACTION_DOWN, so the point that was grabbed stays under
     * the finger during a drag.
     */
    private var touchX: Float = 0f
    private var touchY: Float = 0f

    /**
     * Receives the pot centre after each drag step. It is optional, because it is checked for
     * initialization before use.
     */
    private lateinit var position: (Float, Float) -> Unit

    /**
     * 松手时的回调
     */
    private lateinit var interrupt: () -> Unit

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        maxScreenWidth =
            getScreenWidth(context)
        maxScreenHeight = getScreenHeight(context)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Margins are snapshotted only on the first measure, and moveToFirstPosition
        // restores them. The layout params must be RelativeLayout.LayoutParams here and below, or
        // the cast throws.
        if (!firstMarginsSaved) {
            firstMarginsSaved = true

            val lp = layoutParams as RelativeLayout.LayoutParams
            floatFirstLeft = lp.leftMargin
            floatFirstTop = lp.topMargin
            floatFirstRight = lp.rightMargin
            floatFirstBottom = lp.bottomMargin
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (!firstPositionSaved) {
            firstPositionSaved = true
            firstPositionX = l
            firstPositionY = t
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        // A disabled view returns false, so it does not consume the gesture.
        if (!isEnabled) {
            return false
        }
        when (event.action) {
            // 移动的时候初始坐标应该是手指放置的点
            MotionEvent.ACTION_DOWN -> {
                touchX = event.x
                touchY = event.y
            }
            // 抬手，通知回调并将触摸坐标归0
            MotionEvent.ACTION_UP -> {
                interrupt()
                touchX = 0f
                touchY = 0f
            }
            // 根据手指偏移移动view，并限制在屏幕范围内
            MotionEvent.ACTION_MOVE -> {
                // event.x is relative to the view, and the view moves with each step, so the
                // difference from the grab point is the drift since the last move.
                val offsetX: Float = event.x - touchX
                val offsetY: Float = event.y - touchY

                var potLeft: Float = offsetX + left
                var potRight: Float = potLeft + potWidth

                var potTop: Float = offsetY + top
                var potBottom: Float = potTop + potHeight

                // 保证边界不越界
                if (potLeft < 0) {
                    potLeft = 0f
                    potRight = 0f + potWidth
                }
                // Example: on a 1080 px wide screen with a 200 px pot, a left of 950 gives a right
                // of 1150, which is clamped to 1080, and left becomes 880.
                if (potRight > maxScreenWidth) {
                    potRight = maxScreenWidth.toFloat()
                    potLeft = potRight - potWidth
                }
                if (potTop < 0) {
                    potTop = 0f
                    potBottom = 0f + potHeight
                }
                if (potBottom > maxScreenHeight) {
                    potBottom = maxScreenHeight.toFloat()
                    potTop = potBottom - potHeight
                }

                // Right and bottom margins are the gaps from the pot's edges to the screen edges,
                // so all four margins describe the same box.
                val lp = layoutParams as RelativeLayout.LayoutParams
                lp.setMargins(
                    potLeft.toInt(), potTop.toInt(),
                    maxScreenWidth - potRight.toInt(), maxScreenHeight - potBottom.toInt()
                )

                layoutParams = lp

                if (this::position.isInitialized) {
                    // Reports the centre point; for example, a left of 880 and a width of 200 give
                    // an x of 980.
                    position(potLeft + potWidth / 2, potTop + potHeight / 2)
                }
            }
        }

        // Returning true for every action keeps MOVE and UP events coming after DOWN.
        return true
    }

    fun positionCallBack(callBack: (Float, Float) -> Unit): PotView {
        position = callBack
        return this
    }

    fun interruptCallBack(callBack: () -> Unit): PotView {
        interrupt = callBack
        return this
    }

    /**
     * Centres the pot on (x, y). With x 500 and a 200 px pot the left margin is 400, and on a 1080
     * px screen the right margin is 480.
     */
    fun updatePosition(x: Int, y: Int) {
        val lp = layoutParams as RelativeLayout.LayoutParams
        lp.setMargins(
            x - potWidth / 2, y - potHeight / 2,
            maxScreenWidth - (x - potWidth / 2) - potWidth,
            maxScreenHeight - (y - potHeight / 2) - potHeight
        )

        layoutParams = lp
    }

    fun backToFirstPosition() {
        // The deltas run from the current left and top to the first laid-out point. The animation
        // only moves the drawing, so the real position is set when it ends.
        val anim2 = TranslateAnimation(0f, firstPositionX - left.toFloat(), 0f, firstPositionY - top.toFloat())
        anim2.duration = BACK_ANIM_TIME
        anim2.repeatCount = 0
        anim2.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // The animation is cleared before the margins are restored, so the translated
                // drawing does not stay offset from the new position.
                clearAnimation()
                moveToFirstPosition()
            }

            override fun onAnimationStart(animation: Animation) {
            }

        })
        startAnimation(anim2)

    }

    private fun moveToFirstPosition() {
        val lp = layoutParams as RelativeLayout.LayoutParams
        lp.setMargins(floatFirstLeft, floatFirstTop, floatFirstRight, floatFirstBottom)
        layoutParams = lp
    }

}
