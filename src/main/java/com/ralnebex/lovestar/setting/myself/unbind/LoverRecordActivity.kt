/*
 * Screen that shows nine couple statistics as list rows sliding in one by one, with an unbind
 * button below. When any statistic is non-zero, tapping the button shrinks it, turns it into a
 * clear-data label and counts every non-zero number down to zero. Only when the last countdown
 * ends does it ask for confirmation. Confirming sends the unbind request. Dismissing restores the
 * button and counts the numbers back up at double speed. The activity and its inner adapter share
 * isIncrease, isClickDismissDialog and the changeNumberCount/changeNumberSum pair. These flags
 * decide the count direction, its speed and when the dialog appears.
 */
package com.ralnebex.lovestar.setting.myself.unbind

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lanvevo.android.commons.AndroidUtilities
import com.lanvevo.android.utils.UiHandlers
import com.lanvevo.android.utils.UiRunnable
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.audio.controller.AudioBallViewController
import com.ralnebex.lovestar.dialog.SpotsDialog
import com.ralnebex.lovestar.io.IOController
import com.ralnebex.lovestar.mainview.ShanLiaoActivity
import com.ralnebex.lovestar.utils.CommonFunc
import com.ralnebex.lovestar.utils.ToastUtil
import com.ralnebex.lovestar.utils.ViewUtils
import com.ralnebex.lovestar.widget.alertdialog.ShanLiaoAlertDialogOKCancelWithTitle

import kotlinx.android.synthetic.main.activity_lover_record.*

const val PERCENTAGE_TO_CLEAN_TOOLBAR_BG = 76

