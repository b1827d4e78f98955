/*
 * Shows how many days have passed since the couple's stored love date, shows the date itself, and
 * lets the user pick a new one. initUIValue fills both texts from the shared CatDetails.details,
 * starts a once-per-second rotation of the background, wires the back and edit buttons, and then
 * creates the CatViewModel. A picked date is kept in the timeInMillis field and sent with
 * sendEditLoveDay. Only when editLoveDayStatus reports true is that value copied into CatDetails
 * and the texts redrawn.
 */
package com.ralnebex.lovestar.modules.love

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.calendar.CalendarUtils
import com.ralnebex.lovestar.common.extentions.createViewModel
import com.ralnebex.lovestar.common.utils.getIntervalDay
import com.ralnebex.lovestar.common.utils.getStringDate
import com.ralnebex.lovestar.dialog.DatePickerAnniversary
import com.ralnebex.lovestar.dialog.DatePickerDialog
import com.ralnebex.lovestar.modules.base.BaseCommonRainAnimationBackgroundActivity
import com.ralnebex.lovestar.modules.cat.CatViewModel
import com.ralnebex.lovestar.modules.cat.model.CatDetails
import com.ralnebex.lovestar.utils.StringUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.concurrent.TimeUnit

class EditLoveDayActivity : BaseCommonRainAnimationBackgroundActivity() {

    private lateinit var viewModel: CatViewModel

    override fun initUIValue() {
        initView()
        countDown()
        initListener()
        registerObserver()
    }

    private fun registerObserver() {
        viewModel = createViewModel(CatViewModel::class.java)
        registerLiveDataCommonObserver(viewModel)
        // A false status changes nothing, so the stored date and the shown texts stay as they
        // were.
        viewModel.editLoveDayStatus.observe(this, Observer {
            if (it) {
                CatDetails.details?.coupleBoundInfo?.loveTimestamp = timeInMillis
                initView()
            }
        })
    }

    fun initListener() {
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_edit).setOnClickListener { showDateSelectDialog() }
    }

    /**
     * Rotation in degrees applied to rl_bg; it only grows, by 6 per tick.
     */
    private var currentAngle = 0F

    private var countDown: Disposable? = null

    override fun onDestroy() {
        super.onDestroy()
        // Stops the rotation ticker so it no longer touches the views of a destroyed activity.
        countDown?.dispose()
    }

    /**
     * Date last picked in the dialog, held until editLoveDayStatus reports success.
     */
    private var timeInMillis = 0L

    private fun showDateSelectDialog() {
        // The dialog opens at the stored date, or at CalendarUtils.getTimeForEighteenAge() when
        // none is stored; this local shadows the field.
        val timeInMillis = CatDetails.details?.coupleBoundInfo?.loveTimestamp
                ?: CalendarUtils.getTimeForEighteenAge()
        DatePickerAnniversary(this@EditLoveDayActivity, R.style.dateChooseStyle,
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    val instance = Calendar.getInstance()
                    // Only year, month and day are replaced, so the saved value keeps the current
                    // time of day. The field is set before the request so that the observer can
                    // read it.
                    instance[year, month] = dayOfMonth
                    this.timeInMillis = instance.timeInMillis
                    viewModel.sendEditLoveDay(this.timeInMillis)
                }, CalendarUtils.getTimeForYear(timeInMillis),
                CalendarUtils.getTimeForMonth(timeInMillis),
                CalendarUtils.getTimeForDay(timeInMillis),
                this@EditLoveDayActivity.getString(R.string.single_choose_date),
                false).apply {
            val instance = Calendar.getInstance()
            // The lower bound is 1 January 1950; the second limit is left null.
            instance[1950, Calendar.JANUARY] = 1
            setLimitDate(instance.timeInMillis, null)
        }.myShow()
    }

    fun initView() {
        val details = CatDetails.details
        details?.let {
            // Both texts fall back to the current time when no love timestamp is stored; with no
            // details at all, neither text is touched.
            findViewById<TextView>(R.id.tv_sum).text =
                    String.format(StringUtil.getString(R.string.edit_love_day_sum),
                            getIntervalDay(details.coupleBoundInfo.loveTimestamp
                                    ?: System.currentTimeMillis()).toString())

            findViewById<TextView>(R.id.tv_start).text =
                    String.format(StringUtil.getString(R.string.edit_love_day_start),
                            getStringDate(details.coupleBoundInfo.loveTimestamp
                                    ?: System.currentTimeMillis()))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        hideSystemActionBar()
        setStatusBarTranslucent(false)
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
    }

    private fun countDown() {
        // Emits a tick every second, starting at once; at 6 degrees a tick, the background turns
        // once every 60 seconds.
        countDown = Flowable.intervalRange(0, Int.MAX_VALUE.toLong(), 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    currentAngle += 6F // 360/60
                    findViewById<RelativeLayout>(R.id.rl_bg).rotation = currentAngle
                }
                .doOnComplete {

                }.subscribe()
    }

    override fun subLayoutRes(): Int {
        return R.layout.activity_edit_love_day
    }
}
