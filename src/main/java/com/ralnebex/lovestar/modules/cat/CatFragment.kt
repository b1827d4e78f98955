/*
 * Drives the cat screen. It loads the couple's cat details through the view model, draws one of
 * several screen states from the bind status, the novice guide flags and the food counts, and
 * sends taps to binding, reminding, recalling, feeding and a reward advert flow. Details come from
 * viewModel.catDetails, or from the ACache copy after a network error, into the catDetails field,
 * which refreshUi and every click handler read. The advert chain runs in order: a config request,
 * then either a free food claim during the guide or a UUID request, then the reward advert, whose
 * callbacks report back through onAdvertFail and isShowAdDialog. Socket events arrive through
 * CatCallback, which is registered in loadData and unregistered in onPause, and most of them
 * trigger a reload.
 */
package com.ralnebex.lovestar.modules.cat

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.lanvevo.android.cache.UserDefaultUtils
import com.lanvevo.android.utils.UiHandlers
import com.ralnebex.inno.lovestar.client.common.protocol.spi.Authentication
import com.ralnebex.inno.lovestar.client.javabehind.facade.MobileFacade
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.cat.HttpInboundIndexDetailsInfoPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.cat.HttpInboundIndexDetailsInfoPacketData.BoundStatus
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.cat.HttpInboundIndexDetailsInfoPacketData.CatStatus
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.outbound.cat.HttpOutboundNoviceGuideScenePacketData.NoviceGuideScene
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleBindPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleBreakUpPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleFoodStatusPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleGetCatFoodPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleRecallCatPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleRemindGetCatFoodPacketData
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.advert.AdvertBean.AdvertType
import com.ralnebex.lovestar.advert.AdvertModel
import com.ralnebex.lovestar.advert.AdvertNativeCreator
import com.ralnebex.lovestar.advert.AdvertRewardCreator
import com.ralnebex.lovestar.common.base.BaseSimpleActivity
import com.ralnebex.lovestar.common.base.BaseViewModel
import com.ralnebex.lovestar.common.base.LazyLoadFragment
import com.ralnebex.lovestar.common.cache.ACache
import com.ralnebex.lovestar.common.extentions.createViewModel
import com.ralnebex.lovestar.common.extentions.gotoActivity
import com.ralnebex.lovestar.common.utils.ToastKt
import com.ralnebex.lovestar.common.utils.getStringDate
import com.ralnebex.lovestar.common.utils.gone
import com.ralnebex.lovestar.common.utils.visible
import com.ralnebex.lovestar.common.widget.dialog.ext.lifecycleOwner
import com.ralnebex.lovestar.exception.ExceptionUtil
import com.ralnebex.lovestar.kissdaycalendar.KissDayCalendarActivity
import com.ralnebex.lovestar.kissdaycalendar.KissDayManager
import com.ralnebex.lovestar.modules.bind.QuicklyBindHelper
import com.ralnebex.lovestar.modules.cat.dialog.BindingSuccessDialog
import com.ralnebex.lovestar.modules.cat.dialog.NickNameDialog
import com.ralnebex.lovestar.modules.cat.dialog.RemindDialog
import com.ralnebex.lovestar.modules.cat.model.CatDetails
import com.ralnebex.lovestar.modules.cat.model.ChatType
import com.ralnebex.lovestar.modules.cat.socket.CatCallback
import com.ralnebex.lovestar.modules.cat.socket.CatEventProxy
import com.ralnebex.lovestar.modules.cat.widget.CatChatView
import com.ralnebex.lovestar.modules.cat.widget.CatFoodView
import com.ralnebex.lovestar.modules.cat.widget.CatLoveWindowView
import com.ralnebex.lovestar.modules.cat.widget.CatMenuView
import com.ralnebex.lovestar.modules.cat.widget.CatTextView
import com.ralnebex.lovestar.modules.cat.widget.SlideGuideView
import com.ralnebex.lovestar.modules.feed.FeedCatPacketFacade
import com.ralnebex.lovestar.modules.love.EditLoveDayActivity
import com.ralnebex.lovestar.modules.statistics.FunctionDefine
import com.ralnebex.lovestar.modules.statistics.StatisticsManager
import com.ralnebex.lovestar.setting.myself.help.WebLoadActivity
import com.ralnebex.lovestar.setting.myself.utils.UserAboutUrlUtils
import com.ralnebex.lovestar.utils.StringUtil

/**
 * viewModel and advertModel are lateinit and assigned in registerObserver, so loadData and every
 * click handler that uses them need initUIViews to have run first.
 */
class CatFragment : LazyLoadFragment(), CatCallback {

    companion object {
        fun newInstance() = CatFragment()
    }

    internal lateinit var viewModel: CatViewModel
    private lateinit var advertModel: AdvertModel
    /**
     * Latest details from the network or the cache. It is null until the first result arrives, and
     * every reader uses safe calls, so a null value falls into the else branches and leaves the
     * screen mostly undrawn.
     */
    internal var catDetails: HttpInboundIndexDetailsInfoPacketData? = null
    var nickNameDialog: NickNameDialog? = null
    /**
     * True from the moment the binding success dialog is built until its start action runs.
     * isShowDialog checks it so the nickname dialog never opens over the binding dialog.
     */
    var isShowBindDialog = false
    /**
     * Mirrors the visible hint and is cleared in onPause. onBindSuccess shows nothing while it is
     * false, which keeps the pending binding data for a later check.
     */
    var isVisibleToUser = false
    /**
     * isShowAdDialog reports a finished reward view to the server only while this is true, and
     * then clears it, so each finished view is reported once.
     */
    var watchAdvertFinish = false
    /**
     * Lets isShowDialog show the binding success dialog even when QuicklyBindHelper holds no
     * pending data. onBindSuccess resets it once the dialog is shown.
     */
    var isNeedShowBind = false
    /**
     * The finger and food animators are kept so that the next start and onDestroy can cancel them.
     * At most one of each runs at a time.
     */
    private var fingerAnimator: ObjectAnimator? = null
    private var foodAnimator: ObjectAnimator? = null
    /**
     * Set when the delayed reload after a recall fires while the fragment is not resumed. onResume
     * then runs the reload once and clears the flag.
     */
    private var loadOnResume = false

