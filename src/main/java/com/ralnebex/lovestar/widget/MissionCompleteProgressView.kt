/*
 * Draws a horizontal progress bar clipped to a rounded rectangle, with a full-width background bar
 * under a bar whose width is the view width times the done/total fraction. Colors and corner
 * radius start from resource defaults, and styled attributes replace them when the view is built
 * from XML. setProgress stores the counts and calls invalidate, and draw reads them through
 * currentProgress. onSizeChanged drops the cached clip path so the next draw rebuilds it for the
 * new size.
 */
package com.ralnebex.lovestar.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.utils.dip2px

class MissionCompleteProgressView : View {

    private var doneCount = 0

    private var totalCount = 0

    private val backgroundPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    private val progressPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    /**
     * Corner radius in pixels, used for the clip outline and for both bars; an XML attribute can
     * replace it.
     */
    private var radius = 4.dip2px()

    /**
     * Cached clip outline; null means draw must rebuild it from the current width and height.
     */
    private var roundRectPath: Path? = null

    /**
     * Fraction in 0..1: zero when total is not positive, and capped at 1 when done exceeds total.
     * For example, done 3 and total 4 give 0.75.
     */
    private val currentProgress: Float
        get() {
            return if (totalCount > 0) {
                if (doneCount <= totalCount) doneCount * 1f / (totalCount * 1f) else 1f
            } else {
                0f
            }
        }

    constructor(context: Context) : super(context) {
        backgroundPaint.color = ContextCompat.getColor(context, R.color.color_EEEEEE)
        progressPaint.color = ContextCompat.getColor(context, R.color.color_19C68D)
        // There are no attributes here, so initView leaves the colors set above in place.
        initView(null)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        backgroundPaint.color = ContextCompat.getColor(context, R.color.color_EEEEEE)
        progressPaint.color = ContextCompat.getColor(context, R.color.color_19C68D)
        initView(attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle) {
        backgroundPaint.color = ContextCompat.getColor(context, R.color.color_EEEEEE)
        progressPaint.color = ContextCompat.getColor(context, R.color.color_19C68D)
        initView(attributeSet)
    }

    private fun initView(attrs: AttributeSet?) {
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.MissionCompleteProgressView)
            // styleable indices: 0 background color, 1 corner radius, 2 progress color
            backgroundPaint.color = ta.getColor(0, ContextCompat.getColor(context, R.color.color_EEEEEE))
            progressPaint.color = ta.getColor(2, ContextCompat.getColor(context, R.color.color_19C68D))
            radius = ta.getDimensionPixelOffset(1, 4.dip2px())
            ta.recycle()
        }
    }

    fun setProgress(doneCount: Int, totalCount: Int) {
        // Total is raised to at least 1, and done is capped at the total passed in, so
        // setProgress(6, 4) stores 4 of 4 and draws a full bar.
        val curTotalCount = if (totalCount < 1) 1 else totalCount
        val curDoneCount = if (doneCount > totalCount) totalCount else doneCount
        this.totalCount = curTotalCount
        this.doneCount = curDoneCount
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        roundRectPath = null
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // The clip path is built from the size at the first draw after a size change and reused after that.
        if (roundRectPath == null) {
            val path = Path()
            path.addRoundRect(RectF(0F, 0F, width.toFloat(), height.toFloat()), radius.toFloat(), radius.toFloat(), Path.Direction.CW)
            roundRectPath = path
        }

        roundRectPath?.let {
            // Clipping before both drawRoundRect calls keeps the progress bar inside the rounded
            // outline.
            canvas.clipPath(it)
        }

        val backgroundRect = RectF(0F, 0F, width.toFloat(), height.toFloat())

        // With a width of 200 and a progress of 0.75, the bar spans 0 to 150; at a progress of 0
        // it has zero width.
        val progressRect = RectF(0F, 0F, width * currentProgress, height.toFloat())

        canvas.drawRoundRect(backgroundRect, radius.toFloat(), radius.toFloat(), backgroundPaint)

        canvas.drawRoundRect(progressRect, radius.toFloat(), radius.toFloat(), progressPaint)
    }

}
