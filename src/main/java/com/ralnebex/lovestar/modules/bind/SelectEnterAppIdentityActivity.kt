/*
 * Shows a choice screen with two options: the love option opens SelectBindWayActivity to pick a
 * binding method, and the single option enters the main screen through QuicklyBindHelper without
 * binding. Each option has a click listener for navigation and a touch listener that shows its
 * highlight image only while pressed. Pressing back exits the app instead of closing just this
 * screen.
 */
package com.ralnebex.lovestar.modules.bind

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.growingio.android.sdk.autoburry.VdsAgent
import com.lanvevo.android.cache.Env
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.extentions.gotoActivity
import com.ralnebex.lovestar.modules.base.BaseCommonRainAnimationBackgroundActivity

class SelectEnterAppIdentityActivity : BaseCommonRainAnimationBackgroundActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        hideSystemActionBar()
        setStatusBarTranslucent(false)
        super.onCreate(savedInstanceState)
    }

    override fun subLayoutRes(): Int {
        return R.layout.activity_enter_app_identity
    }

    override fun initUIValue() {
        addListener()
    }

    private fun addListener() {
        findViewById<FrameLayout>(R.id.rl_status_love).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Reports the click to the GrowingIO tracking agent before the navigation runs.
                VdsAgent.onClick(this, view)
                bindLover()
            }
        })
        findViewById<RelativeLayout>(R.id.rl_status_single).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                VdsAgent.onClick(this, view)
                openAppByTourist()
            }
        })
        // Shows ivChooseLove on press and hides it on release or cancel, so an interrupted gesture
        // does not leave the highlight showing. Returning false leaves the event unconsumed, so
        // the click listener above still fires.
        findViewById<FrameLayout>(R.id.rl_status_love).setOnTouchListener { v, event ->
            //按下
            if (event.action == MotionEvent.ACTION_DOWN) {
                findViewById<ImageView>(R.id.ivChooseLove).visibility = View.VISIBLE
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                findViewById<ImageView>(R.id.ivChooseLove).visibility = View.INVISIBLE
            }
            return@setOnTouchListener false
        }
        // Same press highlight for the single option, using ivChooseSingle and also returning
        // false so its click still fires.
        findViewById<RelativeLayout>(R.id.rl_status_single).setOnTouchListener { v, event ->
            //按下
            if (event.action == MotionEvent.ACTION_DOWN) {
                findViewById<ImageView>(R.id.ivChooseSingle).visibility = View.VISIBLE
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                findViewById<ImageView>(R.id.ivChooseSingle).visibility = View.INVISIBLE
            }
            return@setOnTouchListener false
        }
    }

    //Tourist以游客的身份代表未绑定，如果用户选择单身则代表以游客身份进入app
    private fun openAppByTourist() {
        QuicklyBindHelper.gotoMainActivity(this)
    }

    private fun bindLover() {
        gotoActivity(SelectBindWayActivity::class.java)
    }

    /**
     * Back is consumed by returning true, so the default back handling never runs and Env.exitApp
     * runs instead; every other key goes to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Env.exitApp(this)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