    override fun getLayoutId() = R.layout.fragment_cat_main

    /**
     * The order matters: initView binds the views and listeners, registerObserver creates the view
     * models that loadData uses, and initSlideGuideView then sizes the cat view.
     */
    override fun initUIViews() {
        initView()
        registerObserver()
        initSlideGuideView()
    }

    /**
     * Called again after most socket events and failed status results. Each call registers this
     * fragment as the feed callback again, which undoes the unregister done in onPause.
     */
    override fun loadData() {
        //获取宠物详情
        viewModel.getCatDetails()
        CatEventProxy.registerFeedCallback(this)
        // Pending socket messages are requested only for an authenticated session.
        if (Authentication.get().isAuthenticated) {
            MobileFacade.sendGetPendingMessageRequest()
        }
    }

    private fun registerObserver() {
        // Both view models are created here. They are handed to the host's common observer only
        // when the host is a BaseSimpleActivity; with any other host that step is skipped.
        viewModel = createViewModel(CatViewModel::class.java)
        advertModel = createViewModel(AdvertModel::class.java)
        (activity as? BaseSimpleActivity)?.let { liveDataSubscribe ->
            liveDataSubscribe.registerLiveDataCommonObserver(*arrayOf<BaseViewModel<*>>(viewModel, advertModel))
        }

        // A non-null result replaces catDetails, the shared CatDetails holder, the FEED_CAT_INDEX
        // cache entry that loadCache reads, and the bind timestamp. refreshUi runs even for null,
        // and then redraws from the previous catDetails.
        viewModel.catDetails.observe(this, Observer {
            if (null != it) {
                catDetails = it
                CatDetails.setData(it)
                ACache.get(context).put("FEED_CAT_INDEX", it)
                KissDayManager.getInstance().setBingTimeStamp(it.coupleBoundInfo.bindTimestamp)
            }
            refreshUi()
        })
        // Only a true value falls back to the cached details. A false value does nothing here.
        viewModel.networkErrorLiveData.observe(this, Observer { isNetError: Boolean ->
            if (isNetError) {
                loadCache()
            }
        })
        // A rename plays cat animation 1 and updates the nickname in catDetails in place and on
        // the label, without a reload.
        viewModel.editName.observe(this, Observer { newName: String ->
            (this.requireView().findViewById<SlideGuideView>(R.id.cat_animation))
                .changeAnimation(1)
            (catDetails?.informationAboutCat)?.nickname = newName
            (this.requireView().findViewById<CatTextView>(R.id.tv_nick_name)).text =
                newName
        })

        // A true status shows the alerted toast. A false status reloads the details so the screen
        // matches the server again.
        viewModel.remindStatus.observe(this, Observer { it: Boolean ->
            if (it) {
                ToastKt.short_(getString(R.string.catfragment_alerted))
            } else {
                loadData()
            }
        })

        viewModel.recallStatus.observe(this, RecallStatusObserver(this))
        // On success the food collection guide step is marked done if it was still open. On
        // failure the screen reloads.
        viewModel.receiveStatus.observe(this, Observer { receiveStatus: Boolean ->
            if (!receiveStatus) {
                loadData()
            } else {
                catDetails?.noviceGuideCompleteStatus?.let {
                    if (!it.wasCompletedInTheCaseOfCatFoodCollection) {
                        viewModel.accomplishNewGuide(NoviceGuideScene.RECEIVED_CAT_FOOD)
                    }
                }
            }
        })

        // Completing any guide scene except RECEIVED_CAT_FOOD reloads the details. The
        // receiveStatus observer above is where the food scene is completed.
        viewModel.guideType.observe(this, Observer { type: NoviceGuideScene ->
            if (type != NoviceGuideScene.RECEIVED_CAT_FOOD) {
                loadData()
            }
        })

        // Answer to requestAdvertConfig, which the food tap starts. Each entry configures the
        // reward or the native advert creator, and other types are ignored. return@forEach only
        // ends the current entry, so a later entry of the same type overwrites an earlier one.
        advertModel.advertConfigModel.observe(this, Observer {
            if (it.isOperationSuccessful) {
                it.advertList?.let { advertList ->
                    advertList.forEach { advertConfig ->
                        when (advertConfig.advertType) {
                            AdvertType.REWARD_AD.type -> {
                                // A missing reward name falls back to the cat food string.
                                initRewardAdvertWithConfig(
                                    advertConfig.advertId,
                                    (advertConfig.rewardName ?: getString(R.string.catfragment_cat_food)),
                                    advertConfig.rewardCount
                                )
                                return@forEach
                            }
                            AdvertType.INFORMATION_AD.type -> {
                                initNativeAdvertWithConfig(advertConfig.advertId)
                                return@forEach
                            }
                        }
                    }
                }
                //判断是否是新手引导时间
                when {
                    // While the food collection guide is open, the food is claimed directly
                    // without an advert. Once that step is done, or when catDetails is null, the
                    // comparison is not false, so the reward path starts with a UUID request.
                    catDetails?.noviceGuideCompleteStatus?.wasCompletedInTheCaseOfCatFoodCollection == false -> {
                        viewModel.receiveCatFood()
                    }
                    else -> {
                        requestRewardAdvertUUID()
                    }
                }
            } else {
                ToastKt.short_("广告配置获取失败")
            }
        })

        // The UUID is stored on AdvertRewardCreator before the advert is shown. onAdvertFail and
        // isShowAdDialog later read it back together with the advert id.
        advertModel.rewardAdvertUUIDModel.observe(this, Observer {
            if (it.isOperationSuccessful) {
                AdvertRewardCreator.setUUID(it.uuid)
                showRewardAdvert(activity)
            } else {
                ToastKt.short_("广告UUID获取失败")
            }
        })

        advertModel.rewardAdvertWatchFinishModel.observe(this, RewardAdvertWatchFinishObserver)

        // Server reply to a failed view report from onAdvertFail. Success reloads the details;
        // failure shows the server's tip message if there is one.
        advertModel.rewardAdvertWatchFailModel.observe(this, Observer {
            if (it.isOperationSuccessful) {
                loadData()
            } else {
                it.tipMsg?.let { tipMsg -> ToastKt.short_(tipMsg) }
            }
        })
    }

