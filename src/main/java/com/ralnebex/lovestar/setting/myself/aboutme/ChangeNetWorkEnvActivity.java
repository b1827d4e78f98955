/*
 * Lets a user switch the app between the RELEASE, TEST and DEVELOPMENT network environments, or
 * wipe local data, each behind a confirmation dialog. The radio matching LbConfig's current
 * environment is checked when the screen opens and again when a switch is cancelled. Confirming
 * either action stops audio, empties the socket server list and cached server info, clears local
 * data and notifications, resets the misc cache, deletes the database and exits the app. A switch
 * also saves and applies the new environment and clears the push token.
 */
package com.ralnebex.lovestar.setting.myself.aboutme;

import android.os.Bundle;
import android.view.View;

import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.StorageDBHelper;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.ralnebex.inno.lovestar.client.common.protocol.socket.SocketServerInfoContainer;
import com.ralnebex.inno.lovestar.client.core.model.network.NetworkEnvironment;
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy;
import com.ralnebex.inno.lovestar.client.javabehind.defer.LbConfig;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.audio.controller.AudioBallViewController;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.messagepush.LoveStarPushManager;
import com.ralnebex.lovestar.modules.application.LoveStarApplication;
import com.ralnebex.lovestar.utils.Logout;
import com.ralnebex.lovestar.widget.alertdialog.ShanLiaoAlertDialogOKCancelWithTitle;
import com.ralnebex.lovestar.widget.button.CxRadioButton;
import com.ralnebex.lovestar.widget.button.CxTextButton;

import java.util.ArrayList;

public final class ChangeNetWorkEnvActivity extends ShanLiaoActivityWithBack implements View.OnClickListener {

    private CxRadioButton rbInternet;
    private CxRadioButton rbDev;
    private CxRadioButton rbTest;
    private CxTextButton btClearDatabase;

    @Override
    protected String getTitleString() {
        return getString(R.string.change_network_env);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_network);
        initView();
    }

    private void addListener() {
        rbInternet.setOnClickListener(this);
        rbDev.setOnClickListener(this);
        rbTest.setOnClickListener(this);
        btClearDatabase.setOnClickListener(this);

    }

    private void initData() {
        // Checks the radio that matches the environment in effect.
        switch (LbConfig.INSTANCE.getNetworkEnvironment()) {
            case RELEASE:
                rbInternet.setChecked(true);
                break;
            case TEST:
                rbTest.setChecked(true);
                break;
            case DEVELOPMENT:
                rbDev.setChecked(true);
                break;
        }
    }

    /**
     * Views must be looked up before initData and addListener touch them.
     */
    private void initView() {
        rbInternet = findViewById(R.id.rbInternet);
        rbDev = findViewById(R.id.rbDev);
        rbTest = findViewById(R.id.rbTest);
        btClearDatabase = findViewById(R.id.btClearDatabase);
        initData();
        addListener();
    }

    @Override
    public void onClick(View v) {
        // Each radio only opens a confirmation; tapping the environment already in use still asks
        // and, if confirmed, runs the full reset again.
        switch (v.getId()) {
            case R.id.rbInternet:
                logout(NetworkEnvironment.RELEASE);
                break;
            case R.id.rbDev:
                logout(NetworkEnvironment.DEVELOPMENT);
                break;
            case R.id.rbTest:
                logout(NetworkEnvironment.TEST);
                break;
            case R.id.btClearDatabase:
                onClickClearDatabaseButton();
                break;
            default:
                break;
        }

    }

    /**
     * Cancelling re-runs initData so the checked radio matches the environment still in effect
     * rather than the one just tapped.
     */
    private void logout(NetworkEnvironment networkEnvironment) {
        ShanLiaoAlertDialogOKCancelWithTitle title = new ShanLiaoAlertDialogOKCancelWithTitle(this);
        title.setTitle(getString(R.string.logout_dialog_title));
        title.setMessage(getString(R.string.chang_network_tips));
        title.getPositiveButton().setText(R.string.logout_dialog_ok);
        title.setOnClickPositiveButtonListener(view -> {
            // A null environment leaves the dialog's confirm without effect; every caller here
            // passes a constant.
            if (networkEnvironment == null) {
                return;
            }
            changeNetwork(networkEnvironment);
        });
        title.setOnClickListenerNegativeBtn(view -> {
            initData();
        });
        title.show();
    }

    private void onClickClearDatabaseButton() {
        ShanLiaoAlertDialogOKCancelWithTitle title = new ShanLiaoAlertDialogOKCancelWithTitle(this);
        title.setTitle(getString(R.string.clear_data_dialog_title));
        title.getPositiveButton().setText(R.string.clear_data_dialog_right_btn);
        title.getNegativeButton().setText(R.string.cancel);
        title.setMessage(getString(R.string.clear_database_confirm));
        title.setOnClickPositiveButtonListener(v -> {
            cleanDataBase();
        });
        title.show();
    }

    /**
     * Same teardown as changeNetwork except that no environment is saved and the push token is
     * kept. It ends by exiting the app, so nothing afterwards runs against the deleted data.
     */
    private void cleanDataBase() {
        AudioBallViewController.get().stopAudio();
        SocketServerInfoContainer.INSTANCE.fillServerList(new ArrayList<>());
        CacheProxy.INSTANCE.storeServerInfo("");
        Logout.cleanLocalDataAndNotification();
        MiscFacade.INSTANCE.resetCache();
        StorageDBHelper.get().deleteDatabase();
        LoveStarApplication application = (LoveStarApplication) ContextUtils.getSharedContext();
        application.getActivityLifecycleHelper().exitApp();
    }

    /**
     * Audio stops and server addresses are dropped before local data is cleared. The new
     * environment is saved and applied and the push token cleared before caches and database are
     * reset and the app exits.
     */
    private void changeNetwork(NetworkEnvironment networkEnvironment) {
        AudioBallViewController.get().stopAudio();
        SocketServerInfoContainer.INSTANCE.fillServerList(new ArrayList<>());
        CacheProxy.INSTANCE.storeServerInfo("");
        Logout.cleanLocalDataAndNotification();
        UserDefaultUtils.saveNetworkType(networkEnvironment);
        LbConfig.INSTANCE.setNetworkEnvironment(networkEnvironment);
        LoveStarPushManager.get().clearToken();
        MiscFacade.INSTANCE.resetCache();
        StorageDBHelper.get().deleteDatabase();
        LoveStarApplication application = (LoveStarApplication) ContextUtils.getSharedContext();
        application.getActivityLifecycleHelper().exitApp();
    }
}
