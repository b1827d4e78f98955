/*
 * Shows the privacy and security menu, whose rows each open a further screen through
 * gotoActivityForResult with request code 0: online devices, gesture lock and phone binding.
 * onCreate binds the views, hiding the gesture-lock row when there is no bound user, and then
 * attaches this activity as the click listener. onClick maps the clicked view's id to an Intent
 * and hands it to goToNextPage.
 */
package com.ralnebex.lovestar.setting.myself.privacysecurit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.setting.myself.privacysecurit.changephone.PrivacyBindPhoneActivity;
import com.ralnebex.lovestar.utils.ViewUtils;

public class PrivacySecurityActivity extends ShanLiaoActivityWithBack implements View.OnClickListener {
    private RelativeLayout  rlOnlineDevicesInfo,rlGestureLock;
    private View rlBindPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_security);
        bindView();
        addListener();
    }

    private void bindView() {
        rlGestureLock = (RelativeLayout) findViewById(R.id.rlGestureLock);
        rlOnlineDevicesInfo = (RelativeLayout) findViewById(R.id.rlOnlineDevicesInfo);
        rlBindPhone = findViewById(R.id.rlBindPhone);
        // The gesture-lock row's visibility follows whether MeFacade returns a bound user.
        boolean loggedIn = MeFacade.INSTANCE.getBoundUser()!=null;
        ViewUtils.setViewVisibility(loggedIn,rlGestureLock);
    }

    private void addListener() {
        rlOnlineDevicesInfo.setOnClickListener(this);
        rlGestureLock.setOnClickListener(this);
        rlBindPhone.setOnClickListener(this);
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.privacy_security_title);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Stays null for any id without a case, and goToNextPage then does nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rlOnlineDevicesInfo:
                intent = new Intent(this, OnlineDevicesInfoActivity.class);
                break;
            case R.id.rlGestureLock:
                intent = new Intent(this, GesturePwdActivity.class);
                break;
            case R.id.rlBindPhone:
                intent = new Intent(getContext(),PrivacyBindPhoneActivity.class);
                break;
        }
        goToNextPage(intent);
    }

    private void goToNextPage(Intent intent) {
        if (intent != null) {
            // Every destination is opened with the same request code, 0.
            gotoActivityForResult(intent, 0);
        }
    }
}
