/*
 * Loads the mission list and the coin balance for the reward page and reports every result through
 * the LoaderDataViewDef the page supplies. getMissionListFromServer registers a one-shot balance
 * listener, then runs a task on the IO queue. That task requests a page token, shows the cached
 * balance and fetches the list. On success it assembles the rows, refreshes the page and asks the
 * server for a fresh balance, whose reply reaches the listener. receivedMissionReward sends a
 * claim and turns the result into a row update or a message. onDestroy removes the listener if it
 * is still registered.
 */
package com.ralnebex.lovestar.mission.data;

import com.ralnebex.inno.lovestar.client.api.http.model.inbound.mission.HttpInboundReceiveMissionAwardPacketData;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.mission.HttpOutboundGetMissionListPacketData;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.mission.HttpOutboundReceiveMissionAwardPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.redpacket.SocketInboundRedPacketGetBalancePacketData;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyRedPacketEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.RedPacketEventManager;
import com.ralnebex.inno.lovestar.client.javabehind.facade.FundFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MissionFacade;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.mission.HttpInboundGetMissionListPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.mission.HttpInboundGetMissionTokenPacketData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.mission.assembler.MissionRewardUIDataAssembler;
import com.ralnebex.lovestar.mission.row.base.IAwardViewRow;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.util.List;

/**
 * 列表数据加载类
 */
public class MissionRewardListDataLoader {

    /**
     * Receives all UI updates; it is set once, in the constructor.
     */
    private LoaderDataViewDef viewDef;

    /**
     * Non-null only while a balance listener is registered, which keeps registration to a single
     * listener.
     */
    private GetBalanceDataListenerImpl getBalanceDataListener;

    public MissionRewardListDataLoader(LoaderDataViewDef viewDef) {
        this.viewDef = viewDef;
    }

    /**
     * Callbacks the page implements; the loader calls them from the queued task and from network
     * callbacks without switching threads first.
     */
    public interface LoaderDataViewDef {

        enum UIState {
            NONE,
            NETWORK_ERROR,
            LOADING_DATA,
            DATA_ERROR,
            SUCCESS,
        }

        void updateUIState(UIState state);

        void updateTopTotalCoin(int totalCoin);

        void updateTopMissionTitleRow(List<IAwardViewRow> rows);

        void updateNoviceMissionData(List<IAwardViewRow> oriData, List<IAwardViewRow> oriCollapsedData);

        void updateDailyMissionData(List<IAwardViewRow> oriData, List<IAwardViewRow> oriCollapsedData);

        void updateChallengeMissionData(List<IAwardViewRow> rows);

        void updateRowMissionStatus(long missionId, long earnId, boolean appearRow);

        void showToast(String text);

        void updateBreakGoldenEggToken(String token);

        void refreshUI();

    }

    /**
     * 获取列表数据
     */
    public void getMissionListFromServer() {
        // Registering before the request lets the listener catch the balance reply that
        // getTopCoinDataFromServer triggers later; repeated calls keep a single listener.
        registerListener();
        viewDef.updateUIState(LoaderDataViewDef.UIState.LOADING_DATA);
        IOController.get().queueExecuteJavaBehindTask(() -> {
            // The token request runs on its own; a failure is silent and does not hold up list
            // loading.
            getBreakGoldenEggPageToken();
            // 先去缓存里面找
            getTopCoinDataFromCache(FundFacade.INSTANCE.getAccountData());
            HttpOutboundGetMissionListPacketData request = new HttpOutboundGetMissionListPacketData(
                    HttpOutboundGetMissionListPacketData.OsType.ANDROID);
            MissionFacade.INSTANCE.sendGetMissionList(response -> {
                if (response.isOperationSuccessful()) {
                    // 分类数据
                    HttpInboundGetMissionListPacketData packetData = (HttpInboundGetMissionListPacketData) response;
                    // 组装数据:如果数据为空，需要构造一个缺省View
                    MissionRewardUIDataAssembler.assemble(packetData, viewDef);
                    // The total returned by assemble is ignored; SUCCESS is set even for an empty
                    // list, where the empty-state row fills the page.
                    viewDef.updateUIState(LoaderDataViewDef.UIState.SUCCESS);
                    viewDef.refreshUI();
                    // 刷新从网络获取余额
                    getTopCoinDataFromServer();
                } else {
                    // On failure no balance refresh is requested, so the listener stays registered
                    // until a balance packet arrives or onDestroy runs.
                    viewDef.updateUIState(LoaderDataViewDef.UIState.DATA_ERROR);
                    viewDef.showToast(ViewUtils.strings(R.string.get_mission_list_failure));
                }
            }, request);
        });
    }