class LoverRecordActivity : ShanLiaoActivity() {
    /**
     * True after the unbind dialog is dismissed and false after each button tap; while true, count
     * animations run at half length.
     */
    private var isClickDismissDialog = false
    /**
     * Countdowns finished since the last notifyAdapter; reaching changeNumberSum triggers the
     * dialog.
     */
    private var changeNumberCount = 0
    /**
     * Number of statistics whose value is non-zero, fixed in onCreate.
     */
    private var changeNumberSum = 0
    private var currentOffset: Int = 0
    private var maxScrollSize: Int = 0
    /**
     * Set when the user confirms unbinding and cleared when the server answers; while set, a
     * dismissal does not re-animate the rows.
     */
    private var isStartUnbindCouple: Boolean = false
    /**
     * Row icons, indexed by adapter position, so they must stay in the same order as the entries
     * built in onCreate.
     */
    private var iconInfoList: MutableList<Int>? = null
    /**
     * Direction of the next count animation: true counts 0 up to the value, false counts the value
     * down to 0.
     */
    private var isIncrease = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lover_record)
        // The collapsing toolbar takes this transition name, so a shared-element transition using
        // the same name ends on it.
        ViewCompat.setTransitionName(findViewById(R.id.colToolBarLayout), "ivImageBindUserAvatar")
        initView()
        // The activity needs a CoupleTimeInfo under COUPLE_INFO; without it the non-null cast
        // throws.
        val coupleInfo = (intent.getSerializableExtra("COUPLE_INFO") as CoupleTimeInfo).run {
            // mutableMapOf keeps insertion order, so the list order here matches iconInfoList.
            // Each value is the number followed by exactly one unit character.
            mutableMapOf("么么哒" to "${kissCount}次",
                    "聊天消息" to "${messageCount}条",
                    "时刻图片" to "${momentPicCount}张",
                    "爱情清单" to "${loveListCount}次",
                    "情书" to "${loveLetterCount}封",
                    "日程" to "${scheduleCount}次", "视频" to "${videoDuration}秒",
                    "语音" to "${voiceDuration}秒", "游戏" to "${gameCount}次")
                    .asSequence().toList()
        }
        // only entries with a non-zero count take part in the count-down animation
        changeNumberSum = coupleInfo.filter {
            // Dropping the last character gives the number, e.g. "12次" becomes "12" and then 12.
            it.value.substring(0, it.value.length - 1).toInt() != 0
        }.size
        iconInfoList = mutableListOf(
                R.drawable.ic_kisscount,
                R.drawable.ic_messagecount,
                R.drawable.ic_momentpiccount,
                R.drawable.ic_lovelistcount,
                R.drawable.ic_lovelettercount,
                R.drawable.ic_schedulecount,
                R.drawable.ic_videoduration,
                R.drawable.ic_voiceduration,
                R.drawable.ic_gamecount
        )
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter starts with isFirstInto true, so the first binding of each row plays the
        // slide-in.
        recyclerView.adapter = LoverRecordAdapter(coupleInfo)

    }

    private fun initAvatar() {
        // The bound user is looked up on the background task, and the views are touched only
        // inside the posted UI runnable.
        IOController.get().queueExecuteJavaBehindTask(Runnable {
            val boundUser = MeFacade.getBoundUser()
            val avatarUrl: String?
            if (boundUser != null) avatarUrl = boundUser.avatarUrl else return@Runnable
            val nickname: String?
            nickname = boundUser.nickname
            UiHandlers.post(object : UiRunnable(context as Activity) {
                override fun run() {
                    colToolBarLayout.title = nickname
                    // A null or empty URL clears the image and shows the default face as the
                    // view's background instead.
                    if (Strings.isNullOrEmpty(avatarUrl)) {
                        ivImage.setImageDrawable(null)
                        ViewUtils.setBackgroundDrawable(ViewUtils.getDrawableResource(R.drawable.setting_user_defaultface), ivImage)
                        ivImage.requestLayout()
                    } else {
                        // Relative avatar paths get the resource prefix. The default face is shown
                        // until Glide finishes loading and zooming in.
                        Glide.with(context).load(CoreUtil.addResourcePrefix(avatarUrl)).placeholder(ViewUtils.getDrawableResource(R.drawable.setting_user_defaultface))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .animate(R.anim.zoom_in).into(ivImage)
                    }
                }
            })
        })
    }

    private fun initView() {
        // Full-screen content plus the coloured view added below stand in for the status bar
        // background.
        setContentViewFullScreenMode(true)
        addFakeStatusBarView()
        toolbar.title = getString(R.string.unbind_relation)
        setSupportActionBar(toolbar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.fitsSystemWindows = true
            ivImageFrameLayout.fitsSystemWindows = true
        } else {
            toolbar.fitsSystemWindows = false
            ivImageFrameLayout.fitsSystemWindows = false
        }
        (toolbar.layoutParams as ViewGroup.MarginLayoutParams).run {
            // From KitKat on, the toolbar is pushed down by the status bar height so it sits below
            // the added bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                topMargin = AndroidUtilities.getStatusBarHeight()
                colToolBarLayout.setExpandedTitleTextAppearance(R.style.CollapsingTextAppearanceInverse)
            } else {
                topMargin = 0
                colToolBarLayout.setExpandedTitleTextAppearance(R.style.CollapsingTextAppearanceKITKATLoW)
            }
        }

        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.title = getString(R.string.bind_relation)
        colToolBarLayout.setExpandedTitleColor(Color.WHITE)
        colToolBarLayout.setCollapsedTitleTextColor(ViewUtils.colors(R.color.black))
        initAvatar()
        tvUnbindRelation.setOnClickListener {
            // A fresh tap means the countdown that follows runs at full length.
            isClickDismissDialog = false
            // With every statistic at zero there is nothing to count down, so the dialog opens at
            // once.
            handleTransitionDownAnimator(changeNumberSum != 0)
        }
    }

    private fun handleTransitionDownAnimator(isNeedAnimator: Boolean) {
        if (!isNeedAnimator) {
            showUnbindDialog()
            return
        }

        // Over 500 ms the button moves from its current offset to 200 dp lower while shrinking to
        // nothing on both axes.
        val transYholder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, tvUnbindRelation.translationY, ViewUtils.dip2px(200f) * 1.0F)
        val scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f)
        val scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f)
        val transDownAnim = ObjectAnimator.ofPropertyValuesHolder(tvUnbindRelation, scaleYHolder, transYholder, scaleXHolder)
        transDownAnim.duration = 500L
        transDownAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // Hidden at scale zero, the button loses its pink background and changes its label
                // before it grows back.
                tvUnbindRelation.background = null
                tvUnbindRelation.text = getString(R.string.clear_data)
                val recoverAnim = ObjectAnimator.ofPropertyValuesHolder(tvUnbindRelation,
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f),
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0F),
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f))
                // The return to full size and zero offset uses the animator's default duration.
                recoverAnim.start()
                recoverAnim.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        // The button stays disabled during the countdown; the dialog's dismiss
                        // handler turns it back on.
                        tvUnbindRelation.isClickable = false
                        tvUnbindRelation.isEnabled = false
                        // The direction must be set before notifyAdapter, since each rebinding
                        // reads it in startNumChange.
                        isIncrease = false
                        notifyAdapter()
                    }
                }
                )
            }
        })
        transDownAnim.start()
    }

    /**
     * Makes the adapter re-bind the rows with a count animation, in the direction given by
     * isIncrease.
     */
    fun notifyAdapter() {
        // The counter restarts so that exactly this round's countdowns are compared against
        // changeNumberSum.
        changeNumberCount = 0
        if (recyclerView.adapter is LoverRecordAdapter) {
            (recyclerView.adapter as LoverRecordAdapter).isFirstInto = false
            (recyclerView.adapter as LoverRecordAdapter).mutableMapCoupleTimeInfo.indices.forEach {
                // Only non-zero rows are refreshed, the same rows counted in changeNumberSum, so
                // that many countdown ends can bring up the dialog.
                if ((recyclerView.adapter as LoverRecordAdapter).mutableMapCoupleTimeInfo[it].value.substring(0, (recyclerView.adapter as LoverRecordAdapter).mutableMapCoupleTimeInfo[it].value.length - 1).toInt() != 0) {
                    recyclerView.adapter?.notifyItemChanged(it)
                }
            }
        }
    }

    override fun setStatusBarTranslucent() {
        CommonFunc.setTransparentForStatusBarBackGround(this)
    }

    /**
     * On KitKat and later, a view as tall as the status bar is added at the top of the decor view
     * and painted with the screen's status bar colour. Earlier versions get nothing.
     */
    private fun addFakeStatusBarView() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        val decorView = window.decorView as ViewGroup
        val statusBarView = View(this)
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtilities.getStatusBarHeight())
        lp.gravity = Gravity.TOP
        statusBarView.layoutParams = lp
        decorView.addView(statusBarView)
        statusBarView.setBackgroundColor(ViewUtils.colors(R.color.my_self_activity_status_bar))
    }

    fun showUnbindDialog() {
        // Without a bound user, no dialog appears and the button stays as the animation left it.
        if (MeFacade.getBoundUser() != null) {
            var unbindDialog = ShanLiaoAlertDialogOKCancelWithTitle(this)
            unbindDialog.setTitle(getString(R.string.unbind_dialog_title))
            unbindDialog.setMessageRes(R.string.unbind_couple_tips)
            unbindDialog.positiveButton.setText(R.string.confirm_unbind)
            unbindDialog.negativeButton.setText(R.string.cancel_unbind)
            ViewUtils.setTextColorRes(R.color.time_picker_cancel_color, unbindDialog.positiveButton)
            // Audio is stopped before the request is sent.
            unbindDialog.setOnClickPositiveButtonListener {
                isStartUnbindCouple = true
                AudioBallViewController.get().stopAudio()
                sendUnbindRequest()
            }
            // The dismiss handler restores the button, and for the next count sets the direction
            // to up and the speed to half length.
            unbindDialog.setOnDismissListener {
                isIncrease = true
                isClickDismissDialog = true
                tvUnbindRelation.isClickable = true
                tvUnbindRelation.background = ContextCompat.getDrawable(context, R.drawable.logout_pink_bg)
                tvUnbindRelation.text = getString(R.string.unbind_relation)
                tvUnbindRelation.isEnabled = true
                // While an unbind is in flight, the numbers stay at zero instead of counting back
                // up.
                if (!isStartUnbindCouple) {
                    notifyAdapter()
                }
            }
            unbindDialog.show()
        }
    }

    private fun sendUnbindRequest() {
        // The spinner goes up before the request is queued; each branch below takes it down.
        SpotsDialog.Show(this)
        IOController.get().queueExecuteJavaBehindTask(Runnable {
            MeFacade.sendUnbindCoupleRequest { httpInboundPacketData: HttpInboundPacketData ->
                UiHandlers.post(object : UiRunnable(context as Activity) {
                    override fun run() {
                        // With the answer in, a later dismissal of the dialog re-animates the rows
                        // again.
                        isStartUnbindCouple = false
                        // Every result hides the progress spinner. 40005 also shows the
                        // money-in-progress notice. Any other non-zero value shows a failure toast.
                        when (httpInboundPacketData.result) {
                            0 -> SpotsDialog.Hide()
                            40005 -> {
                                SpotsDialog.Hide()
                                createMoneyProgressDialogAndShow()
                            }
                            else -> {
                                SpotsDialog.Hide()
                                ToastUtil.show(R.string.unbind_failed)
                            }
                        }
                    }
                })
            }
        })
    }

    /**
     * Notice dialog with only the negative button, relabelled; the positive button is hidden.
     */
    fun createMoneyProgressDialogAndShow() {
        val dialog = ShanLiaoAlertDialogOKCancelWithTitle(getContext())
        dialog.setTitle(R.string.normal_dialog_title)
        dialog.setMessageRes(R.string.unbind_failed_by_money_in_progress)
        dialog.negativeButton.setText(R.string.permission_hint_position_content)
        dialog.positiveButton.visibility = View.GONE
        dialog.show()
    }

    /**
     * Entries are label-to-text pairs in the order built in onCreate. Positions map one-to-one
     * onto iconInfoList.
     */
    inner class LoverRecordAdapter(val mutableMapCoupleTimeInfo: List<Map.Entry<String, String>>) : RecyclerView.Adapter<LoverRecordAdapter.ViewHolder>() {
        /**
         * Set to false by the first notifyAdapter and never reset, so every later bind takes the
         * count path.
         */
        var isFirstInto = true
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The value split in two: the digits here, and the one-character unit in countDesc.
            val valueCount = mutableMapCoupleTimeInfo[position].value.substring(0, mutableMapCoupleTimeInfo[position].value.length - 1)
            val countDesc = mutableMapCoupleTimeInfo[position].value.let {
                it.substring(it.length - 1)
            }

            if (!isFirstInto) { //rebinding requested by notifyAdapter
                holder.itemView.run {
                    alpha = 0F
                    visibility = View.VISIBLE
                    animate()?.alpha(1.0f)?.setListener(null)
                    holder.title.text = mutableMapCoupleTimeInfo[position].key
                    holder.countDesc.text = countDesc
                    // The full value is shown first, so a countdown starts from the number already
                    // on screen.
                    holder.count.text = valueCount
                    holder.icInfoLoverType.setImageResource(iconInfoList!![position])
                    startNumChange(holder, valueCount)
                }
                return
            }

            // First display: each row slides in from the right screen edge, staggered 100 ms per
            // position after 400 ms. For example, position 3 starts after 700 ms.
            val slideAnimator = ObjectAnimator.ofFloat(holder.itemView, View.TRANSLATION_X,
                    CommonFunc
                            .getScreenWidth() * 1.0F, 0.0f).apply {
                startDelay = (400L + position * 100)
            }
            slideAnimator.start()
            slideAnimator.addListener(object : AnimatorListenerAdapter() {
                // The row's text and icon are filled when its slide begins, and it fades in as it
                // moves.
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    holder.itemView.run {
                        alpha = 0F
                        visibility = View.VISIBLE
                        animate()?.alpha(1.0f)?.setListener(null)
                        holder.title.text = mutableMapCoupleTimeInfo[position].key
                        holder.countDesc.text = countDesc
                        holder.icInfoLoverType.setImageResource(iconInfoList!![position])
                        holder.count.text = valueCount
                    }
                }
            })

        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_lover_record, parent, false))
        }

        override fun getItemCount() = mutableMapCoupleTimeInfo.size

        private fun startNumChange(holder: ViewHolder, valueCount: String) {
            // Counting down runs from the value to 0; counting up runs from 0 to the value.
            val start = if (!isIncrease) valueCount.toInt() else 0
            val end = if (!isIncrease) 0 else valueCount.toInt()

            // A zero value starts no animator and so never reaches the end callback. This is why
            // zero rows are kept out of changeNumberSum.
            if (start == 0 && end == 0) {
                return
            }

            val valueAnimator = ValueAnimator.ofInt(start, end)

            // Length depends on the digit count of the larger end. For example, 250 has three
            // digits, so it runs 3000 ms, or 1500 ms after a dismissal.
            val duration = when (maxOf(start, end).toString().length) {
                1 -> 800
                2 -> 1500
                3 -> 3000
                else -> 3500
            }
            if (isClickDismissDialog) {
                valueAnimator.duration = duration.toLong() / 2


            } else {
                valueAnimator.duration = duration.toLong()
            }
            valueAnimator.addUpdateListener { animation ->
                holder.count.text = (animation.animatedValue as Int).toString()
            }
            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    if (!isFirstInto) {
                        // Only countdowns are counted. With three non-zero rows, the dialog opens
                        // when the third one ends.
                        if (!isIncrease && ++changeNumberCount == changeNumberSum)
                            showUnbindDialog()
                    }
                }
            })
            valueAnimator.start()
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var title: TextView = itemView.findViewById(R.id.tvLoverRecordTitle)
            var countDesc: TextView = itemView.findViewById(R.id.tvLoverRecordCountDesc)
            var count: TextView = itemView.findViewById(R.id.tvLoverRecordCount)
            var icInfoLoverType: ImageView = itemView.findViewById(R.id.icInfoLoverType)
        }

    }
}
