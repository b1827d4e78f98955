/*
 * Places a subclass's layout over a Lottie meteor-shower background. initOperation inflates the
 * subclass layout into the root frame, loads the animation asset, then calls initUIValue. The
 * lifecycle callbacks resume, pause and cancel that same animation view.
 */
package com.ralnebex.lovestar.modules.base

import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams
import com.airbnb.lottie.LottieAnimationView
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.base.BaseSimpleActivity

abstract class BaseCommonRainAnimationBackgroundActivity : BaseSimpleActivity() {
    private val inflater: LayoutInflater by lazy {
        LayoutInflater.from(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.base_rain_animation_activity
    }

    /**
     * Order matters: the sub layout is added first, so a subclass's initUIValue can find its views
     * by id.
     */
    override fun initOperation() {
        addSubContentView()
        setRainAnimation()
        initUIValue()
    }

    abstract fun initUIValue()

    private fun setRainAnimation() {
        findViewById<LottieAnimationView>(R.id.rainAnimation).setAnimation("meteor_shower.json")
    }

    private fun addSubContentView() {
        // The layout is inflated with no parent, so the frame uses only the params given here,
        // which fill it in both dimensions.
        findViewById<FrameLayout>(R.id.rlCommonRoot).addView(inflater.inflate(subLayoutRes(), null), LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    abstract fun subLayoutRes(): Int

    override fun onResume() {
        super.onResume()
        findViewById<LottieAnimationView>(R.id.rainAnimation).resumeAnimation()
    }

    override fun onPause() {
        super.onPause()
        findViewById<LottieAnimationView>(R.id.rainAnimation).pauseAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<LottieAnimationView>(R.id.rainAnimation).cancelAnimation()
    }
}