    /**
     * 请求领取某个任务奖励
     */
    public void receivedMissionReward(long missionId, long earningId) {
        IOController.get().queueExecuteJavaBehindTask(() -> {
            HttpOutboundReceiveMissionAwardPacketData request = new HttpOutboundReceiveMissionAwardPacketData(
                    missionId, earningId);
            MissionFacade.INSTANCE.sendReceiveMissionAward(response -> {
                if (response.isOperationSuccessful()) {
                    // 从outbound里拿
                    HttpInboundReceiveMissionAwardPacketData inboundPacketData = (HttpInboundReceiveMissionAwardPacketData) response;
                    HttpOutboundReceiveMissionAwardPacketData outboundData = inboundPacketData.getOutboundData();
                    // Takes the ids from the outbound data attached to the response rather than
                    // from the captured arguments; this branch passes true, while the failure
                    // branches below pass false.
                    viewDef.updateRowMissionStatus(outboundData.getMissionId(), outboundData.getEarningId(), true);
                } else {
                    // Each listed result code shows its own message and returns, and two of them
                    // also update the row with false; any other code falls through to the common
                    // failure message.
                    switch (response.getResult()) {
                        case 170001:
                            // 未完成
                            viewDef.showToast(
                                    ViewUtils.strings(R.string.received_award_failure_undone));
                            return;
                        case 170002:
                            // 已领取
                            viewDef.showToast(
                                    ViewUtils.strings(R.string.received_award_failure_already_received));
                            viewDef.updateRowMissionStatus(missionId, earningId, false);
                            return;
                        case 170003:
                            // 无奖励
                            viewDef.showToast(
                                    ViewUtils.strings(R.string.received_award_failure_no_award));
                            return;
                        case 170004:
                            // 任务不存在
                            viewDef.showToast(
                                    ViewUtils.strings(R.string.received_award_failure_not_exist));
                            return;
                        case 170035:
                            // 伴侣已领取
                            viewDef.showToast(
                                    ViewUtils.strings(R.string.received_award_failure_couple_already_received));
                            viewDef.updateRowMissionStatus(missionId, earningId, false);
                            return;
                        default:
                            break;
                    }
                    // Reached only for result codes not handled in the switch.
                    viewDef.showToast(ViewUtils.strings(R.string.received_award_failure_common));
                }
            }, request);
        });
    }

    private void getBreakGoldenEggPageToken() {
        // An unsuccessful response is ignored, so the view keeps whatever token it already had.
        MissionFacade.INSTANCE.sendGetMissionToken(response -> {
            if (response.isOperationSuccessful()) {
                HttpInboundGetMissionTokenPacketData packetData = (HttpInboundGetMissionTokenPacketData) response;
                viewDef.updateBreakGoldenEggToken(packetData.getToken());
            }
        });
    }

    /**
     * 界面关闭
     */
    public void onDestroy() {
        unregisterListener();
    }

    private void registerListener() {
        // Does nothing when a listener is already registered, so a second load never adds a
        // duplicate.
        if (this.getBalanceDataListener == null) {
            getBalanceDataListener = new GetBalanceDataListenerImpl();
            RedPacketEventManager.INSTANCE.register(getBalanceDataListener);
        }
    }

    private void unregisterListener() {
        // Clearing the field lets the next list load register a fresh listener.
        if (this.getBalanceDataListener != null) {
            RedPacketEventManager.INSTANCE.unregister(getBalanceDataListener);
            getBalanceDataListener = null;
        }
    }

    /**
     * 先从缓存找
     */
    private void getTopCoinDataFromCache(SocketInboundRedPacketGetBalancePacketData packetData) {
        if (packetData != null) {
            // With a bound user, the total adds the partner's coins to the user's own; 120
            // personal and 80 couple coins show 200.
            if (MeFacade.INSTANCE.getBoundUser() != null) {
                viewDef.updateTopTotalCoin(
                        packetData.getCouplePersonalCoin() + packetData.getPersonalCoin());
            } else {
                viewDef.updateTopTotalCoin(packetData.getPersonalCoin());
            }
        } else {
            // -1 tells the view that no balance is known.
            viewDef.updateTopTotalCoin(-1);
        }
    }

    /**
     * 从网络刷新余额
     */
    private void getTopCoinDataFromServer() {
        // The reply is handled by the registered balance listener, not by a callback here.
        IOController.get().queueExecuteJavaBehindTask(() -> FundFacade.INSTANCE.sendMyAccount());
    }

    private final class GetBalanceDataListenerImpl extends EmptyRedPacketEventListener {

        @Override
        public void onPacketReceived(SocketInboundRedPacketGetBalancePacketData packetData) {
            // After handling one balance packet the listener refreshes the page and unregisters
            // itself, so later balance packets do not update this page until the next list load.
            super.onPacketReceived(packetData);
            getTopCoinDataFromCache(packetData);
            viewDef.refreshUI();
            unregisterListener();
        }
    }
}
