/*
 * Runs the launch screen: it closes duplicate launcher starts, keeps an invite hash from a deep
 * link, waits for a 500 ms timer and for app initialization or a database upgrade to finish, then
 * asks for storage and phone-state permissions before posting the runnable that leaves the page.
 * Completion arrives through the start-up controller's observer callback or a local broadcast.
 * Either one calls initView only once the timer flag is set. The timer calls initView anyway, and
 * gotoNextPage ignores the call until completion is flagged. Permission requests go through
 * PermissionsDispatcher's generated WithPermissionCheck functions, checking storage first and then
 * phone state, and the screen closes when a dialog is dismissed or the first result is a denial.
 */
package com.ralnebex.lovestar.modules.splash

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.Window

import androidx.fragment.app.FragmentActivity

import com.lanvevo.android.broadcast.LiaoBroadcastManager
import com.lanvevo.android.cache.AvqUtils
import com.lanvevo.android.cache.ContextUtils
import com.lanvevo.android.cache.UserDefaultUtils
import com.lanvevo.android.utils.ApplicationStartUpController
import com.lanvevo.android.utils.UiHandlers
import com.lanvevo.android.utils.UiRunnable
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.utils.colors
import com.ralnebex.lovestar.common.utils.shortToast
import com.ralnebex.lovestar.common.utils.strings
import com.ralnebex.lovestar.common.widget.dialog.PermissionDialog
import com.ralnebex.lovestar.common.widget.dialog.ext.lifecycleOwner
import com.ralnebex.lovestar.exception.ShanliaoUncaughtExceptionHandler
import com.ralnebex.lovestar.io.IOController
import com.ralnebex.lovestar.modules.application.AppInitStart
import com.ralnebex.lovestar.modules.utils.StaticValues
import com.ralnebex.lovestar.utils.CommonFunc
import com.ralnebex.lovestar.utils.Definition
import com.ralnebex.lovestar.utils.FileUtil
import com.ralnebex.lovestar.utils.ViewUtils

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

/**
 * RuntimePermissions makes PermissionsDispatcher generate storageOkWithPermissionCheck,
 * phoneStageOkWithPermissionCheck and the two-argument onRequestPermissionsResult used below,
 * which route to the annotated methods.
 */
@RuntimePermissions
class SplashActivity : FragmentActivity(), ApplicationStartUpController.ApplicationStartUpControllerCallback {

    /**
     * Minimum time in milliseconds the start page stays up before nextStepAction fires, used only
     * on the waiting path.
     */
    private val SPLASH_DISPLAY_LENGTH: Long = 500
    /**
     * Set only by nextStepAction; the completion callbacks check it so they do not advance before
     * the minimum display time.
     */
    private var isSplashDisplayTimeEnd = false
    private val nextPageRunnable by lazy { EnterNextPageRunnable(this) }
    private val appInitConfigurationCompleteReceiver by lazy { AppInitConfigurationCompleteBroadcastReceiver() }
    /**
     * While true, onKeyDown consumes Back and Home; it starts true, is cleared when gotoNextPage
     * proceeds, a dialog is closed or a never-ask-again handler runs, and is set again in
     * phoneStageOk while the next page is pending.
     */
    private var blockKeyEvent = true
    /**
     * Starts true so the direct path proceeds at once; onCreate sets it false only when it must
     * wait, and gotoNextPage does nothing until a completion callback sets it back.
     */
    private var isInitializationActionCompleted = true

