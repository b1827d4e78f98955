/*
 * Shows either a looping Lottie animation or a still image, chosen by an integer type. bindData
 * records the type in currentType and, for type 0 or above, starts the looping animation from
 * CatAnimation.getAnimResource. changeAnimation plays one animation once. When that animation
 * ends, play's listener calls bindData(currentType) to return to the state of the last bound type.
 * isPlayIng is set when a one-shot play starts and cleared when it ends.
 */
package com.ralnebex.lovestar.modules.cat.widget

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.utils.gone
import com.ralnebex.lovestar.common.utils.visible
import com.ralnebex.lovestar.modules.cat.model.CatAnimation

class SlideGuideView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private var inflateView: View? = null
    var isPlayIng = false
    var currentType = 0

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        inflateView = View.inflate(context, R.layout.widget_slide_guide, this)
    }

    fun bindData(type: Int) {
        currentType = type
        refreshUi(type)
        // Negative types stop at refreshUi's still image, and no animation resource is looked up
        // for them.
        if (type >= 0) {
            playLoop(CatAnimation.getAnimResource(type))
        }
    }

    // Negative types show a static image instead of the animation
    private fun refreshUi(type: Int) {
        if (type < 0) {
            if (findViewById<LottieAnimationView>(R.id.la_animation).isAnimating) {
                findViewById<LottieAnimationView>(R.id.la_animation).cancelAnimation()
            }
            findViewById<LottieAnimationView>(R.id.la_animation).gone()
            findViewById<ImageView>(R.id.img_cat).visible()
            // Only -1 and -2 pick a drawable; any other negative type leaves whatever image
            // img_cat showed before.
            when (type) {
                -1 -> {
                    findViewById<ImageView>(R.id.img_cat).setImageResource(R.drawable.cat_invisible)
                }
                -2 -> {
                    findViewById<ImageView>(R.id.img_cat).setImageResource(R.drawable.cat_nest)
                }
            }

        } else {
            findViewById<ImageView>(R.id.img_cat).gone()
            findViewById<LottieAnimationView>(R.id.la_animation).visible()
        }
    }

    fun changeAnimation(type: Int) {
        if (findViewById<LottieAnimationView>(R.id.la_animation).isAnimating) {
            findViewById<LottieAnimationView>(R.id.la_animation).cancelAnimation()
        }
        refreshUi(type)
        play(CatAnimation.getAnimResource(type))
    }

    private fun playLoop(animation: CatAnimation) {
        // Clears the end listener added by play, so it no longer calls bindData while the loop
        // runs.
        findViewById<LottieAnimationView>(R.id.la_animation).removeAllAnimatorListeners()
        findViewById<LottieAnimationView>(R.id.la_animation).imageAssetsFolder = animation.animFolder
        findViewById<LottieAnimationView>(R.id.la_animation).setAnimation(animation.animResource)
        findViewById<LottieAnimationView>(R.id.la_animation).loop(true)
        findViewById<LottieAnimationView>(R.id.la_animation).playAnimation()
    }

    fun play(animation: CatAnimation) {
        isPlayIng = true
        findViewById<LottieAnimationView>(R.id.la_animation).imageAssetsFolder = animation.animFolder
        findViewById<LottieAnimationView>(R.id.la_animation).setAnimation(animation.animResource)
        findViewById<LottieAnimationView>(R.id.la_animation).loop(false)
        findViewById<LottieAnimationView>(R.id.la_animation).playAnimation()
        // Listeners are replaced after playAnimation starts, so only the listener below is
        // attached when this play ends.
        findViewById<LottieAnimationView>(R.id.la_animation).removeAllAnimatorListeners()
        findViewById<LottieAnimationView>(R.id.la_animation).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                isPlayIng = false
                // Restores the state for currentType: the loop for a type of 0 or above, or the
                // still image for -1 or -2.
                bindData(currentType)
            }

            override fun onAnimationStart(animation: Animator) {

            }
        })

    }
}
