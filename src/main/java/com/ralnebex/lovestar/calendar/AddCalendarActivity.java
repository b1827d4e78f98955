/*
 * Lets the user create or edit a calendar entry: a title, a date and time, the me and other remind
 * toggles, and a set of remind types. onCreate finds the views, fills them from intent extras,
 * then attaches listeners. The date and time picker callbacks write the chosen moment into
 * locationTime and set modifyTime. The done button builds an EnumSet of remind types on the
 * IOController queue and sends an add or edit request through CalendarFacade; the result code
 * either finishes with ADD_REFRESH or EDIT_CALENDAR or shows a toast. Back navigation compares the
 * current state with the intent extras to decide whether to ask before discarding.
 */
package com.ralnebex.lovestar.calendar;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.common.datamodel.calendar.CalendarRemindType;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.CalendarFacade;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar.HttpInboundAddCalendarItemPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.outbound.calendar.HttpOutboundAddCalendarItemPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.outbound.calendar.HttpOutboundEditCalendarItemPacketData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.dialog.CalendarDatePickerDialog;
import com.ralnebex.lovestar.dialog.TimerPickerDialog;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithCreate;
import com.ralnebex.lovestar.messagepush.hwpush.HwPush;
import com.ralnebex.lovestar.setting.ScrollUtils;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;
import com.ralnebex.lovestar.utils.ResponseErrorCtrl;
import com.ralnebex.lovestar.utils.SoftInputManager;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.alertdialog.ShanLiaoAlertDialogOKCancelWithTitle;
import com.ralnebex.lovestar.widget.edittext.EditTextWithByteCountCheck;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Objects;

