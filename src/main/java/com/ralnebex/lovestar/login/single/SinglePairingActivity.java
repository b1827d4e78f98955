/*
 * Drives a single-user pairing screen: on create it hides every panel, sends a pairing statistics
 * request and fetches the questionnaire, whose response decides which panel and which
 * bottom-button state are shown. If the server lacks the user's gender or a positive birthday, the
 * user must pick both here before going on; otherwise only the wanted match gender is chosen. The
 * bottom button either opens SingleTestActivity with the chosen genders, birthday and questions,
 * or resubmits the questionnaire and opens SingleMatchingActivity, while the retest link opens the
 * test once validation passes. Network calls are queued through IOController and their callbacks
 * post back to the UI thread, where paringStatus, bottomButtonStatus and the gender and birthday
 * fields are read and written.
 */
package com.ralnebex.lovestar.login.single;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.ralnebex.inno.lovestar.client.api.http.def.system.HttpSendStatisticsProtocol;
import com.ralnebex.inno.lovestar.client.api.http.model.inbound.single.HttpInboundGetPairingStatusPacketData;
import com.ralnebex.inno.lovestar.client.api.http.model.inbound.single.HttpInboundGetQuestionnairePacketData;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundSendStatisticsPacketData;
import com.ralnebex.inno.lovestar.client.common.protocol.http.EmptyHttpCallback;
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType;
import com.ralnebex.inno.lovestar.client.core.model.user.Gender;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.SingleFacade;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.calendar.CalendarUtils;
import com.ralnebex.lovestar.dialog.DatePickerAnniversary;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.login.single.model.SingleWrapperQuestionEntry;
import com.ralnebex.lovestar.login.single.widget.SelectGenderView;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.utils.AnimatorUtils;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;
import com.ralnebex.lovestar.utils.ResponseErrorCtrl;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SinglePairingActivity extends ShanLiaoActivityWithBack implements View.OnClickListener {
    /**
     * Request code for both the SingleTestActivity and the SingleMatchingActivity launches;
     * onActivityResult never compares against it and reacts to the result code alone.
     */
    private static final int REQUEST_GO_MATCHING = 0x124;
    /**
     * Questionnaire items wrapped from the last successful fetch; stays null until a non-empty
     * list arrives, and is passed as a Serializable extra to the test screen.
     */
    ArrayList<SingleWrapperQuestionEntry> questionEntries;

    /**
     * Gender the user wants to be matched with; stays UNKNOWN until a boy or girl image is tapped,
     * and isAllowExecuteNextStep refuses to continue while it is UNKNOWN.
     */
    private Gender wantMatchGender = Gender.UNKNOWN;

    private Space topSpace;
    private LinearLayout llHaveGenderRoot;
    private ImageView ivHaveGenderBoy;
    private ImageView ivHaveGenderBoyOverlay;
    private ImageView ivHaveGenderBoyCheck;
    private ImageView ivHaveGenderGirl;
    private ImageView ivHaveGenderGirlOverlay;
    private ImageView ivHaveGenderGirlCheck;
    private LinearLayout llNotSetGender;
    /**
     * Used only in the NOT_SET_GENDER panel, where the user picks their own gender.
     */
    private SelectGenderView selectGenderView;
    /**
     * User's own gender, taken from the questionnaire response or, in the NOT_SET_GENDER panel,
     * from selectGenderView once validation passes; sent as 0 in the test intent when null.
     */
    Gender myGender;
    /**
     * Set only by the date picker callback; it is needed because timestamp gets an
     * eighteen-years-ago default as soon as the dialog opens, so a nonzero timestamp does not mean
     * the user actually picked a date.
     */
    private boolean isAlreadySetBirthday;
    /**
     * Birthday from the questionnaire response, or copied from timestamp during validation; a null
     * or non-positive value here is what routes the screen to NOT_SET_GENDER.
     */
    Long myBirthday;
    /**
     * Birthday chosen in the dialog, in milliseconds, and 0 until the dialog first opens; this
     * value, not myBirthday, goes into the test intent and the resubmit request, where 0 is sent
     * as null.
     */
    private long timestamp;

    private TextView tvBirthdaySelector;
    private ImageView ivNotSetGenderBoy;
    private ImageView ivNotSetGenderBoyOverlay;
    private ImageView ivNotSetGenderBoyCheck;
    private ImageView ivNotSetGenderGirl;
    private ImageView ivNotSetGenderGirlOverlay;
    private ImageView ivNotSetGenderGirlCheck;
    private FrameLayout flTodayPairAlreadyDone;
    private TextView tvTodayPairAlreadyDone;
    Button btnBeginTest;
    private FrameLayout flReTestRoot;
    private TextView tvReTest;
    /**
     * Both state fields start at these defaults and are replaced only by a successful
     * questionnaire fetch; the update methods treat null as these same defaults.
     */
    BottomButtonStatus bottomButtonStatus = BottomButtonStatus.BEGIN_PAIR;
    ParingStatus paringStatus = ParingStatus.NONE;

    @Override
    protected String getTitleString() {
        return getString(R.string.single_free);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pairing);
        initView();
        // Views must be bound before this call; with paringStatus still NONE it hides both panels,
        // the notice, the retest area and the bottom button until the questionnaire arrives.
        updateUIVisibilityByParingStatus();
        initListener();
        sendSingleStatistics();
        // The fetch result drives the visible layout, so a fetch that fails or returns no
        // questions leaves everything hidden.
        getQuestionList();
    }

    /**
     * Caches every view used later; each id must exist in activity_single_pairing, or the first
     * call on the missing field throws a NullPointerException.
     */
    private void initView() {
        topSpace = findViewById(R.id.topSpace);

        llHaveGenderRoot = findViewById(R.id.llHaveGenderRoot);
        ivHaveGenderBoy = findViewById(R.id.ivHaveGenderBoy);
        ivHaveGenderBoyOverlay = findViewById(R.id.ivHaveGenderBoyOverlay);
        ivHaveGenderBoyCheck = findViewById(R.id.ivHaveGenderBoyCheck);
        ivHaveGenderGirl = findViewById(R.id.ivHaveGenderGirl);
        ivHaveGenderGirlOverlay = findViewById(R.id.ivHaveGenderGirlOverlay);
        ivHaveGenderGirlCheck = findViewById(R.id.ivHaveGenderGirlCheck);

        llNotSetGender = findViewById(R.id.llNotSetGender);
        selectGenderView = findViewById(R.id.selectMeGender);
        tvBirthdaySelector = findViewById(R.id.tvBirthdaySelector);
        ivNotSetGenderBoy = findViewById(R.id.ivNotSetGenderBoy);
        ivNotSetGenderBoyOverlay = findViewById(R.id.ivNotSetGenderBoyOverlay);
        ivNotSetGenderBoyCheck = findViewById(R.id.ivNotSetGenderBoyCheck);
        ivNotSetGenderGirl = findViewById(R.id.ivNotSetGenderGirl);
        ivNotSetGenderGirlOverlay = findViewById(R.id.ivNotSetGenderGirlOverlay);
        ivNotSetGenderGirlCheck = findViewById(R.id.ivNotSetGenderGirlCheck);

        flTodayPairAlreadyDone = findViewById(R.id.flTodayPairAlreadyDone);
        tvTodayPairAlreadyDone = findViewById(R.id.tvTodayPairAlreadyDone);
        btnBeginTest = findViewById(R.id.btnBeginTest);
        flReTestRoot = findViewById(R.id.flReTestRoot);
        tvReTest = findViewById(R.id.tvReTest);
    }

    /**
     * A single listener, this activity, serves all clickable views and onClick dispatches by id;
     * the overlay and check images get no listener.
     */
    private void initListener() {
        tvBirthdaySelector.setOnClickListener(this);
        ivHaveGenderBoy.setOnClickListener(this);
        ivHaveGenderGirl.setOnClickListener(this);
        ivNotSetGenderBoy.setOnClickListener(this);
        ivNotSetGenderGirl.setOnClickListener(this);
        btnBeginTest.setOnClickListener(this);
        tvReTest.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any child screen finishing with it triggers a
        // refresh of the pairing status, with the loading dialog shown first;
        // getCurrentPairingState either hides it or hands it on to getQuestionList.
        if(resultCode == 291) {
            LoadingProgressDialog.show(getContext(), false);
            getCurrentPairingState();
        }
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // Both panels share one wanted-gender state, so the boy or girl image of either panel
            // sets it, and the marks are redrawn for whichever panel paringStatus currently shows.
            case R.id.ivHaveGenderBoy:
            case R.id.ivNotSetGenderBoy:
                wantMatchGender = Gender.MALE;
                updateGenderSelectedStatus();
                break;
            case R.id.ivHaveGenderGirl:
            case R.id.ivNotSetGenderGirl:
                wantMatchGender = Gender.FEMALE;
                updateGenderSelectedStatus();
                break;
            case R.id.tvBirthdaySelector:
                initDateDialog();
                break;
            case R.id.btnBeginTest:
                // Validation runs first; under BEGIN_PAIR the user takes the test, otherwise the
                // earlier answers are resubmitted. Under CANNOT_PAIR the button is disabled and
                // not clickable, so a tap does not reach this branch.
                if (isAllowExecuteNextStep()) {
                    if(bottomButtonStatus == BottomButtonStatus.BEGIN_PAIR) {
                        gotoTestQuestionActivity();
                    } else {
                        submitQuestionRequestAgain();
                    }
                }
                break;
            case R.id.tvReTest:
                if (isAllowExecuteNextStep()) {
                    gotoTestQuestionActivity();
                }
                break;
        }
    }

    /**
     * Returns false after a toast for the first unmet requirement. In NOT_SET_GENDER the own
     * gender and a picked birthday are checked first and then copied into myGender and myBirthday
     * as a side effect; in every mode the wanted gender must not be UNKNOWN. Example:
     * NOT_SET_GENDER, own gender picked, no date picked gives the birthday toast and false, before
     * the wanted gender is looked at.
     */
    private boolean isAllowExecuteNextStep() {
        if (paringStatus == ParingStatus.NOT_SET_GENDER) {
            if (selectGenderView != null && selectGenderView.getSelectedResultGender() == Gender.UNKNOWN) {
                ToastUtil.show(getContext(), R.string.single_choose_sex);
                return false;
            }
            if (!isAlreadySetBirthday) {
                ToastUtil.show(getContext(), R.string.single_choose_birthday_toast);
                return false;
            }
            if (selectGenderView != null)
                myGender = selectGenderView.getSelectedResultGender();
            myBirthday = timestamp;
        }
        if (wantMatchGender == Gender.UNKNOWN) {
            ToastUtil.show(getContext(), getString(R.string.unknown_gender_when_begin_test_tips), Gravity.CENTER);
            return false;
        }
        return true;
    }

    /**
     * Opens the date picker at the current timestamp, defaulting it to an eighteen-years-ago time
     * on first open; the callback marks the birthday as set, stores the picked day as milliseconds
     * and shows it formatted in the selector.
     */
    private void initDateDialog() {
        if(timestamp <= 0) {
            timestamp = CalendarUtils.getTimeForEighteenAge();
        }
        DatePickerAnniversary dialog = new DatePickerAnniversary(this, R.style.dateChooseStyle,
                (view, year, month, dayOfMonth) -> {
                    isAlreadySetBirthday = true;

                    // Calendar.set(year, month, day) leaves the hour, minute and second of
                    // getInstance untouched, so the stored value is the picked date at the current
                    // time of day, not at midnight.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, month, dayOfMonth);
                    timestamp = calendar.getTimeInMillis();
                    tvBirthdaySelector.setText(CalendarUtils.getTimeForYearMonthDay(timestamp));
                },
                CalendarUtils.getTimeForYear(timestamp),
                CalendarUtils.getTimeForMonth(timestamp),
                CalendarUtils.getTimeForDay(timestamp),
                getString(R.string.single_choose_date), false);
        dialog.myShow();
    }

    /**
     * Passes the wanted and own genders as their getValue codes, each 0 when null, the dialog
     * timestamp as the birthday and the question list as a Serializable; the result returns
     * through onActivityResult.
     */
    private void gotoTestQuestionActivity() {
        Intent intent = new Intent(this.getContext(), SingleTestActivity.class);
        intent.putExtra("INTENT_SINGLE_SEX", wantMatchGender!=null ? wantMatchGender.getValue() : 0);
        intent.putExtra("INTENT_SINGLE_MY_SEX", myGender != null ? myGender.getValue():0);
        intent.putExtra("INTENT_SINGLE_MY_BIRTH", timestamp);

        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_SINGLE_QUESTION", questionEntries);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_GO_MATCHING);
    }

    /**
     * 获取当前的配对状态
     */
    private void getCurrentPairingState() {
        // Queues the status request, then posts the handling back to the UI thread. FINISHED,
        // PAIRING_IN_PROGRESS and the default case hide the loading dialog here, while NOT_STARTED
        // leaves it to getQuestionList, which hides it when its own response arrives.
        IOController.get().queueExecuteJavaBehindTask(new UiRunnable((Activity) getContext()) {
            @Override
            public void run() {
                SingleFacade.INSTANCE.sendGetPairingStatusRequest(data -> {
                    HttpInboundGetPairingStatusPacketData statusData = (HttpInboundGetPairingStatusPacketData) data;
                    UiHandlers.post(new UiRunnable((Activity) getContext()) {
                        @Override
                        public void run() {
                            switch (statusData.getStatus()) {
                                case FINISHED:
                                    LoadingProgressDialog.hide();
                                    ToastUtil.show(getContext(), R.string.single_you_readly_bind);
                                    break;
                                case PAIRING_IN_PROGRESS:
                                    LoadingProgressDialog.hide();
                                    // Started with plain startActivity, so this matching screen
                                    // does not report back through onActivityResult.
                                    Intent intent = new Intent(getContext(), SingleMatchingActivity.class);
                                    startActivity(intent);
                                    break;
                                case NOT_STARTED:
                                    getQuestionList();
                                    break;
                                default:
                                    // Hides the dialog shown before this call, then reports
                                    // the error.
                                    LoadingProgressDialog.hide();
                                    ResponseErrorCtrl.ResponseDefaultError(getContext(), statusData);
                                    break;
                            }


                        }
                    });
                });
            }
        });


    }
    /**
     * 重新提交问卷，成功后进入匹配界面
     */
    private void submitQuestionRequestAgain() {
        // The loading dialog is hidden by the posted callback before it branches on the result; 0
        // opens SingleMatchingActivity for a result, the listed non-zero codes map to specific
        // toasts, and any other code goes to ResponseErrorCtrl.
        LoadingProgressDialog.show(getContext());
        IOController.get().queueExecuteJavaBehindTask(() -> {
            SingleFacade.INSTANCE.sendSubmitQuestionnaireRequest(responseData -> UiHandlers.post(new UiRunnable((Activity) getContext()) {
                @Override
                public void run() {
                    LoadingProgressDialog.hide();
                    switch (responseData.getResult()) {
                        case 0:
                            Intent intent = new Intent(getContext(), SingleMatchingActivity.class);
                            startActivityForResult(intent, REQUEST_GO_MATCHING);
                            break;
                        case 40002:
                            ToastUtil.show(getContext(), R.string.single_you_readly_bind);
                            break;
                        case 5:
                            ToastUtil.show(getContext(), R.string.toast_login_param_error);
                            break;
                        case 130002:
                            ToastUtil.show(getContext(), R.string.single_no_answer);
                            break;
                        case 130001:
                            ToastUtil.show(getContext(), R.string.single_today_not_bind);
                            break;
                        default:
                            ResponseErrorCtrl.ResponseDefaultError(getContext(), responseData);
                            break;
                    }
                }
            }), null, null, wantMatchGender, myGender, timestamp > 0 ? Long.valueOf(timestamp) : null);
        });
    }


    /**
     * Shows the panel matching paringStatus and hides the other one; NONE hides everything,
     * including the bottom button. The two visible states also rebalance the vertical weights,
     * e.g. HAVE_GENDER gives the retest area 1.4 against 0.8 for the top space and the notice.
     */
    final void updateUIVisibilityByParingStatus() {
        if(paringStatus == null) {
            paringStatus = ParingStatus.NONE;
        }
        switch (paringStatus) {
            case NONE:
                ViewUtils.setViewHide(topSpace, llHaveGenderRoot, llNotSetGender, flTodayPairAlreadyDone, btnBeginTest, flReTestRoot);
                break;
            case NOT_SET_GENDER:
                ViewUtils.setViewHide(llHaveGenderRoot);
                ViewUtils.setViewShow(topSpace, llNotSetGender, flTodayPairAlreadyDone, btnBeginTest, flReTestRoot);
                setLayoutWeight(0.8f, 1.0f, 1.2f);
                break;
            case HAVE_GENDER:
                ViewUtils.setViewHide(llNotSetGender);
                ViewUtils.setViewShow(topSpace, llHaveGenderRoot, flTodayPairAlreadyDone, btnBeginTest, flReTestRoot);
                setLayoutWeight(0.8f, 0.8f, 1.4f);
                break;
            default:
                break;
        }
    }

    /**
     * Redraws the check and overlay marks only in the panel that paringStatus selects, so under
     * NONE nothing changes; MALE or FEMALE shows the marks on one image and hides them on the
     * other, and UNKNOWN hides all four.
     */
    private void updateGenderSelectedStatus() {
        if(wantMatchGender == null) {
            wantMatchGender = Gender.UNKNOWN;
        }
        switch (wantMatchGender) {
            case UNKNOWN:
                if (paringStatus == ParingStatus.HAVE_GENDER) {
                    ivHaveGenderBoyCheck.setVisibility(View.INVISIBLE);
                    ivHaveGenderGirlCheck.setVisibility(View.INVISIBLE);
                    ivHaveGenderBoyOverlay.setVisibility(View.INVISIBLE);
                    ivHaveGenderGirlOverlay.setVisibility(View.INVISIBLE);
                } else if (paringStatus == ParingStatus.NOT_SET_GENDER) {
                    ivNotSetGenderBoyCheck.setVisibility(View.INVISIBLE);
                    ivNotSetGenderGirlCheck.setVisibility(View.INVISIBLE);
                    ivNotSetGenderBoyOverlay.setVisibility(View.INVISIBLE);
                    ivNotSetGenderGirlOverlay.setVisibility(View.INVISIBLE);
                }
                break;
            case MALE:
                if (paringStatus == ParingStatus.HAVE_GENDER) {
                    ivHaveGenderBoyCheck.setVisibility(View.VISIBLE);
                    ivHaveGenderGirlCheck.setVisibility(View.INVISIBLE);
                    ivHaveGenderBoyOverlay.setVisibility(View.VISIBLE);
                    ivHaveGenderGirlOverlay.setVisibility(View.INVISIBLE);
                } else if (paringStatus == ParingStatus.NOT_SET_GENDER) {
                    ivNotSetGenderBoyCheck.setVisibility(View.VISIBLE);
                    ivNotSetGenderGirlCheck.setVisibility(View.INVISIBLE);
                    ivNotSetGenderBoyOverlay.setVisibility(View.VISIBLE);
                    ivNotSetGenderGirlOverlay.setVisibility(View.INVISIBLE);
                }
                break;
            case FEMALE:
                if (paringStatus == ParingStatus.HAVE_GENDER) {
                    ivHaveGenderBoyCheck.setVisibility(View.INVISIBLE);
                    ivHaveGenderGirlCheck.setVisibility(View.VISIBLE);
                    ivHaveGenderBoyOverlay.setVisibility(View.INVISIBLE);
                    ivHaveGenderGirlOverlay.setVisibility(View.VISIBLE);
                } else if (paringStatus == ParingStatus.NOT_SET_GENDER) {
                    ivNotSetGenderBoyCheck.setVisibility(View.INVISIBLE);
                    ivNotSetGenderGirlCheck.setVisibility(View.VISIBLE);
                    ivNotSetGenderBoyOverlay.setVisibility(View.INVISIBLE);
                    ivNotSetGenderGirlOverlay.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies the state derived from the questionnaire to the bottom button, the retest link and
     * the already-done notice. AGAIN_PAIR shows and enables the retest link beside a re-match
     * button; CANNOT_PAIR shows the notice, disables both the button and the link, and switches
     * the link's text color.
     */
    final void updateBottomButtonStatus() {
        if(bottomButtonStatus == null) {
            bottomButtonStatus = BottomButtonStatus.BEGIN_PAIR;
        }
        switch (bottomButtonStatus) {
            case BEGIN_PAIR:
                tvTodayPairAlreadyDone.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(tvTodayPairAlreadyDone, View.INVISIBLE);
                tvReTest.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(tvReTest, View.INVISIBLE);
                btnBeginTest.setClickable(true);
                btnBeginTest.setEnabled(true);
                btnBeginTest.setText(R.string.single_test);
                btnBeginTest.setBackgroundResource(R.drawable.selector_background_single_test);
                AnimatorUtils.getViewFadeInFadeOut(btnBeginTest);
                break;
            case AGAIN_PAIR:
                tvTodayPairAlreadyDone.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(tvTodayPairAlreadyDone, View.INVISIBLE);
                tvReTest.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvReTest, View.VISIBLE);
                tvReTest.setEnabled(true);
                tvReTest.setClickable(true);
                tvReTest.setTextColor(ContextCompat.getColor(getContext(), R.color.single_re_test));
                btnBeginTest.setClickable(true);
                btnBeginTest.setEnabled(true);
                btnBeginTest.setText(R.string.single_re_match);
                AnimatorUtils.getViewFadeInFadeOut(btnBeginTest, tvReTest);
                break;
            case CANNOT_PAIR:
                tvTodayPairAlreadyDone.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvTodayPairAlreadyDone, View.VISIBLE);
                tvReTest.setEnabled(false);
                tvReTest.setClickable(false);
                tvReTest.setTextColor(ContextCompat.getColor(getContext(), R.color.item_rank_num));
                btnBeginTest.setEnabled(false);
                btnBeginTest.setClickable(false);
                btnBeginTest.setText(R.string.single_re_match);
                btnBeginTest.setBackgroundResource(R.drawable.selector_background_single_retest);
                AnimatorUtils.getViewFadeInFadeOut(btnBeginTest, tvReTest, tvTodayPairAlreadyDone);
                break;
        }
    }

    /**
     * Casts each view's layout params to LinearLayout.LayoutParams, so all three views must sit
     * directly in a LinearLayout or this throws ClassCastException; setting the params back makes
     * the new weights apply on the next layout pass.
     */
    private void setLayoutWeight(float topSpaceWeight, float todayPairAlreayDoneWeight, float reTestRootWeight) {
        ViewGroup.LayoutParams topSpace = this.topSpace.getLayoutParams();
        ViewGroup.LayoutParams todayPairDone = flTodayPairAlreadyDone.getLayoutParams();
        ViewGroup.LayoutParams reTestRoot = flReTestRoot.getLayoutParams();

        LinearLayout.LayoutParams topSpaceParams = (LinearLayout.LayoutParams) topSpace;
        LinearLayout.LayoutParams todayPairDoneParams = (LinearLayout.LayoutParams) todayPairDone;
        LinearLayout.LayoutParams reTestRootParams = (LinearLayout.LayoutParams) reTestRoot;

        topSpaceParams.weight = topSpaceWeight;
        todayPairDoneParams.weight = todayPairAlreayDoneWeight;
        reTestRootParams.weight = reTestRootWeight;

        this.topSpace.setLayoutParams(topSpaceParams);
        this.flTodayPairAlreadyDone.setLayoutParams(todayPairDoneParams);
        this.flReTestRoot.setLayoutParams(reTestRootParams);
    }

    /**
     * Sends the pairing tag, the device version and the Android device type with an empty
     * callback, so nothing is done with the response.
     */
    private void sendSingleStatistics() {
        IOController.get().queueExecuteJavaBehindTask(new UiRunnable((Activity) getContext()) {
            @Override
            public void run() {
                HttpOutboundSendStatisticsPacketData outboundSendStatisticsPacketData =
                        new HttpOutboundSendStatisticsPacketData(HttpSendStatisticsProtocol.Outbound.Tag.PAIRING,
                                AvqUtils.context.getDeviceVersion(), DeviceType.ANDROID);
                MiscFacade.INSTANCE.sendStatisticsRequest(outboundSendStatisticsPacketData,
                        EmptyHttpCallback.INSTANCE);
            }
        });
    }

    // 获取问题列表
    final void getQuestionList() {
        // Fetches the questionnaire and, on result 0, fills questionEntries, records the user's
        // gender and birthday, and derives both state fields before refreshing the views.
        LoadingProgressDialog.show(getContext());
        IOController.get().queueExecuteJavaBehindTask(() -> SingleFacade.INSTANCE.sendGetQuestionnaireRequest(responseData -> {
            HttpInboundGetQuestionnairePacketData questionnaireData = (HttpInboundGetQuestionnairePacketData) responseData;
            UiHandlers.post(new UiRunnable((Activity) getContext()) {
                @Override
                public void run() {
                    LoadingProgressDialog.hide();
                    switch (questionnaireData.getResult()) {
                        case 0:
                            List<HttpInboundGetQuestionnairePacketData.Question> questions = questionnaireData.getQuestionList();
                            // An empty list returns before any state changes, leaving the previous
                            // layout (all hidden on first load) and questionEntries as they were.
                            if (questions.isEmpty()) {
                                return;
                            }
                            questionEntries = new ArrayList<>();
                            for (HttpInboundGetQuestionnairePacketData.Question question : questions) {
                                questionEntries.add(new SingleWrapperQuestionEntry(question));
                            }

                            myGender = questionnaireData.getGender();
                            myBirthday = questionnaireData.getBirthday();
                            // A missing gender, a missing birthday or a birthday of 0 or less each
                            // send the user to the panel where both are entered. Example: gender
                            // present, birthday 0 gives NOT_SET_GENDER.
                            if(myBirthday == null || myGender == null || myBirthday <= 0) {
                                paringStatus = ParingStatus.NOT_SET_GENDER;
                            } else {
                                paringStatus = ParingStatus.HAVE_GENDER;
                            }
                            // couldBindToday false gives CANNOT_PAIR whatever else is true;
                            // otherwise a previous submission turns the button into re-match
                            // (AGAIN_PAIR), and no submission keeps BEGIN_PAIR.
                            if (questionnaireData.couldBindToday()) {
                                if (questionnaireData.isSubmittedBefore()) {
                                    bottomButtonStatus = BottomButtonStatus.AGAIN_PAIR;
                                } else {
                                    bottomButtonStatus = BottomButtonStatus.BEGIN_PAIR;
                                }
                            } else {
                                bottomButtonStatus = BottomButtonStatus.CANNOT_PAIR;
                            }

                            updateUIVisibilityByParingStatus();
                            updateBottomButtonStatus();

                            // Sets the enabled state again after updateBottomButtonStatus, keeping
                            // the button disabled under CANNOT_PAIR.
                            btnBeginTest.setEnabled(!questionEntries.isEmpty() && bottomButtonStatus != BottomButtonStatus.CANNOT_PAIR);
                            // When a pairing is already running, the matching screen opens at
                            // once, on top of the layout that was just updated.
                            if(questionnaireData.isPairingInProgress()) {
                                Intent intent = new Intent(getContext(), SingleMatchingActivity.class);
                                startActivity(intent);
                            }

                            break;
                        case 40002:
                            ToastUtil.show(getContext(), R.string.single_you_readly_bind);
                            break;
                        case 5:
                            ToastUtil.show(getContext(), R.string.response_parameter_error);
                            break;
                        default:
                            ResponseErrorCtrl.ResponseDefaultError(getContext(), responseData);
                            break;
                    }
                }
            });
        }));
    }

    /**
     * Chosen by getQuestionList from whether the response carries both a gender and a positive
     * birthday; updateUIVisibilityByParingStatus, updateGenderSelectedStatus and
     * isAllowExecuteNextStep branch on it.
     */
    enum ParingStatus {
        /**
         * 未知状态：默认状态
         */
        NONE,
        /**
         * 用户缺少性别或出生日期，需要先进行选择
         */
        NOT_SET_GENDER,
        /**
         * 用户已有性别和出生日期
         */
        HAVE_GENDER
    }

    /**
     * Chosen by getQuestionList from couldBindToday and isSubmittedBefore; onClick uses it to
     * choose between taking the test and resubmitting the questionnaire.
     */
    enum BottomButtonStatus {
        /**
         * 开始配对：今天可以配对且之前没有提交过问卷
         */
        BEGIN_PAIR,
        /**
         * 重新配对：今天可以配对且之前提交过问卷
         */
        AGAIN_PAIR,
        /**
         * 今天不可配对
         */
        CANNOT_PAIR
    }

}
