/*
 * Lets the user turn the quiet period on or off, pick its start and end, then save it and return a
 * display string to the caller. Toggling the switch adds or reveals a time picker fragment, which
 * reports chosen times through the OnWidgetTimeSetListener callbacks into two Calendar fields. The
 * finish button sends either a set or a disable request on the IOController queue. On success, the
 * result intent carries TIME_STR and the activity finishes; on failure, a toast is shown and the
 * screen stays open.
 */
package com.ralnebex.lovestar.setting.myself.msgsetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.Utils;
import com.ralnebex.inno.lovestar.client.core.model.base.PeriodImpl;
import com.ralnebex.inno.lovestar.client.core.model.base.TimeImpl;
import com.ralnebex.inno.lovestar.client.javabehind.facade.UserFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithCreate;
import com.ralnebex.lovestar.setting.myself.nodisturbing.NoDisturbingTimePickerFragment;
import com.ralnebex.lovestar.setting.myself.nodisturbing.OnWidgetTimeSetListener;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.widget.button.SwitchButton;

import java.util.Calendar;
import java.util.Locale;

public class SetQuietPeriodActivity extends ShanLiaoActivityWithCreate implements OnWidgetTimeSetListener {

    private SwitchButton sbNoDisturbing;
    /**
     * Both Calendar fields are set only by the picker callbacks and read only for hour and minute
     * in onRightButtonClick, so both must have been reported before finishing with the switch on.
     */
    private Calendar StartTime;
    private Calendar EndTime;

    /**
     * Extra key for the display text handed back to the caller in the result intent.
     */
    public static final String TIME_STR = "time_str";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself_no_disturbing);
        setRightBarText(R.string.phone_info_finish);
        setupUIListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is already attached when this runs, so resetting the switch from the stored
        // quiet period flag goes through the same listener as a user toggle whenever the switch
        // reports the change.
        if (sbNoDisturbing != null) {
            initData();
        }
    }

    private void initData() {
        sbNoDisturbing.setChecked(Me.get().getSettings().isQuietPeriodAvailable());
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.set_msg_notification_no_disturb);
    }

    @Override
    protected void onRightButtonClick() {
        // The display string uses the same zero-padded pattern as the caller's label; for example,
        // 22:00 to 7:05 gives "22:00 -- 07:05".
        if (sbNoDisturbing.isChecked()) {
            int startHour = StartTime.get(Calendar.HOUR_OF_DAY);
            int startMinute = StartTime.get(Calendar.MINUTE);
            int endHour = EndTime.get(Calendar.HOUR_OF_DAY);
            int endMinute = EndTime.get(Calendar.MINUTE);
            String timeStr = String.format(Locale.getDefault(), "%02d:%02d -- %02d:%02d", startHour, startMinute, endHour, endMinute);
            setQuietPeriodTime(startHour, startMinute, endHour, endMinute, timeStr);
        } else {
            setDisableQuietPeriodTime();
        }
    }

    private void setDisableQuietPeriodTime() {
        // On success it returns the close string, which is the same text the caller shows when no
        // quiet period is set.
        IOController.get().queueExecuteJavaBehindTask(() -> UserFacade.INSTANCE.sendDisableQuietPeriodRequest(responseData -> UiHandlers.post(() -> {
            if (isActivityFinished()) {
                return;
            }
            if (responseData.isOperationSuccessful()) {
                Intent intent = new Intent();
                intent.putExtra(TIME_STR, ContextUtils.getSharedContext().getString(R.string.close));
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtil.show(ContextUtils.getSharedContext(), R.string.set_fails);
            }
        })));
    }


    /**
     * timeStr is only echoed back as the result; the server receives the hour and minute pairs
     * wrapped in a PeriodImpl.
     */
    private void setQuietPeriodTime(int startHour, int startMinute, int endHour, int endMinute, String timeStr) {
        IOController.get().queueExecuteJavaBehindTask(() -> UserFacade.INSTANCE.sendSetQuietPeriodRequest(responseData -> UiHandlers.post(() -> {
            if (isActivityFinished()) {
                return;
            }
            if (responseData.isOperationSuccessful()) {
                Intent intent = new Intent();
                intent.putExtra(TIME_STR, timeStr);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtil.show(ContextUtils.getSharedContext(), R.string.set_fails);
            }
        }), new PeriodImpl(new TimeImpl(startHour, startMinute), new TimeImpl(endHour, endMinute))));
    }

    private void setupUIListener() {
        sbNoDisturbing = findViewById(R.id.sbNoDisturbing);
        // The picker fragment is reused when found by its tag. Later toggles only change its
        // view's visibility, and INVISIBLE keeps its layout space, so earlier picks and the
        // Calendar fields survive switching off and on. Nothing happens if the fragment's activity
        // has already finished.
        sbNoDisturbing.setOnCheckedChangeListener((buttonView, isChecked) -> {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("NoDisturbingTimePickerFragment");
            if (fragment != null && Utils.isActivityFinished(fragment.getActivity())) {
                return;
            }
            if (isChecked) {
                if (fragment == null) {
                    fragment = new NoDisturbingTimePickerFragment();
                    fragmentTransaction.add(R.id.flWidgetArea, fragment, "NoDisturbingTimePickerFragment");
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    if (fragment.getView() != null) {
                        fragment.getView().setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (fragment == null) {
                    return;
                }
                if (fragment.getView() != null) {
                    fragment.getView().setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onWidgetStartTimeSet(int hourOfDay, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        StartTime = c;
    }

    @Override
    public void onWidgetEndTimeSet(int hourOfDay, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        EndTime = c;
    }
}