    companion object {
        private const val VERSION = "v"
        private const val VERSION_NAME = "VERSIONNAME"
        private const val READ_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE
        private const val WRITE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE
        private const val PHONE_STATE = Manifest.permission.READ_PHONE_STATE
        /**
         * Checked together by isNeedShowPermissionDialog, though the generated storage check only
         * asks for the two storage entries and phone state is asked for afterwards.
         */
        private val PERMISSION_LIST = arrayOf(
            PHONE_STATE,
            READ_PERMISSION,
            WRITE_PERMISSION
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setTheme(R.style.SplashActivityTheme)
        // Window feature and theme are applied before super.onCreate and setContentView, since
        // requestWindowFeature must run before content is added.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        this.window.setBackgroundDrawable(null)

        // Returns before initData, so a duplicate launch registers no receiver and installs no
        // exception handler.
        if (this.checkAbnormalStart()) {
            this.finish()
            return
        }

        this.initData()

        // 需要升级数据库或初始化未完成时，先显示启动页并等待完成回调
        if (ApplicationStartUpController.get().isNeedUpgradeDatabase() || this.isAppInitUndoneOrUpgradingDB()) {
            // Cleared before the observer is added so a later finish callback or broadcast is what
            // sets it back to true.
            this.isInitializationActionCompleted = false
            ApplicationStartUpController.get().addObserver(this)
            this.displayStandardStartPage()
        } else {
            // Initialization already done: no start-page view and no timer, straight to the
            // version record and permission flow.
            this.initView()
        }
    }

    override fun onUpgradeDatabaseFinish() {
        ApplicationStartUpController.get().removeObserver(this)
        this.isInitializationActionCompleted = true
        // 当数据库准备好了以后，如果此时展示时间已经到，则进入下一页
        if (this.isSplashDisplayTimeEnd) {
            this.initView()
        }
    }

    private fun initData() {
        //注册广播用来接收初始化配置完成的通知
        val initSuccessFilter = IntentFilter("com.ralnebex.lovestarbankAPP_INIT_CONFIGURATION_COMPLETE")
        // Pairs with the unregister call in onDestroy.
        LiaoBroadcastManager.getInstance().registerReceiver(appInitConfigurationCompleteReceiver, initSuccessFilter)
        val displayMetrics: DisplayMetrics = this.resources.displayMetrics
        ViewUtils.setDensity(displayMetrics.density)
        // 设置统一的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(ShanliaoUncaughtExceptionHandler(this))
        initIntentParams()
    }

    //删除已下载好的apk
    private fun deleteApk() {
        // Runs on IOController's queue: the stored download path is deleted first, then the fixed
        // download path, then the MIUI property task is queued.
        IOController.get().queueExecuteJavaBehindTask {
            val oldPath = UserDefaultUtils.loadString("DOWNLOAD_APK_URL")
            val file = FileUtil.getFile(oldPath)
            // A null result or a file that no longer exists is skipped without error.
            if (file != null && file.exists()) {
                file.delete()
            }
            AvqUtils.file.deleteFile(Definition.DOWNLOAD_APK_FILE_PATH)
            // deleteApk is only called from phoneStageOk, so this property is read only after both
            // permission checks have passed.
            setMiuiVersion()
        }
    }

    //检查是否要h5邀请
    private fun initIntentParams() {
        val intent = this.intent
        if (intent.action == Intent.ACTION_VIEW) {
            var uri = intent.data
            if (uri != null) {
                if ("lovestar" == uri.scheme && "invite" == uri.host) {
                    if (uri.toString().contains("?hash=")) {
                        val s = uri.toString()
                        // substringAfter takes everything after the first "?hash=", so
                        // "?hash=abc&from=x" stores "abc&from=x", while a link ending in "?hash="
                        // yields an empty string that is not stored.
                        var hash = s.substringAfter("?hash=", "")
                        if (hash.isNotEmpty()) {
                            StaticValues.H5_INVITE_HASH = hash
                        }
                    }
                }
            }
        }
    }

    private fun gotoNextPage() {
        // Both the timer and the completion callbacks call initView, so this guard lets only a
        // call made after initialization finished continue.
        if (!this.isInitializationActionCompleted) {
            return
        }
        this.blockKeyEvent = false
        //检查存储权限
        if (isNeedShowPermissionDialog()) {
            val storageText = SpannableString(strings(R.string.permission_message_storage))
            val phoneStateText = SpannableString(strings(R.string.permission_message_phone_state))

            storageText.setSpan(
                ForegroundColorSpan(colors(R.color.color_00c9fd)),
                0,
                storageText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            phoneStateText.setSpan(
                ForegroundColorSpan(colors(R.color.color_00c9fd)),
                0,
                phoneStateText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Built from the prefix, highlighted storage text, conjunction, highlighted
            // phone-state text and suffix resources, in that order.
            val message = SpannableStringBuilder(strings(R.string.permission_message_prefix))
                .append(storageText)
                .append(strings(R.string.permission_message_and))
                .append(phoneStateText)
                .append(strings(R.string.permission_message_suffix))

            PermissionDialog(this).run {
                title(strings(R.string.permission_dialog_title))
                message(message)
                cancelOnTouchOutside(false)
                // Back and outside touches cannot dismiss it, so the user must press the button or
                // the close view.
                cancelable(false)
                positiveButton(null) {
                    // The generated storage check starts 300 ms after the button press rather than
                    // directly inside the click handler.
                    UiHandlers.postDelayed({
                        storageOkWithPermissionCheck()
                    }, 300)
                }
                clickCloseViewListener {
                    this@SplashActivity.blockKeyEvent = false
                    // Closing the dialog finishes the activity 200 ms later through existSplash.
                    this@SplashActivity.existSplash()
                }

                this.lifecycleOwner(this@SplashActivity)
                show()
            }
        } else {
            storageOkWithPermissionCheck()
        }
    }

    //是否初始化未完成，或者数据库正在升级
    private fun isAppInitUndoneOrUpgradingDB(): Boolean {
        // Initialization not yet marked complete always counts as undone; once it is complete, the
        // answer is whether the controller reports an upgrade in progress.
        return if (AppInitStart.whetherCompleteInitializationAction) {
            ApplicationStartUpController.get().isUpgrading()
        } else true
    }

    private fun displayStandardStartPage() {
        //启动页面的中的view
        StandardStartPageView(findViewById(R.id.frameLayout))
        // Removing first leaves only one pending timer if this runs more than once.
        UiHandlers.removeCallback(nextStepAction)
        UiHandlers.postDelayed(nextStepAction, SPLASH_DISPLAY_LENGTH)
    }

    private val nextStepAction = Runnable {
        this@SplashActivity.isSplashDisplayTimeEnd = true
        // Runs even while initialization is pending; gotoNextPage then returns until a completion
        // callback repeats initView.
        this@SplashActivity.initView()
    }

    private fun initView() {
        val preferences: SharedPreferences =
            this.getSharedPreferences(VERSION_NAME, Context.MODE_PRIVATE)
        // A missing record reads as empty, so a first install always differs from the current
        // version name and gets written.
        val oldAppVersionCode = preferences.getString(VERSION, "").orEmpty()
        val newAppVersionCode: String =
            AvqUtils.context.getVersionName(ContextUtils.getSharedContext())
        this.updateNewVersionRecordValue(oldAppVersionCode, newAppVersionCode, preferences)
        this.gotoNextPage()
    }

    /**
     * 更新存储的版本记录
     */
    private fun updateNewVersionRecordValue(
        oldAppVersionCode: String,
        newAppVersionCode: String,
        preferences: SharedPreferences
    ) {
        // Case is ignored, so a stored "1.2.0-Beta" and a current "1.2.0-beta" count as equal and
        // nothing is written; apply saves asynchronously.
        if (!Strings.equalsIgnoreCase(oldAppVersionCode, newAppVersionCode)) {
            val editor = preferences.edit()
            editor.putString(VERSION, newAppVersionCode)
            editor.apply()
        }
    }

    private fun setMiuiVersion() {
        IOController.get().queueExecutTask {
            // Saved only while nothing is stored, so the system property is read once unless the
            // key is cleared.
            if (Strings.isNullOrEmpty(UserDefaultUtils.loadString("MIUI_VERSION"))) {
                UserDefaultUtils.saveString("MIUI_VERSION", CommonFunc.getMiuiSystemProperty())
            }
        }
    }

    //检查是否为异常启动
    private fun checkAbnormalStart(): Boolean {
        // Check if this is the root activity, code exists to handle when it isn't.
        if (!this.isTaskRoot) {
            val intent = this.intent
            val action = intent.action

            // A non-root start with a launcher MAIN intent means the task already holds other
            // activities below this one, so onCreate finishes instead of showing a second splash.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action == Intent.ACTION_MAIN) {
                return true
            }
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        LiaoBroadcastManager.getInstance().unregisterReceiver(appInitConfigurationCompleteReceiver)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true swallows Back and Home while blocked; every other key falls through to
        // default handling.
        return if (this.blockKeyEvent) {
            keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || super.onKeyDown(
                keyCode,
                event
            )
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private fun existSplash() {
        // Finishes the activity 200 ms after the request, through a UiRunnable that is given this
        // activity.
        UiHandlers.postDelayed(object : UiRunnable(this) {
            override fun run() {
                this@SplashActivity.finish()
            }
        }, 200)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the generated dispatcher, which routes it to the annotated methods
        // by request code.
        this.onRequestPermissionsResult(requestCode, grantResults)
        // Only the first result is checked, and a denial closes the splash after 200 ms.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            this.existSplash()
        }
    }

    /**
     * 是否需要显示自定义的弹窗来引导用户打开权限
     */
    private fun isNeedShowPermissionDialog(): Boolean {
        // hasSelfPermissions is true only if all three are granted, and the rationale check is
        // true if any needs one; a fresh install with nothing granted and no earlier denial
        // therefore returns true.
        return !PermissionUtils.hasSelfPermissions(
            this,
            *PERMISSION_LIST
        ) && !PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_LIST)
    }

    @NeedsPermission(READ_PERMISSION, WRITE_PERMISSION)
    fun storageOk() {
        // Reached only when storage is granted, so phone state is always requested after storage.
        this.phoneStageOkWithPermissionCheck()
    }

    @OnShowRationale(READ_PERMISSION, WRITE_PERMISSION)
    fun showRationaleForStoragePermission(request: PermissionRequest) {
        // This rationale names only storage, unlike the combined dialog in gotoNextPage.
        val message = SpannableStringBuilder(strings(R.string.permission_message_prefix))
            .append(strings(R.string.permission_message_storage).let {
                SpannableString(it).apply {
                    setSpan(
                        ForegroundColorSpan(colors(R.color.color_00c9fd)),
                        0,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            })
            .append(strings(R.string.permission_message_suffix))
        PermissionDialog(this).run {
            title(strings(R.string.permission_dialog_title))
            message(message)
            cancelOnTouchOutside(false)
            cancelable(false)
            positiveButton(null) {
                // proceed continues the pending storage request.
                request.proceed()
            }
            clickCloseViewListener {
                this@SplashActivity.blockKeyEvent = false
                this@SplashActivity.existSplash()
            }

            this.lifecycleOwner(this@SplashActivity)
            show()
        }
    }

    @OnNeverAskAgain(READ_PERMISSION, WRITE_PERMISSION)
    fun onStoragePermissionNeverAskAgain() {
        // Keys are unblocked because nothing here moves on; the user is left on the splash with a
        // toast.
        this.blockKeyEvent = false
        shortToast(strings(R.string.storage_permission_never_ask))
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    fun phoneStageOk() {
        // Keys are blocked again for the 800 ms (200 * 4) before nextPageRunnable runs.
        this.blockKeyEvent = true
        this.deleteApk()
        UiHandlers.postDelayed(this.nextPageRunnable, 200 * 4L)
    }

    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    fun showRationaleForPhoneState(request: PermissionRequest) {
        val message = SpannableStringBuilder(strings(R.string.permission_message_prefix))
            .append(strings(R.string.permission_message_phone_state).let {
                SpannableString(it).apply {
                    setSpan(
                        ForegroundColorSpan(colors(R.color.color_00c9fd)),
                        0,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            })
            .append(strings(R.string.permission_message_suffix))
        PermissionDialog(this).run {
            title(strings(R.string.permission_dialog_title))
            message(message)
            cancelOnTouchOutside(false)
            cancelable(false)
            positiveButton(null) {
                // proceed continues the pending phone-state request.
                request.proceed()
            }
            clickCloseViewListener {
                this@SplashActivity.blockKeyEvent = false
                this@SplashActivity.existSplash()
            }

            this.lifecycleOwner(this@SplashActivity)
            show()
        }
    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    fun onPhoneStatePermissionNeverAskAgain() {
        this.blockKeyEvent = false
        // Only a toast is shown; the activity stays open with keys unblocked.
        shortToast(strings(R.string.phone_state_permission_never_ask))
    }

    // 用来确定初始化是否完成,再进行后面的操作
    inner class AppInitConfigurationCompleteBroadcastReceiver : BroadcastReceiver() {
        /**
         * On the direct path the timer never runs, so the display flag stays false and this
         * broadcast only sets the completion flag.
         */
        override fun onReceive(context: Context, intent: Intent) {
            this@SplashActivity.isInitializationActionCompleted = true
            if (this@SplashActivity.isSplashDisplayTimeEnd) {
                this@SplashActivity.initView()
            }
        }
    }

}
