/*
 * Lets the user pick a binding method: show their own invite code or enter one they received. It
 * builds on the rain-background base and wires the back button and both option buttons in
 * initUIValue. It also logs a statistics event when the page opens and when either option is
 * clicked.
 */
package com.ralnebex.lovestar.modules.bind

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.extentions.gotoActivity
import com.ralnebex.lovestar.modules.base.BaseCommonRainAnimationBackgroundActivity
import com.ralnebex.lovestar.modules.bind.inputcode.InputInviteCodeActivity
import com.ralnebex.lovestar.modules.statistics.FunctionDefine
import com.ralnebex.lovestar.modules.statistics.StatisticsManager

class SelectBindWayActivity : BaseCommonRainAnimationBackgroundActivity() {
    override fun subLayoutRes(): Int {
        return R.layout.activity_select_bind_way
    }

    override fun initUIValue() {
        addListener()
    }

    private fun addListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.btnInviteLover).setOnClickListener { goDisplayMatchCodeActivity() }
        findViewById<Button>(R.id.btnReceivedMatchCode).setOnClickListener { goInputMatchCodeActivity() }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        hideSystemActionBar()
        setStatusBarTranslucent(false)
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        StatisticsManager.enqueue(FunctionDefine.BIND_WAY_PAGE)
    }

    private fun goDisplayMatchCodeActivity() {
        StatisticsManager.enqueue(FunctionDefine.CLICK_DISPLAY_CODE)
        // This goes through the helper's login and profile checks, so an incomplete profile leads
        // to the update-profile prompt instead.
        QuicklyBindHelper.gotoDisplayInviteCodeActivity(this)
    }

    private fun goInputMatchCodeActivity() {
        StatisticsManager.enqueue(FunctionDefine.CLICK_INPUT_CODE)
        // Unlike the display path, this opens the input screen directly, skipping
        // QuicklyBindHelper's login and profile checks.
        gotoActivity(InputInviteCodeActivity::class.java)
    }
}
