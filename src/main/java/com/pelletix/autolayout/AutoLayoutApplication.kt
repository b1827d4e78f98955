/*
 * Rescales screen density for each new activity so that a design size in dp fills the screen width
 * or height. Each created activity takes its own layout data if it implements the callback
 * interface, or else the shared user config; if that gives null, the activity is skipped. The
 * first adjusted activity records the system densities. After that, each adjusted activity
 * overwrites density, scaledDensity and densityDpi on both the application and the activity
 * metrics. The other lifecycle callbacks do nothing.
 */
package com.pelletix.autolayout

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics

/**
 * 最终使用的类，会根据注册入的监听方法作用
 */
abstract class AutoLayoutApplication : Application(), Application.ActivityLifecycleCallbacks {
    var mNoncompatDensity: Float = 0.toFloat()
    var mNoncompatScaledDensity: Float = 0.toFloat()

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val layoutData: AutoLayoutLayoutData? = getUserLayoutData(activity)

        if (layoutData == null) {
            return
        }

        var appDisplayMetrics: DisplayMetrics = resources.displayMetrics

        // Runs once. The original values must be saved before the overwrite below, because later
        // reads of displayMetrics return the adjusted density.
        if (mNoncompatDensity == 0f) {
            mNoncompatDensity = appDisplayMetrics.density
            mNoncompatScaledDensity = appDisplayMetrics.scaledDensity
            this.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfiguration: Configuration) {
                    if (newConfiguration.fontScale > 0) {
                        // Re-reads the scaled density after a configuration change, so activities
                        // created later keep the new font scale.
                        mNoncompatScaledDensity = resources.displayMetrics.scaledDensity
                    }
                }

                override fun onLowMemory() {

                }
            })
        }
        //获得修改后的targetDensity值
        val targetDensity: Float = getTargetDensity(appDisplayMetrics, layoutData)

        //计算新的ScaledDensity
        val targetScaledDensity: Float = targetDensity * (mNoncompatScaledDensity / mNoncompatDensity)

        //计算出dpi
        val targetDensityDpi: Int = (DisplayMetrics.DENSITY_DEFAULT * targetDensity).toInt()

        //将新的参数赋值
        appDisplayMetrics.density = targetDensity
        appDisplayMetrics.scaledDensity = targetScaledDensity
        appDisplayMetrics.densityDpi = targetDensityDpi

        //取得适配前的DisplayMetrics
        appDisplayMetrics = activity.resources.displayMetrics

        //将之前计算好的参数赋值
        appDisplayMetrics.density = targetDensity
        // The activity's metrics are written as well, since views inflated by that activity read
        // them.
        appDisplayMetrics.scaledDensity = targetScaledDensity
        appDisplayMetrics.densityDpi = targetDensityDpi


    }

    private fun getUserLayoutData(activity: Activity): AutoLayoutLayoutData? {
        var layoutData: AutoLayoutLayoutData? = AutoLayoutUserConfig.userLayoutData
        // The activity's own result replaces the global config even when it is null, which turns
        // off adjustment for that activity.
        if (activity is IAutoLayoutChangeDataCallBack) {
            //单独为此布局
            layoutData = activity.resetLayoutData()
        }
        return layoutData
    }

    /**
     * Example: a screen 1080 px wide with mDesignDip 360 gives a density of 3, so 360 dp spans the
     * width, and densityDpi becomes 160 × 3 = 480.
     */
    private fun getTargetDensity(metrics: DisplayMetrics, layoutData: AutoLayoutLayoutData): Float {
        if (layoutData.mBaseOrientation == AutoLayoutLayoutData.BaseOrientation.horizontal) {
            return metrics.widthPixels.toFloat() / layoutData.mDesignDip
        } else if (layoutData.mBaseOrientation == AutoLayoutLayoutData.BaseOrientation.vertical) {
            if (layoutData.mIgnoreGHeightStatusBar) {
                return metrics.heightPixels.toFloat() / layoutData.mDesignDip.toFloat()
            } else {
                // Stays -1 if the platform's status_bar_height dimen is not found. In that case
                // the subtraction below adds one pixel.
                var statusBarHeight = -1
                //获取status_bar_height资源的ID
                val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
                if (resourceId > 0) {
                    //根据资源ID获取响应的尺寸值
                    statusBarHeight = resources.getDimensionPixelSize(resourceId)
                }
                return (metrics.heightPixels - statusBarHeight).toFloat() / layoutData.mDesignDip.toFloat()
            }
        }
        return 0f
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {


    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }


}