public class AddCalendarActivity extends ShanLiaoActivityWithCreate implements View.OnClickListener, TimerPickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Request code for RemindCalendarActivity; onActivityResult ignores results that carry any
     * other request code.
     */
    private static final int REQUEST_CHOOSE_REMIND_TIME = 17;
    /**
     * Original timestamp from the EDIT_CALENDAR_TIMESTAMP extra, or -1 when the extra is absent.
     * With -1 the label shows now plus 24 hours and the pickers start from locationTime.
     */
    public long calendarTimestamp;
    public EditTextWithByteCountCheck scheduleTitle;
    public TextView setTimeTv;
    public TextView remindTime;
    public TextView meTv;
    public TextView otherTv;
    /**
     * Display names of the chosen remind types, taken from the intent or from
     * RemindCalendarActivity. When sending, null means the ten-minute default.
     */
    public ArrayList<String> remindTimeData;
    /**
     * Both toggles start true in getIntentValue unless the extras say otherwise, flip on each tap
     * of tvMe or tvOther, and are sent with both add and edit requests.
     */
    public boolean isChooseMe;
    private boolean isChooseOther;
    /**
     * Result codes handed to setResult. ADD_REFRESH is also the result code onActivityResult
     * expects back from RemindCalendarActivity.
     */
    public static final int ADD_REFRESH = 18;
    public static final int EDIT_CALENDAR = 19;
    private DatePickerDialog datePickerDialog;
    private DatePicker datePicker;
    /**
     * Replaced on every picker opening, so setTime only sees the date fields written by the latest
     * date pick.
     */
    private SendDate sendDate;
    public ImageView ivClearContent;
    public String title;
    //设置单人时间和的时间戳
    private long locationTime = System.currentTimeMillis() + CalendarUtils.getTimestampForCurrentTimeAndHour(24);
    /**
     * Set by a date pick and cleared when the system date dialog is cancelled. editCalendar sends
     * locationTime only while this is true, otherwise the original calendarTimestamp.
     */
    private boolean modifyTime = false;
    /**
     * Makes onWindowFocusChanged open the keyboard only on the first focus change.
     */
    private boolean firstStart = true;

    /**
     * Called by TimerPickerDialog in the custom picker flow; like onTimeSet, it funnels into
     * setTime.
     */
    @Override
    public void onDateSet(TimePicker view, int hourOfDay, int minute) {
        getTimerSelectedData(view, hourOfDay, minute);
    }

    private void getTimerSelectedData(TimePicker timePicker, int hourOfDay, int minute) {
        setTime(hourOfDay, minute);
    }

    /**
     * Joins the year, month and day that the preceding date pick left in sendDate with the picked
     * hour and minute, then updates the label and locationTime. For example month 3, day 5, hour 9
     * and minute 5 give "-3-5 09:05"; the numeric fields are not adjacent, so the unpadded month
     * and day still parse.
     */
    private void setTime(int hour, int minute) {
        String formatTime = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(formatTime);
        // The picked hour and minute are stored as given.
        sendDate.hour = hour;
        sendDate.minute = minute;
        String hourString = sendDate.hour + "";
        String minString = sendDate.minute + "";
        // Only hour and minute are zero padded, so 9 and 5 show as 09:05, while month and day stay
        // unpadded.
        if (sendDate.hour < 10) {
            hourString = "0" + sendDate.hour;
        }
        if (sendDate.minute < 10) {
            minString = "0" + sendDate.minute;
        }
        //设置要发送的时间
        String time = sendDate.year + "-" + sendDate.month + "-" + sendDate.dayOfMonth + " " + hourString + ":" + minString;
        setTimeTv.setText(sendDate.year + "年" + sendDate.month + "月" + sendDate.dayOfMonth + "日 " + sendDate.week + " " + hourString + ":" + minString);
        // On a ParseException locationTime keeps its previous value, the start of the picked day
        // set by the date callback.
        try {
            locationTime = sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        getTimerSelectedData(view, hourOfDay, minute);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because getIntentValue writes into the views it finds. The text
        // watcher is attached afterwards, so the prefilled title does not trigger it and
        // getIntentValue sets the clear icon itself.
        super.onCreate(savedInstanceState);
        initView();
        getIntentValue();
        setListener();
    }


    private void getIntentValue() {
        // -1 marks add mode: no stored timestamp, and the label shows now plus 24 hours.
        calendarTimestamp = getIntent().getLongExtra("EDIT_CALENDAR_TIMESTAMP", -1);
        remindTimeData = getIntent().getStringArrayListExtra("EDIT_CALEANDAR_REMIND_TYPE");
        if (calendarTimestamp == -1) {
            setTimeTv.setText(CalendarUtils.getNowTimeForAddHour(24));
        } else {
            setTimeTv.setText(CalendarUtils.getLongTimeForHour(calendarTimestamp));
        }
        title = getIntent().getStringExtra("EDIT_CALENDAR_TITLE");
        // A prefilled title shows the clear icon and puts the cursor at its end.
        if (!Strings.isNullOrEmpty(title)) {
            scheduleTitle.setText(title);
            ivClearContent.setVisibility(View.VISIBLE);
            scheduleTitle.setSelection(scheduleTitle.getText().length());
        } else {
            ivClearContent.setVisibility(View.GONE);
        }
        // With no list the label shows the ten-minute default; one entry shows its own name, and
        // more than one shows more_remind.
        if (remindTimeData == null || remindTimeData.isEmpty()) {
            remindTime.setText(R.string.remind_type_ten_minutes_ago_schedule);
        } else {
            remindTime.setText(remindTimeData.size() > 1 ? getString(R.string.more_remind) : remindTimeData.get(0));
        }

        // Both toggles default to true, so a missing extra leaves that person selected.
        isChooseMe = true;
        isChooseOther = true;
        isChooseMe = getIntent().getBooleanExtra("EDIT_CALENDAR_REMIND_ME", isChooseMe);
        isChooseOther = getIntent().getBooleanExtra("EDIT_CALENDAR_REMIND_BOUNDER", isChooseOther);
        handlerShowBackground(isChooseMe, meTv);
        handlerShowBackground(isChooseOther, otherTv);


    }


    private void setListener() {
        setListener(findViewById(R.id.llRemindTime), findViewById(R.id.ivClearContent), meTv, otherTv, setTimeTv);
    }

    /**
     * Routes every given view to onClick and adds a watcher that hides the clear icon whenever the
     * title becomes empty.
     */
    private void setListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
        scheduleTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Strings.isNullOrEmpty(scheduleTitle.getTextString())) {
                    ivClearContent.setVisibility(View.GONE);
                } else {
                    ivClearContent.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected String getTitleString() {
        return getString(R.string.add_schedule);
    }


    private void initView() {
        // Must run before getIntentValue and setListener, which use every view field assigned
        // here.
        setRightBarText(R.string.done);
        setContentView(R.layout.activity_add_schedule);
        scheduleTitle = findViewById(R.id.etScheduleTitle);
        setTimeTv = findViewById(R.id.tvSetTime);

        remindTime = findViewById(R.id.tvRemindTime);

        meTv = findViewById(R.id.tvMe);
        otherTv = findViewById(R.id.tvOther);
        ivClearContent = findViewById(R.id.ivClearContent);

    }

    @Override
    protected void onRightButtonClick() {
        // The whole request is built and sent inside a task queued on IOController rather than
        // directly in the click handler.
        IOController.get().queueExecuteJavaBehindTask(() -> {
            String title = scheduleTitle.getTextString();
            // An empty title falls back to the schedule string.
            if (Strings.isNullOrEmpty(title)) {
                title = getString(R.string.schedule);
            }
            EnumSet<CalendarRemindType> remindTypes = EnumSet.noneOf(CalendarRemindType.class);
            // A null list sends the ten-minute default; a non-null empty list sends an empty set.
            if (remindTimeData == null) {
                remindTypes.add(CalendarRemindType.BEFORE_10_MINUTES);
            } else {
                for (String name : remindTimeData) {
                    CalendarRemindType remindType = CalendarUtils.getRemindData(name);
                    // An unrecognised name discards the types collected so far, but the loop
                    // continues. For example [A, unknown, B] sends only B.
                    if (remindType == null) {
                        remindTypes = EnumSet.noneOf(CalendarRemindType.class);
                        continue;
                    }
                    remindTypes.add(remindType);
                }
            }

            Iterator iterator = remindTypes.iterator();
            String temp = "";
            while (iterator.hasNext()) {
                temp = temp + ((CalendarRemindType) iterator.next()).name();
            }
            // In this class getTitleString always returns add_schedule, so the add branch runs
            // unless a subclass returns another title. Only the add path shows the loading dialog,
            // posted through UiHandlers and hidden in addCalendar's callback.
            if (getTitleString().equals(getString(R.string.add_schedule))) {
                UiHandlers.post(() -> LoadingProgressDialog.show(getContext()));
                addCalendar(title, remindTypes);
            } else {
                editCalendar(title, remindTypes);

            }
        });
    }


    private void editCalendar(String title, EnumSet<CalendarRemindType> remindTypes) {
        // Item id from the EDIT_CALENDAR_ID extra, or -1 when it is missing.
        long itemId = getIntent().getLongExtra("EDIT_CALENDAR_ID", -1);
        // If the date was never changed, or the system dialog was cancelled, the original
        // timestamp is sent unchanged.
        long timestamp = modifyTime ? locationTime : calendarTimestamp;
        HttpOutboundEditCalendarItemPacketData data
                = new HttpOutboundEditCalendarItemPacketData(itemId, title, timestamp, isChooseMe, isChooseOther, remindTypes);
        CalendarFacade.INSTANCE.sendEditCalendarItemRequest(data, response -> {
            int errorCode = response.getResult();
            // 0 means success and closes with EDIT_CALENDAR. The 7000x codes and 40003 show
            // specific toasts and keep the screen open. Any other code goes to ResponseErrorCtrl.
            switch (errorCode) {
                case 0:
                    setResult(AddCalendarActivity.EDIT_CALENDAR);
                    finish();
                    break;
                case 70001:
                    ToastUtil.show(getContext(), getString(R.string.illegal_text_length));
                    break;
                case 70002:
                    ToastUtil.show(getContext(), getString(R.string.invalid_remind_type));

                    break;
                case 70003:
                    ToastUtil.show(getContext(), getString(R.string.calendar_not_exist));

                    break;
                case 40003:
                    ToastUtil.show(getContext(), getString(R.string.unbounded_relationship));
                    break;
                default:
                    ResponseErrorCtrl.ResponseDefaultError(getContext(), response);
            }
        });
    }

    private void addCalendar(String title, EnumSet<CalendarRemindType> remindTypes) {
        //向服务器添加日程
        HttpOutboundAddCalendarItemPacketData addCalendarItemPacketData = new HttpOutboundAddCalendarItemPacketData(title, locationTime, isChooseMe, isChooseOther, remindTypes);
        CalendarFacade.INSTANCE.sendAddCalendarItemRequest(addCalendarItemPacketData, response -> {
            LoadingProgressDialog.hide();
            int errorCode = response.getResult();
            switch (errorCode) {
                case 0:
                    // On success the response is cast to the inbound add packet, and its item is
                    // appended to CalendarUtils.addLbCalendarList before the screen closes with
                    // ADD_REFRESH.
                    CalendarUtils.addLbCalendarList.add(((HttpInboundAddCalendarItemPacketData) response).getItem());
                    setResult(AddCalendarActivity.ADD_REFRESH);
                    finish();
                    break;
                case 70001:
                    ToastUtil.show(getContext(), getString(R.string.illegal_text_length));

                    break;
                case 70002:
                    ToastUtil.show(getContext(), getString(R.string.invalid_remind_type));

                    break;
                case 40003:
                    ToastUtil.show(getContext(), getString(R.string.unbounded_relationship));

                    break;
                default:
                    ResponseErrorCtrl.ResponseDefaultError(getContext(), response);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The click is reported to VdsAgent before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.llRemindTime:
                Intent intent = new Intent(getContext(), RemindCalendarActivity.class);
                ArrayList<String> myRemindTime = new ArrayList<>();
                myRemindTime.add(getString(R.string.default_ten_minutes_ago));
                // With no choice yet, the remind picker receives a single default_ten_minutes_ago
                // entry, so it opens with that entry selected.
                intent.putStringArrayListExtra("REMIND_SCHEDULE", (remindTimeData == null || remindTimeData.isEmpty()) ? myRemindTime : remindTimeData);
                startActivityForResult(intent, REQUEST_CHOOSE_REMIND_TIME);
                break;
            case R.id.ivClearContent:
                scheduleTitle.setText("");
                break;
            case R.id.tvMe:
                // The new background matches the state after the flip: a chosen toggle turns
                // unpressed, then the flag is inverted.
                if (isChooseMe) {
                    meTv.setBackgroundResource(R.drawable.bg_remind_round_unpressed);
                } else {
                    meTv.setBackgroundResource(R.drawable.bg_remind_round);
                }
                isChooseMe = !isChooseMe;
                break;
            case R.id.tvOther:
                if (isChooseOther) {
                    otherTv.setBackgroundResource(R.drawable.bg_remind_round_unpressed);
                } else {
                    otherTv.setBackgroundResource(R.drawable.bg_remind_round);
                }
                isChooseOther = !isChooseOther;
                break;

            case R.id.tvSetTime:
                // The custom pickers ask for a date and then a time; the system picker asks only
                // for a date.
                if (isShowOwnerTimerUI()) {
                    showOwnerDatePicker();
                } else {
                    showSysTimePicker();
                }

        }
    }

    private void showSysTimePicker() {
        // In add mode the start day comes from locationTime. In edit mode it comes from the
        // original timestamp until a date has been picked, then from locationTime.
        final Calendar c;
        if (calendarTimestamp == -1) {
            c = Calendar.getInstance();
            c.setTimeInMillis(locationTime);
        } else {
            getIntent().getLongExtra("EDIT_CALENDAR_TIMESTAMP", -1);
            if (!modifyTime) {
                c = CalendarUtils.getTimeForTimestamp(calendarTimestamp);
            } else {
                c = CalendarUtils.getTimeForTimestamp(locationTime);
            }
        }
        sendDate = new SendDate();
        datePickerDialog = new DatePickerDialog(getContext(), R.style.loveThemeDialog, (DatePickerDialog.OnDateSetListener) (view, year, month, dayOfMonth) -> {
            // DatePicker months are 0-based, so the stored month is one higher for display and one
            // lower again when the weekday Calendar is set. The "%tA" format yields the weekday
            // name in the default locale.
            modifyTime = true;
            sendDate.year = year;
            sendDate.month = month + 1;
            sendDate.dayOfMonth = dayOfMonth;
            String date = sendDate.year + "-" + sendDate.month + "-" + sendDate.dayOfMonth;

            //实例化一个日历对象将赋给的日期赋给一个变量
            Calendar instance = Calendar.getInstance();
            instance.set(sendDate.year, sendDate.month - 1, sendDate.dayOfMonth);
            //用一个日历类型装载当前日历包含信息
            Date date1 = instance.getTime();
            //格式化Date类型，取出其中的星期信息
            sendDate.week = String.format("%tA", date1);
            setTimeTv.setText(sendDate.year + "年" + sendDate.month + "月" + sendDate.dayOfMonth + "日 " + sendDate.week);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // Only the date is parsed, so locationTime becomes the start of the picked day in
                // the default time zone and drops any earlier time of day.
                locationTime = sdf.parse(date).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
        VdsAgent.showDialog(datePickerDialog);
        datePicker = datePickerDialog.getDatePicker();
        // Above API 20 the spinners are hidden, so the dialog shows the calendar view.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            datePicker.setSpinnersShown(false);
        }
        // getButton returns the cancel button only after show(), which is why the styling comes
        // after it.
        Button cancel = datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancel.setTextColor(getResources().getColor(R.color.time_picker_cancel_color));
        datePickerDialog.setCanceledOnTouchOutside(false);
        // Cancelling clears modifyTime, so an edit sends the original timestamp, although
        // locationTime keeps any earlier pick.
        datePickerDialog.setOnCancelListener(dialog -> modifyTime = false);
    }

    private void handlerShowBackground(boolean isChecked, TextView textView) {
        if (isChecked) {
            textView.setBackgroundResource(R.drawable.bg_remind_round);
        } else {
            textView.setBackgroundResource(R.drawable.bg_remind_round_unpressed);
        }
    }

    /**
     * Holds the fields of the latest pick: month is 1-based, week is the weekday name, and hour
     * and minute are filled by setTime.
     */
    private class SendDate {
        int year;
        int month;
        int dayOfMonth;
        String week;
        int hour;
        int minute;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an ADD_REFRESH result from the remind picker is used; any other result code keeps
        // the previous list and label.
        if (requestCode == REQUEST_CHOOSE_REMIND_TIME) {
            switch (resultCode) {
                case ADD_REFRESH:
                    remindTimeData = data.getStringArrayListExtra("REMIND_SCHEDULE");
                    // An empty list returned by the picker shows the default_ten_minutes_ago
                    // label.
                    if (remindTimeData.isEmpty()) {
                        remindTime.setText(R.string.default_ten_minutes_ago);
                    } else {
                        remindTime.setText(remindTimeData.size() > 1 ? getString(R.string.more_remind) : remindTimeData.get(0));
                    }
                    break;
            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Opens the keyboard on the title only when the first focus change gains focus. firstStart
        // is cleared on that first call either way.
        if (hasFocus && firstStart) {
            SoftInputManager.showSoftInput(getContext(), scheduleTitle);
        }
        firstStart = false;
    }

    @Override
    public void onBackPressed() {
        // Intent extras are the baseline. Missing boolean extras default to the current values, so
        // they count as unchanged.
        String title = getIntent().getStringExtra("EDIT_CALENDAR_TITLE");
        boolean isChooseMe = getIntent().getBooleanExtra("EDIT_CALENDAR_REMIND_ME", this.isChooseMe);
        boolean isChooseOther = getIntent().getBooleanExtra("EDIT_CALENDAR_REMIND_BOUNDER", this.isChooseOther);
        // Edit mode is detected by the edit_calendar title and compares against the extras. Add
        // mode leaves without a prompt only when the title is empty, no date was picked, both
        // toggles are still on and the remind types are unchanged.
        if (getString(R.string.edit_calendar).equals(getTitleString())) {
            if (title.equals(scheduleTitle.getTextString()) && !modifyTime && isChooseMe == this.isChooseMe && isChooseOther == this.isChooseOther && !isModifyRemindTimeType()) {
                super.onBackPressed();
            } else {
                showSaveDialog();
            }
        } else {
            if (scheduleTitle.getTextString().equals("") && !modifyTime && this.isChooseOther && this.isChooseMe && !isModifyRemindTimeType()) {
                super.onBackPressed();
            } else {
                showSaveDialog();
            }
        }
    }

    private void showSaveDialog() {
        // The positive button, labelled cancel_modify, discards the changes by finishing unless
        // the activity is already finishing. The negative button only reports the click.
        ShanLiaoAlertDialogOKCancelWithTitle dialogWithTitle = new ShanLiaoAlertDialogOKCancelWithTitle(this);
        dialogWithTitle.setMessage(getString(R.string.lovelist_dialog_mgs));
        dialogWithTitle.getNegativeButton().setText(R.string.cancel);
        dialogWithTitle.getPositiveButton().setText(R.string.cancel_modify);
        dialogWithTitle.setCanceledOnTouchOutside(true);
        dialogWithTitle.setOnClickPositiveButtonListener(view -> {
            VdsAgent.lambdaOnClick(view);
            if (!isActivityFinished()) {
                finish();
            }
        });
        dialogWithTitle.setOnClickListenerNegativeBtn(view -> {
            VdsAgent.lambdaOnClick(view);
        });
        dialogWithTitle.show();
    }

    private boolean isModifyRemindTimeType() {
        // Returns false while nothing was chosen. With no original list, it returns true if any
        // entry differs from the ten-minute default. Otherwise it returns true only when some
        // current entry is absent from the original list.
        ArrayList<String> remindTypeCompare = getIntent().getStringArrayListExtra("EDIT_CALEANDAR_REMIND_TYPE");
        if (remindTimeData == null) {
            return false;
        }
        if (remindTypeCompare == null) {
            for (String remindTime : remindTimeData) {
                if (!remindTime.equals(getString(R.string.remind_type_ten_minutes_ago_schedule))) {
                    return true;
                }
            }
            return false;
        }
        return !remindTypeCompare.containsAll(remindTimeData);
    }

    /**
     * Zero until the layout listener in showOwnerDatePicker stores the date dialog's width; it is
     * then passed to each TimerPickerDialog.
     */
    private int numberWidth;

    //判断华为版本的手机弹窗样式
    private boolean isShowOwnerTimerUI() {
        // The custom pickers are used on EMUI 5 or on API 20 and below.
        if (isHighEmuiVersion() || Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            return true;
        }
        return false;
    }

    private boolean isHighEmuiVersion() {
        String emuiVersion = HwPush.getEmuiVersion();
        // A null or empty EMUI version counts as not EMUI 5.
        if (Strings.isNullOrEmpty(emuiVersion))
            return false;
        return emuiVersion.startsWith("EmotionUI_5");
    }

    /**
     * 显示自定义的日期与时间选择器
     */
    private void showOwnerDatePicker() {
        // The start day is chosen the same way as in showSysTimePicker.
        final Calendar c;
        if (calendarTimestamp == -1) {
            c = Calendar.getInstance();
            c.setTimeInMillis(locationTime);
        } else {
            getIntent().getLongExtra("EDIT_CALENDAR_TIMESTAMP", -1);
            if (!modifyTime) {
                c = CalendarUtils.getTimeForTimestamp(calendarTimestamp);
            } else {
                c = CalendarUtils.getTimeForTimestamp(locationTime);
            }
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        sendDate = new SendDate();
        CalendarDatePickerDialog datePickerDialog = new CalendarDatePickerDialog(this, R.style.dateChooseStyle,
                (view, year1, month1, dayOfMonth) -> {
                    // The date handling matches the system picker: the month is shifted to
                    // 1-based, the weekday is formatted, and locationTime becomes the start of the
                    // picked day. After that the time dialog opens.
                    modifyTime = true;
                    sendDate.year = year1;
                    sendDate.month = month1 + 1;
                    sendDate.dayOfMonth = dayOfMonth;
                    String date = sendDate.year + "-" + sendDate.month + "-" + sendDate.dayOfMonth;

                    //实例化一个日历对象将赋给的日期赋给一个变量
                    Calendar instance = Calendar.getInstance();
                    instance.set(sendDate.year, sendDate.month - 1, sendDate.dayOfMonth);
                    //用一个日历类型装载当前日历包含信息
                    Date date1 = instance.getTime();
                    //格式化Date类型，取出其中的星期信息
                    sendDate.week = String.format("%tA", date1);

                    setTimeTv.setText(sendDate.year + "年" + sendDate.month + "月" + sendDate.dayOfMonth + "日 " + sendDate.week);

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        locationTime = sdf.parse(date).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The time dialog starts at the current clock hour and minute, because
                    // instance came from Calendar.getInstance() and set() changed only its date.
                    // The time chosen there reaches setTime through onDateSet.
                    TimerPickerDialog timerPickerDialog = new TimerPickerDialog(getContext(), R.style.dateChooseStyle,
                            this, instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE),
                            getString(R.string.setting_remind_date), true, numberWidth);
                    timerPickerDialog.myShow();

                },
                year,
                month,
                day,
                getString(R.string.setting_remind_date),
                true);
        datePicker = datePickerDialog.getDatePicker();
        Window window = datePickerDialog.getWindow();
        // requireNonNull throws a NullPointerException if the dialog has no window.
        Objects.requireNonNull(window).setWindowAnimations(R.style.datepickerdialogWindowAnim); //添加动画
        datePickerDialog.myShow();

        // Takes the first NumberPicker found under the date picker, which must exist. Once it is
        // laid out, the dialog width is stored for the following time dialog.
        NumberPicker dayPicker = (NumberPicker) ViewUtils.findNumberPicker(datePicker).get(0);

        ScrollUtils.addOnGlobalLayoutListener(dayPicker, () ->
                numberWidth = datePickerDialog.getDialogWidth());
    }
}
