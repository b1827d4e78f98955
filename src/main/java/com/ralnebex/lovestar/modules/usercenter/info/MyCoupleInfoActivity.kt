/*
 * Shows the partner of a bound couple and lets the user end the binding. initView fills the avatar
 * and name from CatDetails.details, setListener wires the back and unbind buttons, and the unbind
 * dialog's confirm calls sendRequestUnBindCouple on UserCenterViewModel. The result comes back
 * through commonProfileChangeModel, whose observer either posts a BIND event and moves to
 * MainActivity or shows a toast.
 */
package com.ralnebex.lovestar.modules.usercenter.info

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.base.BaseSimpleActivity
import com.ralnebex.lovestar.common.extentions.createViewModel
import com.ralnebex.lovestar.common.extentions.gotoActivity
import com.ralnebex.lovestar.common.utils.ToastKt
import com.ralnebex.lovestar.common.utils.setStatusBarTextColor
import com.ralnebex.lovestar.common.widget.dialog.UnbindDialog
import com.ralnebex.lovestar.common.widget.dialog.ext.lifecycleOwner
import com.ralnebex.lovestar.modules.cat.model.CatDetails
import com.ralnebex.lovestar.modules.main.MainActivity
import com.ralnebex.lovestar.modules.usercenter.UserCenterEvent
import com.ralnebex.lovestar.modules.usercenter.UserCenterViewModel
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus

class MyCoupleInfoActivity : BaseSimpleActivity() {

    private lateinit var model: UserCenterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        hideSystemActionBar()
        super.setStatusBarTranslucent(false)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        setStatusBarTextColor(window, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_couple
    }

    /**
     * registerModel must run before any click can reach the unbind dialog, because its confirm
     * callback reads the lateinit model.
     */
    override fun initOperation() {
        initView()
        registerModel()
        setListener()
    }

    private fun registerModel() {
        model = createViewModel(UserCenterViewModel::class.java)
        model.commonProfileChangeModel.observe(this, Observer {
            if (it.isOperationSuccessful) {
                // Success posts the BIND event type on the default EventBus before navigating, so
                // subscribers registered there learn of the change.
                EventBus.getDefault().post(UserCenterEvent.UserCenterEventType.BIND)
                gotoActivity(MainActivity::class.java, true)
            } else {
                val tip = it.tipMsg
                // A null tip shows no toast at all; only a non-null empty tip falls back to the
                // fixed failure text.
                tip?.let { message ->
                    if (message.isNotEmpty()) {
                        ToastKt.short_(message)
                    } else {
                        ToastKt.short_("解除绑定失败")
                    }
                }
            }
        })
    }

    private fun initView() {
        // When details is null, the avatar and name keep whatever the layout shows.
        CatDetails.details?.let {
            // The default head icon appears while loading and also when the load fails; ALL caches
            // both the source image and the resized result on disk.
            Glide.with(this)
                .load(it.coupleBoundInfo.loverAvatar)
                .asBitmap()
                .error(R.drawable.icon_default_headicon)
                .placeholder(R.drawable.icon_default_headicon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(findViewById<CircleImageView>(R.id.icon_usercenter_headicon))
            val tv = findViewById<TextView>(R.id.tv_couple_nick_name)
            tv.text = it.coupleBoundInfo.loverName
        }

    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivDetailBack).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.bt_couple_unbind).setOnClickListener {
            UnbindDialog(this)
                .unbindListener {
                    model.sendRequestUnBindCouple()
                }
                .showDialog()
                .lifecycleOwner(this)
        }
    }
}