    /**
     * Runs only after a network error. Any cached object is cast to the details type. A missing
     * entry, or any exception such as a failed cast, sends the user to the network error activity
     * instead.
     */
    private fun loadCache() {
        try {
            val asObject =
                ACache.get(context).getAsObject("FEED_CAT_INDEX")
            if (asObject != null) {
                // The cast throws if the cache holds another type. The catch below handles that.
                catDetails = asObject as HttpInboundIndexDetailsInfoPacketData
                CatDetails.setData(catDetails!!)
                KissDayManager.getInstance()
                    .setBingTimeStamp(catDetails?.coupleBoundInfo?.bindTimestamp)
                refreshUi()
            } else {
                activity?.let {
                    ExceptionUtil.loadNetworkErrorExceptionActivity(
                        it
                    )
                }
            }
        } catch (e: Exception) {
            activity?.let {
                ExceptionUtil.loadNetworkErrorExceptionActivity(
                    it
                )
            }
        }
    }

    /**
     * Chooses one state from the bind status. UNBOUND and WAIT_BINDING share a layout that differs
     * only in the chat prompt. For a couple, an open food collection guide comes first. The
     * feeding guide shows only while that guide is open and both partners hold food, and
     * everything else is the normal state.
     */
    internal fun refreshUi() {
        (requireView().findViewById<SlideGuideView>(R.id.cat_animation)).visible()
        //判断是否显示建档弹窗
        isShowDialog()
        // A null or unknown status only makes the cat view visible and checks the dialogs.
        // Example: a couple with own food 2 and partner food 0 and the feeding guide still open
        // fails the both-have-food test, so the normal state is drawn.
        when (catDetails?.coupleBoundInfo?.bindStatus) {
            BoundStatus.UNBOUND -> {
                initUnBoundStatus(false)
            }
            BoundStatus.WAIT_BINDING -> {
                initUnBoundStatus(true)
            }
            BoundStatus.COUPLE -> {
                if (catDetails?.noviceGuideCompleteStatus?.wasCompletedInTheCaseOfCatFoodCollection == false) {
                    initGuideGetFood()
                } else if (catDetails?.noviceGuideCompleteStatus?.wasCompletedInTheCaseOfCatFeedingCatTogether == false
                    && getCatFoodStatus(false) && getCatFoodStatus()
                ) {
                    initGuideFeedCat()
                } else {
                    initNormalStatus()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Binds fixed icons and labels for the menu, starting both food counters with empty icons and
     * blank counts until initMenuCatCount fills them, then attaches the click handlers. Each
     * handler reads catDetails when tapped, so it acts on the latest details.
     */
    private fun initView() {
        (requireView().findViewById<CatMenuView>(R.id.menu_strategy)).bindData(
            R.drawable.icon_cat_strategy,
            getString(R.string.cat_menu_strategy)
        )
        (requireView().findViewById<CatMenuView>(R.id.menu_calender)).bindData(
            R.drawable.icon_cat_calender,
            getString(R.string.cat_menu_calendar)
        )
        (requireView().findViewById<CatMenuView>(R.id.menu_my_food)).bindData(
            R.drawable.icon_cat_myfoodempty,
            getString(R.string.cat_menu_my_food),
            ""
        )
        (requireView().findViewById<CatMenuView>(R.id.menu_her_food)).bindData(
            R.drawable.icon_cat_herfoodempty,
            getString(R.string.cat_menu_her_food),
            ""
        )
        (requireView().findViewById<CatMenuView>(R.id.menu_feed_cat)).bindData(
            R.drawable.icon_cat_feed,
            getString(R.string.cat_menu_feed_cat)
        )

        (requireView().findViewById<CatMenuView>(R.id.menu_feed_cat_guide)).bindData(
            R.drawable.icon_cat_feed,
            getString(R.string.cat_menu_feed_cat)
        )
        ((requireView().findViewById<CatMenuView>(R.id.menu_feed_cat_guide))).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    // The guide feed button and the normal feed button both lead to
                    // togetherFeedCat.
                    togetherFeedCat()
                }
            })

        (requireView().findViewById<CatMenuView>(R.id.menu_feed_cat)).setOnClickListener {
            togetherFeedCat()
        }
        (requireView().findViewById<CatChatView>(R.id.chat_view)).clickCallBack {
            // What a chat bubble tap does depends on the type last bound. Unbound opens binding,
            // waiting opens invite code entry, remind asks the partner to collect food, and lost
            // recalls the cat. Any other type does nothing.
            when (it) {
                ChatType.UNBOUND.type -> QuicklyBindHelper.gotoBindActivity(activity as BaseSimpleActivity)
                ChatType.WAITING_BINDING.type -> QuicklyBindHelper.gotoInputInviteCodeActivity(
                    activity as BaseSimpleActivity
                )
                ChatType.REMIND_OTHER.type -> viewModel.remindGetCatFood()
                ChatType.LOST.type -> {
                    StatisticsManager.enqueue(FunctionDefine.RECALL)
                    viewModel.recallCat()
                }
            }
        }
        (requireView().findViewById<CatTextView>(R.id.tv_nick_name)).setOnClickListener(
            TvNickNameClickListener(
                this
            )
        )
        (requireView().findViewById<CatFoodView>(R.id.img_feed)).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    StatisticsManager.enqueue(FunctionDefine.START_COLLECT_FEED)
                    // A lost cat cannot collect food and gets a toast. Otherwise the tap starts
                    // the advert config request, which is the first step of the reward chain.
                    if (catDetails?.informationAboutCat?.catStatus == CatStatus.LOST) {
                        ToastKt.short_(getString(R.string.toast_receive_cat_food_fail))
                    } else {
                        requestAdvertConfig()
                    }
                }
            })
        (requireView().findViewById<CatMenuView>(R.id.menu_strategy)).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    WebLoadActivity.launch(
                        activity,
                        getString(R.string.cat_menu_strategy),
                        UserAboutUrlUtils.getCatStrategy()
                    )
                }
            })
        (requireView().findViewById<CatMenuView>(R.id.menu_calender)).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(activity, KissDayCalendarActivity::class.java)
                    startActivity(intent)
                }
            })
        (requireView().findViewById<SlideGuideView>(R.id.cat_animation)).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    // Animation 5 plays on a tap only for a couple and only while no animation is
                    // playing, so quick repeated taps do not restart it.
                    if (catDetails?.coupleBoundInfo?.bindStatus == BoundStatus.COUPLE && !(requireView().findViewById<SlideGuideView>(
                            R.id.cat_animation
                        )).isPlayIng
                    ) {
                        (requireView().findViewById<SlideGuideView>(R.id.cat_animation)).changeAnimation(
                            5
                        )
                    }
                }
            })
        (requireView().findViewById<CatLoveWindowView>(R.id.love_window)).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    // Anyone not in COUPLE status is sent to binding. That includes the case where
                    // details have not loaded yet.
                    if (catDetails?.coupleBoundInfo?.bindStatus != BoundStatus.COUPLE) {
                        QuicklyBindHelper.gotoBindActivity(activity as BaseSimpleActivity)
                    } else {
                        activity?.gotoActivity(EditLoveDayActivity::class.java)
                    }
                }
            })
        (requireView().findViewById<ImageView>(R.id.img_guide)).setOnClickListener(ImgGuideClickListener)
    }

    /**
     * 是否展示建档成功和取昵称弹窗
     */
    private fun isShowDialog() {
        // Works only for couples. The binding success dialog appears when its guide step is open
        // and a bind is pending, either from QuicklyBindHelper or from isNeedShowBind. The
        // nickname dialog appears only once that step is completed, the name is empty and no
        // binding dialog is open, so the two never stack. A null nickname does not count as empty.
        if (catDetails?.coupleBoundInfo?.bindStatus == BoundStatus.COUPLE) {
            catDetails?.noviceGuideCompleteStatus?.let {
                if (!it.wasCompleteInTheCaseOfShowBind &&
                    (QuicklyBindHelper.pendingBindingData != null || isNeedShowBind)
                ) {
                    onBindSuccess()
                }
            }
            if (!isShowBindDialog && catDetails?.informationAboutCat?.nickname?.isEmpty() == true
                && catDetails?.noviceGuideCompleteStatus?.wasCompleteInTheCaseOfShowBind == true
            ) {
                context?.let { context ->
                    nickNameDialog?.dismiss()
                    // Any earlier nickname dialog is dismissed first, so repeated refreshes leave
                    // only one on screen. It cannot be cancelled, and saving sends the name to
                    // editCatName.
                    nickNameDialog = NickNameDialog(context).apply {
                        setCancelableValue(false)
                        onSaveListener { name ->
                            viewModel.editCatName(name)
                        }
                        lifecycleOwner(this@CatFragment)
                        show()
                    }
                }
            }
        }
    }

    /**
     * 初始化菜单栏小猫零食数量
     */
    private fun initMenuCatCount() {
        // A positive count shows the full icon with that count. A zero, negative or missing count
        // shows the empty icon with 0. Example: own 3 and partner 0 give a full own icon showing 3
        // and an empty partner icon showing 0.
        if (getCatFoodStatus(true)) {
            (requireView().findViewById<CatMenuView>(R.id.menu_my_food)).bindData(
                R.drawable.icon_cat_myfoodfull,
                getString(R.string.cat_menu_my_food),
                String.format(
                    StringUtil.getString(R.string.cat_food_count),
                    catDetails?.informationAboutCat?.amountOfCatFoodForOwn
                )
            )
        } else {
            (requireView().findViewById<CatMenuView>(R.id.menu_my_food)).bindData(
                R.drawable.icon_cat_myfoodempty,
                getString(R.string.cat_menu_my_food),
                String.format(StringUtil.getString(R.string.cat_food_count), 0)
            )
        }
        if (getCatFoodStatus(false)) {
            (requireView().findViewById<CatMenuView>(R.id.menu_her_food)).bindData(
                R.drawable.icon_cat_herfoodfull,
                getString(R.string.cat_menu_her_food),
                String.format(
                    StringUtil.getString(R.string.cat_food_count),
                    catDetails?.informationAboutCat?.amountOfCatFoodForLover
                )
            )
        } else {
            (requireView().findViewById<CatMenuView>(R.id.menu_her_food)).bindData(
                R.drawable.icon_cat_herfoodempty,
                getString(R.string.cat_menu_her_food),
                String.format(StringUtil.getString(R.string.cat_food_count), 0)
            )
        }
    }

    /**
     * 一起喂猫
     */
    private fun togetherFeedCat() {
        // Feeding is allowed once: a FED cat only gets the only-once toast. For any other status
        // the branches test own food first. With none, the user is told to collect some. With own
        // food but none for the partner, a reminder dialog is offered. With both, the feed request
        // is sent.
        StatisticsManager.enqueue(FunctionDefine.CLICK_REQUEST_TOUCH)
        if (catDetails?.informationAboutCat?.catStatus != CatStatus.FED) {
            when {
                !getCatFoodStatus() -> {
                    ToastKt.short_(getString(R.string.toask_please_get_food))
                }
                // The three conditions cover every combination of the two counts, so exactly one
                // branch runs.
                getCatFoodStatus() && !getCatFoodStatus(false) -> {
                    context?.let { context ->
                        RemindDialog(context).apply {
                            onRemindListener { isRemined ->
                                if (isRemined) {
                                    viewModel.remindGetCatFood()
                                }
                            }
                            lifecycleOwner(this@CatFragment)
                            show()
                        }
                    }
                }
                getCatFoodStatus() && getCatFoodStatus(false) -> {
                    // The feeding guide scene is completed before the feed request goes out, and
                    // only if it was still open.
                    catDetails?.noviceGuideCompleteStatus?.let {
                        if (!it.wasCompletedInTheCaseOfCatFeedingCatTogether) {
                            viewModel.accomplishNewGuide(NoviceGuideScene.FEED_CAT_TOGETHER)
                        }
                    }
                    // A missing couple uid is sent as 0.
                    FeedCatPacketFacade.sendFeedCatRequest(
                        catDetails?.coupleBoundInfo?.coupleUid ?: 0L
                    )
                }
            }
        } else {
            ToastKt.short_(getString(R.string.toast_only_once))
        }

    }

    /**
     * Returns true when the chosen partner's count is above zero. Missing details count as 0 and
     * give false. The default reads the user's own count.
     */
    private fun getCatFoodStatus(isMe: Boolean = true): Boolean {
        if (isMe) {
            if ((catDetails?.informationAboutCat?.amountOfCatFoodForOwn ?: 0) > 0) return true
        } else {
            if ((catDetails?.informationAboutCat?.amountOfCatFoodForLover ?: 0) > 0) return true
        }
        return false
    }

    /**
     * 加载广告
     */
    private fun showRewardAdvert(activity: Activity?) {
        (activity as? BaseSimpleActivity)?.let {
            // Runs only when the host is a BaseSimpleActivity. A loading dialog is shown before
            // the advert is built. The reward user id is the current user's id as text. The fail,
            // close and watch-finish callbacks also receive this fragment so they can call back
            // into it.
            it.showLoadingDialog()
            AdvertRewardCreator.with(it)
                .rewardUserId(
                    Me.get().userId.toString()
                )
                .loadAdvertSuccessCallback(RewardAdvertSuccessCallback(it))
                .loadAdvertFailCallback(RewardAdvertFailCallback(it, this))
                .closeAdvertCallback(RewardAdvertCloseCallback(it, this))
                .watchAdvertFinishCallback(RewardAdvertWatchFinishCallback(it, this))
                .create()
        }
    }

    /**
     * Failures are limited per day through the AD_FAIL_DATE key. The first failure on a date only
     * stores that date and shows a busy toast. A later failure on the same date reports the failed
     * view, and the reply goes to the rewardAdvertWatchFailModel observer. Example: the first
     * failure today saves today; a second one today matches it and is reported.
     */
    internal fun onAdvertFail() {
        StatisticsManager.enqueue(FunctionDefine.AD_FAILED_TO_LOAD)
        val currentData = getStringDate(System.currentTimeMillis())
        val lastFailData = UserDefaultUtils.loadString("AD_FAIL_DATE")
        if (lastFailData == currentData) {
            advertModel.requestWatchFailAdvertFinish(
                AdvertRewardCreator.getAdvertID(),
                AdvertRewardCreator.getUUID()
            )
        } else {
            UserDefaultUtils.saveString("AD_FAIL_DATE", currentData)
            ToastKt.short_("当前请求人数过多，稍后再试")
        }
    }

    /**
     * Hides the guide fingers, the menu, the name, the food icon and the guide image, clears the
     * love window and binds the cat view with -1. isWait only chooses between the waiting prompt
     * and the unbound prompt. The menu counts are refreshed even though the menu is hidden.
     */
    private fun initUnBoundStatus(isWait: Boolean) {
        (requireView().findViewById<ImageView>(R.id.img_finger_up)).gone()
        (requireView().findViewById<ImageView>(R.id.img_finger_down)).gone()
        (requireView().findViewById<CatLoveWindowView>(R.id.love_window)).bindEmpty()
        (requireView().findViewById<SlideGuideView>(R.id.cat_animation)).bindData(
            -1
        )
        (requireView().findViewById<RelativeLayout>(R.id.rl_menu_bottom)).gone()
        (requireView().findViewById<CatTextView>(R.id.tv_nick_name)).gone()
        if (isWait) {
            (requireView().findViewById<CatChatView>(R.id.chat_view)).bindData(ChatType.WAITING_BINDING.type)
        } else {
            (requireView().findViewById<CatChatView>(R.id.chat_view)).bindData(ChatType.UNBOUND.type)
        }
        (requireView().findViewById<CatFoodView>(R.id.img_feed)).gone()
        (requireView().findViewById<ImageView>(R.id.img_guide)).gone()
        (requireView().findViewById<CatMenuView>(R.id.menu_feed_cat_guide)).gone()
        initMenuCatCount()
    }


    /**
     * Food collection guide: the bottom menu, the love window, the name, the bouncing food icon,
     * the guide image and the upper finger are shown, and the guide feed button is hidden.
     */
    private fun initGuideGetFood() {
        (requireView().findViewById<SlideGuideView>(R.id.cat_animation)).bindData(
            4
        )
        (requireView().findViewById<RelativeLayout>(R.id.rl_menu_bottom)).visible()
        (requireView().findViewById<CatLoveWindowView>(R.id.love_window)).bindData(
            catDetails?.coupleBoundInfo?.loveTimestamp,
            catDetails?.coupleBoundInfo?.loverAvatar
        )
        (requireView().findViewById<CatTextView>(R.id.tv_nick_name)).visible()
        (requireView().findViewById<CatTextView>(R.id.tv_nick_name)).text =
            catDetails?.informationAboutCat?.nickname
        (requireView().findViewById<CatFoodView>(R.id.img_feed)).visible()
        getFoodAnimation()
        (requireView().findViewById<CatChatView>(R.id.chat_view)).bindData(ChatType.GUIDE_GET_FOOD.type)
        (requireView().findViewById<CatMenuView>(R.id.menu_feed_cat_guide)).gone()
        (requireView().findViewById<ImageView>(R.id.img_guide)).visible()
        (requireView().findViewById<ImageView>(R.id.img_finger_up)).visible()
        (requireView().findViewById<ImageView>(R.id.img_finger_down)).gone()
        // The upper finger moves 60 pixels down and back once per second, without end.
        guideFingerAnimation((requireView().findViewById<ImageView>(R.id.img_finger_up)), 60f)
        initMenuCatCount()
    }

    /**
     * Feeding guide: the food icon is hidden, the guide feed button is shown and the lower finger
     * is animated. The upper finger is hidden twice on the way, which has no further effect.
     */
    private fun initGuideFeedCat() {
        (requireView().findViewById<SlideGuideView>(R.id.cat_animation)).bindData(
            4
        )
        (requireView().findViewById<RelativeLayout>(R.id.rl_menu_bottom)).visible()
        (requireView().findViewById<CatLoveWindowView>(R.id.love_window)).bindData(
            catDetails?.coupleBoundInfo?.loveTimestamp,
            catDetails?.coupleBoundInfo?.loverAvatar
        )
        (requireView().findViewById<CatTextView>(R.id.tv_nick_name)).text =
            catDetails?.informationAboutCat?.nickname
        (requireView().findViewById<CatTextView>(R.id.tv_nick_name)).visible()
        (requireView().findViewById<CatFoodView>(R.id.img_feed)).gone()
        (requireView().findViewById<ImageView>(R.id.img_finger_up)).gone()
        (requireView().findViewById<ImageView>(R.id.img_finger_down)).gone()
        (requireView().findViewById<CatChatView>(R.id.chat_view)).bindData(ChatType.GUIDE_FEED_CAT.type)
        (requireView().findViewById<CatMenuView>(R.id.menu_feed_cat_guide)).visible()
        (requireView().findViewById<ImageView>(R.id.img_guide)).visible()
        (requireView().findViewById<ImageView>(R.id.img_finger_up)).gone()
        (requireView().findViewById<ImageView>(R.id.img_finger_down)).visible()
        // The negative distance moves the lower finger 60 pixels up and back once per second.
        guideFingerAnimation((requireView().findViewById<ImageView>(R.id.img_finger_down)), -60f)
        initMenuCatCount()
    }

    /**
     * Shared layout for a couple past both guides. catStatus then picks the cat animation and the
     * chat. FED hides the food icon. HUNGRY_FEW_DAYS and WAITING_FOR_FEEDING go to isShowFeed, and
     * only the first sets the sleep flag. LOST hides the name and shows the bouncing food icon,
     * whose tap handler refuses it with a toast.
     */
    private fun initNormalStatus() {
        (requireView().findViewById<RelativeLayout>(R.id.rl_menu_bottom)).visible()
        (requireView().findViewById<CatLoveWindowView>(R.id.love_window)).bindData(
            catDetails?.coupleBoundInfo?.loveTimestamp,
            catDetails?.coupleBoundInfo?.loverAvatar
        )
        (requireView().findViewById<CatTextView>(R.id.tv_nick_name)).text =
            catDetails?.informationAboutCat?.nickname
        (requireView().findViewById<CatTextView>(R.id.tv_nick_name)).visible()

        (requireView().findViewById<CatMenuView>(R.id.menu_feed_cat_guide)).visible()
        (requireView().findViewById<ImageView>(R.id.img_guide)).gone()
        (requireView().findViewById<ImageView>(R.id.img_finger_up)).gone()
        (requireView().findViewById<ImageView>(R.id.img_finger_down)).gone()
        initMenuCatCount()
        // Any other status leaves the cat animation, the chat and the food icon as they were.
        when (catDetails?.informationAboutCat?.catStatus) {
            CatStatus.FED -> {
                (requireView().findViewById<SlideGuideView>(R.id.cat_animation)).bindData(
                    0
                )
                ((requireView().findViewById<CatChatView>(R.id.chat_view)).bindData(
                    ChatType.NORMAL.type
                ))
                (requireView().findViewById<CatFoodView>(R.id.img_feed)).gone()
            }
            CatStatus.HUNGRY_FEW_DAYS -> {
                (requireView().findViewById<SlideGuideView>(R.id.cat_animation)).bindData(
                    3
                )
                isShowFeed(true)
            }
            CatStatus.WAITING_FOR_FEEDING -> {
                (requireView().findViewById<SlideGuideView>(R.id.cat_animation)).bindData(
                    4
                )
                isShowFeed(false)
            }
            CatStatus.LOST -> {
                (requireView().findViewById<SlideGuideView>(R.id.cat_animation)).bindData(
                    -2
                )
                (requireView().findViewById<CatChatView>(R.id.chat_view)).bindData(ChatType.LOST.type)
                (requireView().findViewById<CatFoodView>(R.id.img_feed)).visible()
                (requireView().findViewById<CatTextView>(R.id.tv_nick_name)).gone()
                getFoodAnimation()
            }
            else -> {}
        }
    }

    /**
     * Chooses what a hungry cat asks for from the food counts. With no own food, the bouncing food
     * icon shows with the second hunger prompt when isSleep is set, or the first otherwise. Own
     * food without the partner's shows the remind prompt, and both held show the feeding prompt.
     * The branches cover every case.
     */
    private fun isShowFeed(isSleep: Boolean) {
        if (!getCatFoodStatus()) {
            (requireView().findViewById<CatFoodView>(R.id.img_feed)).visible()
            getFoodAnimation()
            if (isSleep) {
                (requireView().findViewById<CatChatView>(R.id.chat_view)).bindData(ChatType.HUNGRY_TWO.type)
            } else {
                (requireView().findViewById<CatChatView>(R.id.chat_view)).bindData(ChatType.HUNGRY_ONE.type)
            }
        } else if (getCatFoodStatus() && !getCatFoodStatus(false)) {
            //提醒对方领零食
            (requireView().findViewById<CatFoodView>(R.id.img_feed)).gone()
            (requireView().findViewById<CatChatView>(R.id.chat_view)).bindData(ChatType.REMIND_OTHER.type)
        } else if (getCatFoodStatus() && getCatFoodStatus(false)) {
            //两个都有零食
            (requireView().findViewById<CatFoodView>(R.id.img_feed)).gone()
            (requireView().findViewById<CatChatView>(R.id.chat_view)).bindData(ChatType.GUIDE_FEED_CAT.type)
        }
    }

    /**
     * Does nothing while the fragment is not visible, so the pending bind stays for the next check
     * through isShowDialog. Otherwise the pending data and the flag are cleared before the dialog
     * shows, so later refreshes do not show it again.
     */
    private fun onBindSuccess() {
        if (isVisibleToUser) {
            QuicklyBindHelper.pendingBindingData = null
            isNeedShowBind = false
            context?.let { context ->
                BindingSuccessDialog(context).apply {
                    StatisticsManager.enqueue(FunctionDefine.ADOPT_CAT)
                    isShowBindDialog = true
                    // The SHOW_BIND scene is completed when the dialog is built and again from its
                    // start action.
                    viewModel.accomplishNewGuide(NoviceGuideScene.SHOW_BIND)
                    onStartListener {
                        viewModel.accomplishNewGuide(NoviceGuideScene.SHOW_BIND)
                        isShowBindDialog = false
                    }
                    lifecycleOwner(this@CatFragment)
                    show()
                }
            }
        }

    }

    /**
     * 初始化宠物动画
     */
    private fun initSlideGuideView() {
        // Makes the cat view square at 54 percent of the display width. Example: a display 1080
        // pixels wide gives 0.54 × 1080 = 583.2, which truncates to 583 by 583. Without an
        // activity or display the size is left unchanged.
        val slideGuide =
            (requireView().findViewById<SlideGuideView>(R.id.cat_animation)).layoutParams as RelativeLayout.LayoutParams
        activity?.windowManager?.defaultDisplay?.width?.let {
            val guideWidth = (0.54 * it).toInt()
            slideGuide.width = guideWidth
            slideGuide.height = guideWidth
        }
    }

    /**
     * The previous finger animation is cancelled before a new endless one-second loop from 0 to
     * distance and back starts. The new animator is kept for the next call and for onDestroy.
     */
    private fun guideFingerAnimation(view: View, distance: Float) {
        fingerAnimator?.cancel()
        val animation = ObjectAnimator.ofFloat(view, "translationY", 0f, distance, 0f)
        animation.repeatCount = ObjectAnimator.INFINITE
        animation.repeatMode = ObjectAnimator.RESTART
        animation.duration = 1000
        animation.start()
        fingerAnimator = animation
    }

    /**
     * Same pattern for the food icon, which moves 10 pixels down and back over 1200 ms. Cancelling
     * first keeps repeated refreshes from stacking animators on one view.
     */
    private fun getFoodAnimation() {
        foodAnimator?.cancel()
        val animation =
            ObjectAnimator.ofFloat(
                requireView().findViewById(R.id.img_feed) as CatFoodView,
                "translationY",
                *floatArrayOf(0f, 10f, 0f)
            )
        animation.repeatCount = ObjectAnimator.INFINITE
        animation.repeatMode = ObjectAnimator.RESTART
        animation.duration = 1200
        animation.start()
        foodAnimator = animation
    }

    /**
     * initUUID runs before the request. The answer arrives in the rewardAdvertUUIDModel observer,
     * which stores the new UUID and shows the advert.
     */
    private fun requestRewardAdvertUUID() {
        AdvertRewardCreator.initUUID()
        advertModel.requestRewardAdvertUUID()
    }

    private fun requestWatchRewardAdvertFinish(advertId: String, uuid: String) {
        advertModel.requestWatchRewardAdvertFinish(advertId, uuid)
    }

    private fun initNativeAdvertWithConfig(advertId: String) {
        AdvertNativeCreator.setAdvertConfig(advertId)
    }

    /**
     * Called from the config observer for a reward entry. The name and amount are passed to the
     * creator together with the id.
     */
    private fun initRewardAdvertWithConfig(advertId: String, rewardName: String, rewardAmount: Int) {
        AdvertRewardCreator.setAdvertConfig(advertId, rewardName, rewardAmount)
    }

    /**
     * Called when the socket confirms collected food. count is the collected amount as text and
     * goes to the success callback, with a fixed size of 256 by 240.
     */
    private fun showNativeAdvert(count: String, activity: Activity?) {
        activity?.let {
            AdvertNativeCreator.with(it)
                .width(256f)
                .height(240f)
                .successCallBack(
                    NativeAdvertSuccessCallback(
                        it,
                        this, count
                    )
                )
                .failCallBack(NativeAdvertFailCallback)
                .closeAdvertCallback(NativeAdvertCloseCallback(it))
                .create()
        }

    }

    /**
     * 请求广告配置接口
     */
    private fun requestAdvertConfig() {
        advertModel.requestAdvertConfig()
    }

    /**
     * Stops both endless animators and releases the native advert creator.
     */
    override fun onDestroy() {
        super.onDestroy()
        fingerAnimator?.cancel()
        foodAnimator?.cancel()
        AdvertNativeCreator.destroy()
    }

    /**
     * Becoming visible checks the dialogs again, so a bind that was held back while hidden can
     * show now.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser) {
            isShowDialog()
        }
    }

    /**
     * Reports a finished reward view with the stored advert id and UUID, then clears the flag, so
     * one view is reported only once.
     */
    internal fun isShowAdDialog() {
        if (watchAdvertFinish) {
            requestWatchRewardAdvertFinish(AdvertRewardCreator.getAdvertID(), AdvertRewardCreator.getUUID())
            watchAdvertFinish = false
        }
    }

    /**
     * Runs a reload that was held back while the fragment was paused, and clears the flag first.
     */
    override fun onResume() {
        super.onResume()
        // A reload skipped while paused runs now.
        if (loadOnResume) {
            loadOnResume = false
            loadData()
        }
    }

    /**
     * Visibility is cleared and socket callbacks stop while paused. The next loadData registers
     * them again.
     */
    override fun onPause() {
        super.onPause()
        isVisibleToUser = false
        CatEventProxy.unregisterFeedCallback(this)
    }

    /**
     * A change in the partner's food status reloads the details.
     */
    override fun coupleGetCatFood(data: SocketInboundCoupleFoodStatusPacketData) {
        loadData()
    }

    /**
     * The count of food just collected is shown through the native advert.
     */
    override fun getCatFoodSuccess(data: SocketInboundCoupleGetCatFoodPacketData) {
        showNativeAdvert(data.foodCount.toString(), activity)
    }

    /**
     * A bind reloads the details and tries the success dialog, which appears only while the
     * fragment is visible.
     */
    override fun coupleBind(data: SocketInboundCoupleBindPacketData) {
        loadData()
        onBindSuccess()
    }

    /**
     * A break-up reloads the details, so refreshUi draws the new bind status.
     */
    override fun coupleBreakUp(data: SocketInboundCoupleBreakUpPacketData) {
        loadData()
    }

    /**
     * The recall animation plays first, and the details are reloaded 2000 ms later, or at the
     * next resume if the screen is paused by then. This way the new state does not replace the
     * animation at once.
     */
    override fun coupleRecallCat(data: SocketInboundCoupleRecallCatPacketData) {
        (requireView().findViewById<CatChatView>(R.id.chat_view)).bindData(ChatType.RECALL.type)
        (requireView().findViewById<SlideGuideView>(R.id.cat_animation)).currentType =
            4
        (requireView().findViewById<SlideGuideView>(R.id.cat_animation)).changeAnimation(
            6
        )
        UiHandlers.postDelayed(
            {
                // isResumed is checked when the delay ends, because the fragment may have paused
                // during the 2000 ms wait.
                if (isResumed) {
                    loadData()
                } else {
                    loadOnResume = true
                }
            }, 2000
        )
    }

    /**
     * A reminder from the partner reloads the details to refresh the food counts and prompts.
     */
    override fun coupleRemindGetCatFood(data: SocketInboundCoupleRemindGetCatFoodPacketData) {
        loadData()
    }
}
