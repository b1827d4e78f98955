/*
 * Screen that shows the kiss-day calendar together with two counters, the continuous count and the
 * maximum continuous count. After the layout is set, initOperation binds the calendar view and
 * registers this activity as both its date-click listener and its kiss-day callback. It also wires
 * the back button. Each onResume fills both counters from FingerKissFacade, and kissDay overwrites
 * them with values the calendar view reports. onDestroy empties KissDayManager's cache and the
 * calendar's data.
 */
package com.ralnebex.lovestar.kissdaycalendar

import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView

import com.ralnebex.inno.lovestar.client.javabehind.facade.FingerKissFacade
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.base.BaseSimpleActivity
import com.ralnebex.lovestar.common.utils.setStatusBarTextColor

class KissDayCalendarActivity : BaseSimpleActivity(), MyCalendarView.KissDayCallBack,
    ClickDataListener {
    private lateinit var mCalendarView: MyCalendarView
    private lateinit var mTotalKissTextView: TextView
    private var mContinueKissTextView: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        hideSystemActionBar()
        setStatusBarTranslucent(false)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_kissdaycalendar
    }

    override fun initOperation() {
        initView()
        setListener()

    }


    override fun onResume() {
        super.onResume()
        // The counters are read again on every resume, so they show current facade values when the
        // user returns to the screen.
        setStatusBarTextColor(window, true)
        showKissText()
    }

    /**
     * Date clicks are received but deliberately trigger nothing.
     */
    override fun onClickData(
        year: Int, month: Int, day: Int) {


    }

    private fun initView() {
        mCalendarView = findViewById(R.id.kiss_calendar)
        mCalendarView.setClickDataListener(this)
        mCalendarView.setKissDayListener(this)
        mContinueKissTextView = findViewById(R.id.tv_continue_kiss_day)
        mTotalKissTextView = findViewById(R.id.tv_total_kiss_day)

    }


    override fun onDestroy() {
        super.onDestroy()
        // This empties the cache that CalendarModel fills, so a later visit does not start from
        // cached days.
        KissDayManager.getInstance().clearAll()
        mCalendarView.clearData()
    }

    private fun showKissText() {
        val continueDay = FingerKissFacade.continuousFingerKissDayCount
        // The maximum continuous count is what the total text view shows.
        val totalDay = FingerKissFacade.maxContinuousFingerKissDayCount
        // Three-digit counts get a smaller font on older devices
        if (continueDay >= 100 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mContinueKissTextView!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26.0f)
            mTotalKissTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26.0f)
        }
        mContinueKissTextView!!.text = continueDay.toString()
        mTotalKissTextView.text = totalDay.toString()
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivDetailBack)
            .setOnClickListener { onBackPressed() }
    }

    /**
     * The views are found again by the same ids the fields hold. curDay goes to the continuous
     * view and maxDay to the total view, and no font resizing is applied here.
     */
    override fun kissDay(maxDay: Int, curDay: Int) {
        val tv_continue_kiss_day = findViewById<TextView>(R.id.tv_continue_kiss_day)
        tv_continue_kiss_day.text = curDay.toString()
        val tv_total_kiss_day = findViewById<TextView>(R.id.tv_total_kiss_day)
        tv_total_kiss_day.text = maxDay.toString()
    }
}
