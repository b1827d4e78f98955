/*
 * Hosts a supplied ad view inside rl_ad, with a title that highlights the ad count, a message, and
 * a close control gated by a countdown. bindData shows the widget, swaps in the ad, fills the
 * texts and starts countDown. countDown stores its subscription in countDownDisposable, so each
 * new run cancels the previous one. The close tap hides the widget only once the countdown has
 * cleared the close text.
 */
package com.ralnebex.lovestar.modules.cat.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.utils.gone
import com.ralnebex.lovestar.common.utils.visible
import com.ralnebex.lovestar.utils.StringUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.widget_cat_ad_view.view.*

class CatAdView : RelativeLayout {
    private lateinit var inflateView: View
    private var countDownDisposable: Disposable? = null
    constructor(context: Context) : super(context) {
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }
    private fun initView() {
        inflateView = inflate(context, R.layout.widget_cat_ad_view, this)
    }

    fun bindData(count: String, adView: View) {
        this.visible()
        rl_ad.removeAllViews()
        rl_ad.addView(adView)
        //设置标题
        val adCountTitle = StringUtil.getString(R.string.cat_ad_count_title)
        val title = String.format(adCountTitle, count)
        val titleSpan = SpannableString(title)
        val textColorSpan = ForegroundColorSpan(Color.parseColor("#00C9FD"))
        // Colors the characters from index 4 up to 4 plus the count's length, so the count must
        // start at index 4 of the formatted title; for example, count "12" colors indices 4 to 5.
        titleSpan.setSpan(textColorSpan, 4, count.length + 4, 33)
        tv_ad_title.text = titleSpan
        //设置这是第几条广告
        val adCountMessage = StringUtil.getString(R.string.cat_ad_count_message)
        val message = String.format(adCountMessage, count)
        tv_ad_message.text = message
        //倒计时结束后才可关闭
        countDown()
        tv_close.setOnClickListener {
            val text = (it as TextView).text
            // While the countdown shows "3S" to "1S" the text is not empty, so the tap does
            // nothing; only the empty text set on completion lets it hide the widget.
            if (text.isEmpty()) {
                this.gone()
            }
        }
    }

    fun closeAd() {
        // Removes only the hosted ad view; the visibility and any running countdown stay as they
        // are.
        rl_ad.removeAllViews()
    }

    fun countDown() {
        // Cancels any earlier timer so that rebinding does not leave two timers writing to
        // tv_close.
        countDownDisposable?.dispose()
        // Emits 1, 2, 3 and 4 one second apart, after a one-second delay. The value 4 matches no
        // branch, and completion follows about four seconds after the start.
        countDownDisposable = Flowable.intervalRange(
            1,
            4,
            1,
            1,
            TimeUnit.SECONDS
        ).observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                tv_close?.run {
                    when (it) {
                        1L -> text = "3S"
                        2L -> text = "2S"
                        3L -> text = "1S"
                    }
                    setBackgroundResource(R.drawable.bg_ad_count_down)
                }
            }
            .doOnComplete {
                tv_close?.run {
                    text = ""
                    setBackgroundResource(R.drawable.icon_ad_close)
                }
            }
            .subscribe()
    }

}
