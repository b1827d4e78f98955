/*
 * Shows a chat bubble whose text, link and buttons depend on an integer chat type given to
 * bindData and matched against the ChatType values. Clicks on the inline links, the two wait-bind
 * text views and the find button all go to one callback registered with clickCallBack, which
 * receives a ChatType value. Some types start a timer that hides the whole view. Each new bindData
 * call cancels any timer still running before it applies the new type.
 */
package com.ralnebex.lovestar.modules.cat.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.utils.gone
import com.ralnebex.lovestar.common.utils.visible
import com.ralnebex.lovestar.modules.cat.model.CatDetails
import com.ralnebex.lovestar.modules.cat.model.ChatType

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.widget_chat_window.view.*

import java.util.concurrent.TimeUnit

class CatChatView : RelativeLayout {

    /**
     * Holds the last type passed to bindData and starts as the unbound type.
     */
    private var CHAT_TYPE = ChatType.UNBOUND.type
    /**
     * Holds the pending auto-hide timer so that a later bindData call can dispose it.
     */
    private var countDown: Disposable? = null
    private lateinit var inflateView: View
    /**
     * Only clickCallBack sets this. Every handler checks isInitialized first, so clicks made
     * before a callback is registered do nothing.
     */
    private lateinit var clickListener: ((Int) -> Unit)

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Passing this as the root attaches the views of widget_chat_window as children. The
        // synthetic tv_context, ll_wait_bind, tv_left, tv_right and bt_find properties then look
        // them up.
        inflateView = inflate(context, R.layout.widget_chat_window, this)
    }

    fun clickCallBack(callback: ((which: Int) -> Unit)) {
        clickListener = callback
    }

    /**
     * Makes the view visible and disposes any running timer before branching, so a hide scheduled
     * for the previous type cannot hide the bubble after it is rebound. A type that matches no
     * branch leaves the previous content showing, while NORMAL hides the view instead.
     */
    fun bindData(type: Int) {
        this.visible()
        countDown?.dispose()
        CHAT_TYPE = type
        if (CHAT_TYPE == ChatType.UNBOUND.type) {
            val builder = SpannableStringBuilder()
            builder.append(context.getString(R.string.chat_content_unbound))
            // Characters 12 up to but not including 16 of the string become the clickable link.
            // These fixed offsets must stay inside the text of chat_content_unbound in every
            // translation, or setSpan throws.
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (::clickListener.isInitialized) {
                        clickListener.invoke(ChatType.UNBOUND.type)
                    }
                }

            }, 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_context.text = builder
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#00C9FD")), 12, 16,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // LinkMovementMethod sends touches on the TextView to the ClickableSpan; without it
            // the link text does not respond to clicks.
            tv_context.movementMethod = LinkMovementMethod.getInstance()
            tv_context.text = builder
            ll_wait_bind.gone()
            bt_find.gone()
        } else if (CHAT_TYPE == ChatType.WAITING_BINDING.type) {
            tv_context.text = context.getString(R.string.chat_content_wait_matching)
            ll_wait_bind.visible()
            // The left view reports the UNBOUND value and the right view reports WAITING_BINDING,
            // so the callback can tell the two apart.
            tv_left.setOnClickListener {
                if (::clickListener.isInitialized) {
                    clickListener.invoke(ChatType.UNBOUND.type)
                }
            }
            tv_right.setOnClickListener {
                if (::clickListener.isInitialized) {
                    clickListener.invoke(ChatType.WAITING_BINDING.type)
                }
            }
            bt_find.gone()
        } else if (CHAT_TYPE == ChatType.GUIDE_GET_FOOD.type) {
            tv_context.text = context.getString(R.string.chat_content_guide_get_food)
            ll_wait_bind.gone()
            bt_find.gone()
        } else if (CHAT_TYPE == ChatType.GUIDE_FEED_CAT.type) {
            tv_context.text = context.getString(R.string.chat_content_guide_feed_cat)
            ll_wait_bind.gone()
            bt_find.gone()
            // The auto-hide starts here only when cat details exist and the feed-together guide
            // step is already marked complete; otherwise the guide text stays up.
            CatDetails.details?.run {
                if (noviceGuideCompleteStatus.wasCompletedInTheCaseOfCatFeedingCatTogether) {
                    countDown()
                }
            }
        } else if (CHAT_TYPE == ChatType.REMIND_OTHER.type) {
            val builder = SpannableStringBuilder()
            builder.append(context.getString(R.string.chat_content_remind_other))
            // Same link setup as the unbound case, but over characters 15 and 16 of
            // chat_content_remind_other, so these offsets depend on that string's wording.
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (::clickListener.isInitialized) {
                        clickListener.invoke(ChatType.REMIND_OTHER.type)
                    }
                }

            }, 15, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_context.text = builder
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#00C9FD")), 15, 17,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv_context.movementMethod = LinkMovementMethod.getInstance()
            tv_context.text = builder
            ll_wait_bind.gone()
            bt_find.gone()
        } else if (CHAT_TYPE == ChatType.HUNGRY_ONE.type) {
            // The hunger and recall messages hide themselves after the countdown, while the lost
            // message stays up with its button.
            tv_context.text = context.getString(R.string.chat_content_hungry_one)
            ll_wait_bind.gone()
            bt_find.gone()
            countDown()
        } else if (CHAT_TYPE == ChatType.HUNGRY_TWO.type) {
            tv_context.text = context.getString(R.string.chat_content_hungry_two)
            ll_wait_bind.gone()
            bt_find.gone()
            countDown()
        } else if (CHAT_TYPE == ChatType.LOST.type) {
            tv_context.text = context.getString(R.string.chat_content_lost)
            ll_wait_bind.gone()
            bt_find.visible()
            bt_find.text = context.getString(R.string.chat_content_bt_callback)
            bt_find.setOnClickListener {
                if (::clickListener.isInitialized) {
                    clickListener.invoke(ChatType.LOST.type)
                }
            }
        } else if (CHAT_TYPE == ChatType.RECALL.type) {
            tv_context.text = context.getString(R.string.chat_content_callback)
            ll_wait_bind.gone()
            bt_find.gone()
            countDown()
        } else if (CHAT_TYPE == ChatType.NORMAL.type) {
            this.gone()
        }
    }

    // Hides the chat bubble once six one-second ticks have passed.
    private fun countDown() {
        // With start 0, count 6, no initial delay and a one-second period, this emits 0 at once
        // and 5 at the fifth second, then completes, so the hide runs about five seconds after the
        // call. It is observed on the main thread because gone changes the view.
        countDown = Flowable.intervalRange(
            0,
            6,
            0,
            1,
            TimeUnit.SECONDS
        ).observeOn(AndroidSchedulers.mainThread()).doOnNext {

        }.doOnComplete {
            this.gone()
        }.subscribe()
    }
}
