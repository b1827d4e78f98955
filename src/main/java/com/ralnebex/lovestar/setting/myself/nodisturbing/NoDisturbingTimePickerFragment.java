/*
 * Shows two TimePickers for the start and end of the quiet (no-disturbing) period. Each time the
 * fragment resumes, it loads them from Me's settings. onTimeChanged then forwards every change to
 * the hosting activity through OnWidgetTimeSetListener. onAttach rejects any host that does not
 * implement that interface, and that check is what makes the later casts in onTimeChanged sound.
 */
package com.ralnebex.lovestar.setting.myself.nodisturbing;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;

public class NoDisturbingTimePickerFragment extends Fragment implements TimePicker.OnTimeChangedListener {

    public static final String TAG = "NoDisturbingTimePickerFragment";

    private static final int DEFAULT_START_HOUR = 22;
    private static final int DEFAULT_START_MINUTE = 0;
    private static final int DEFAULT_END_HOUR = 8;
    private static final int DEFAULT_END_MINUTE = 0;

    private TimePicker tpNoDisturbingPeriodStart;
    private TimePicker tpNoDisturbingPeriodEnd;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing fast here keeps the casts of getActivity() in onTimeChanged from throwing later.
        if (!OnWidgetTimeSetListener.class.isInstance(activity)) {
            throw new ClassCastException("Activity must implement OnWidgetTimeSetListener.");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_disturbing_date_pick, container, false);
        tpNoDisturbingPeriodStart = view.findViewById(R.id.tpNoDisturbingPeriodStart);
        tpNoDisturbingPeriodEnd = view.findViewById(R.id.tpNoDisturbingPeriodEnd);
        // Both pickers share one listener, and onTimeChanged tells them apart by view id.
        tpNoDisturbingPeriodStart.setOnTimeChangedListener(this);
        tpNoDisturbingPeriodEnd.setOnTimeChangedListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Values are reloaded on every resume, so changes saved elsewhere appear when the user
        // returns.
        setTimeDisplay();
    }

    private void setTimeDisplay() {
        // Only the start hour is passed on. initTime treats a negative value as no saved period.
        int hour = Me.get().getSettings().getQuietPeriod().getStartTime().getHour();
        initTime(hour);
    }

    private void initTime(int startTime) {
        int startHour;
        int startMinute;
        int endHour;
        int endMinute;

        // With no saved period, the pickers show the defaults of 22:00 to 08:00, a range that
        // spans midnight.
        if (startTime < 0) {
            startHour = DEFAULT_START_HOUR;
            startMinute = DEFAULT_START_MINUTE;
            endHour = DEFAULT_END_HOUR;
            endMinute = DEFAULT_END_MINUTE;
        } else {
            startHour = startTime;
            startMinute = Me.get().getSettings().getQuietPeriod().getStartTime().getMinute();
            endHour = Me.get().getSettings().getQuietPeriod().getEndTime().getHour();
            endMinute = Me.get().getSettings().getQuietPeriod().getEndTime().getMinute();
        }

        // The listeners are already attached, so setting these values can fire onTimeChanged and
        // pass the loaded times to the host.
        tpNoDisturbingPeriodStart.setCurrentHour(startHour);
        tpNoDisturbingPeriodStart.setCurrentMinute(startMinute);
        tpNoDisturbingPeriodEnd.setCurrentHour(endHour);
        tpNoDisturbingPeriodEnd.setCurrentMinute(endMinute);
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int selectedHour, int selectedMinute) {
        switch (timePicker.getId()) {
            case R.id.tpNoDisturbingPeriodStart:
                ((OnWidgetTimeSetListener) getActivity()).onWidgetStartTimeSet(selectedHour, selectedMinute);
                break;
            case R.id.tpNoDisturbingPeriodEnd:
                ((OnWidgetTimeSetListener) getActivity()).onWidgetEndTimeSet(selectedHour, selectedMinute);
                break;
        }

    }
}
