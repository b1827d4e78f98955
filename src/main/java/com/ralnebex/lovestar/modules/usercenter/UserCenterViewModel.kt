/*
 * Exposes user-center server calls to screens. Each send method shows a loading state and starts a
 * repository request. It passes the result stream through RxThreadSwitchUtil, then hides loading
 * and publishes the response into a MutableLiveData that screens observe. Logout, logoff, normal
 * config and version check each have their own LiveData, while every profile edit and the couple
 * unbind write to one shared LiveData. Each subscription is handed to autoCancelCollection through
 * lifeCycle.
 */
package com.ralnebex.lovestar.modules.usercenter

import androidx.lifecycle.MutableLiveData

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundCheckNewVersionPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundCheckNewVersionPacketData
import com.ralnebex.inno.lovestar.client.core.model.user.Gender
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.config.HttpInboundGetNormalConfigPacketData
import com.ralnebex.lovestar.common.base.BaseViewModel
import com.ralnebex.lovestar.common.rxjava.lifeCycle
import com.ralnebex.lovestar.common.rxjava.RxThreadSwitchUtil

class UserCenterViewModel : BaseViewModel<UserCenterRepository>() {

    val logoffViewModel: MutableLiveData<HttpInboundPacketData> = MutableLiveData()
    val logoutViewModel: MutableLiveData<HttpInboundPacketData> = MutableLiveData()
    val configViewModel: MutableLiveData<HttpInboundGetNormalConfigPacketData> = MutableLiveData()
    /**
     * Written by the nickname, sex, birthday, avatar and unbind-couple requests alike, so an
     * observer sees only the latest response and cannot tell from this LiveData which of the five
     * requests produced it.
     */
    val commonProfileChangeModel: MutableLiveData<HttpInboundPacketData> = MutableLiveData()
    val versionViewModel: MutableLiveData<HttpInboundCheckNewVersionPacketData> = MutableLiveData()


    /**
     * Loading is shown before the request starts and hidden in the consumer just before the
     * response is published, so observers receive the response after loading has been hidden.
     */
    fun sendLogout() {
        showLoading()
        val disposable = repository.logout()
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                hideLoading()
                // LiveData.value may only be set on the main thread, so this assignment depends on
                // observableThreadToMain delivering the emission there.
                logoutViewModel.value = it
            }
        // Registering the disposable with autoCancelCollection ties the request to that
        // collection; the other methods do the same by chaining lifeCycle directly on the result
        // of subscribe.
        disposable.lifeCycle(autoCancelCollection)
    }

    fun sendLogoff() {
        showLoading()
        val disposable = repository.logOff().compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                hideLoading()
                logoffViewModel.value = it
            }
        disposable.lifeCycle(autoCancelCollection)
    }

    fun sendGetNormalConfig() {
        showLoading()
        repository.requestNormalConfig()
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                hideLoading()
                configViewModel.value = it
            }
            .lifeCycle(autoCancelCollection)
    }

    fun sendRequestChangeUserNickName(name: String) {
        showLoading()
        repository.requestChangeUserNickName(name)
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                hideLoading()
                commonProfileChangeModel.value = it
            }
            .lifeCycle(autoCancelCollection)
    }

    fun sendRequestChangeUserSex(gender: Gender) {
        showLoading()
        repository.requestChangeUserSex(gender)
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                hideLoading()
                commonProfileChangeModel.value = it
            }
            .lifeCycle(autoCancelCollection)
    }

    fun sendRequestChangeUserBirthday(birthday: Long) {
        showLoading()
        repository.requestChangeMyBirthday(birthday)
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                hideLoading()
                commonProfileChangeModel.value = it
            }
            .lifeCycle(autoCancelCollection)
    }

    fun sendRequestChangeUserHeadAvatar(avatar: String) {
        showLoading()
        repository.requestChangeUserAvatar(avatar)
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                hideLoading()
                commonProfileChangeModel.value = it
            }
            .lifeCycle(autoCancelCollection)
    }

    fun sendRequestUnBindCouple() {
        showLoading()
        repository.requestUnbindCouple()
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                hideLoading()
                commonProfileChangeModel.value = it
            }
            .lifeCycle(autoCancelCollection)
    }

    /**
     * The outbound packet is built by the caller; AboutActivity fills it with the current version,
     * DeviceType.ANDROID and the channel id.
     */
    fun sendRequestCheckAppVersion(data: HttpOutboundCheckNewVersionPacketData) {
        showLoading()
        repository.requestCheckVersion(data)
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                hideLoading()
                versionViewModel.value = it
            }
            .lifeCycle(autoCancelCollection)
    }

    /**
     * Supplies the UserCenterRepository behind the repository property that every send method
     * calls.
     */
    override fun createRepository() = UserCenterRepository()
}
