/*
 * Runs a screen where a single user picks a sex with a sliding highlight, sets a birthday, and
 * then takes a questionnaire or submits it for matching. onCreate hides the controls, sends a
 * pairing statistics event and fetches the questionnaire. The reply decides the button state in
 * handlerReTestStatue and the starting sex in handlerSexStatus. Network calls are queued on
 * IOController and their replies are posted back to the UI with UiHandlers.post. The gender,
 * birthdayTimestamp and questionEntries fields hold the state that the click handlers later pass
 * to the test and matching screens.
 */
package com.ralnebex.lovestar.login.single;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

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
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.setting.myself.MeActivity;
import com.ralnebex.lovestar.utils.AnimatorUtils;
import com.ralnebex.lovestar.utils.DrawableUtils;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;
import com.ralnebex.lovestar.utils.ResponseErrorCtrl;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 单身脱库
 */
@Deprecated
public class SingleAndFreeActivity extends ShanLiaoActivityWithBack implements View.OnClickListener {
    /**
     * State codes for handlerReTestStatue: first test (0), matching again after an earlier
     * submission (1), and no matching allowed today (2).
     */
    private static final int MATCH_AGAIN = 1;
    private static final int NO_CAN_MATCH = 2;
    private static final int BEGIN_TESTING = 0;
    /**
     * Direction gates for the sex slider. startAnimator clears both while an animation plays, and
     * its end listener opens only the direction opposite to where the slider stopped.
     */
    private boolean isCanStartToRight = true;
    private boolean isCanStartToLeft = true;
    /**
     * Last slider animation. It is null until the first slide and is checked by isAnimatorRunning.
     */
    private ObjectAnimator animator;

    private LinearLayout llSingleGirl;
    private LinearLayout llSingleBoy;
    private TextView tvSingleBoy;
    private TextView tvSingleGirl;
    Button btBeginTest;
    private View viewAnimator;
    TextView tvDate;
    private RelativeLayout rlSex;

    /**
     * Highlight shapes for the chosen sex, created lazily on the first slide toward that side and
     * reused after that.
     */
    private GradientDrawable boyBackgroundShape;
    private GradientDrawable girlBackgroundShape;
    private RelativeLayout rlSettingLayout;
    private TextView tvDesc;
    private TextView tvReTest;
    /**
     * Birthday in epoch millis. getQuestionList sets it to the eighteen-years-old default only
     * while it is still zero or less, so a date picked earlier survives a reload.
     */
    long birthdayTimestamp;
    /**
     * Chosen sex. It stays null until the first slide starts, and it is UNKNOWN while neither side
     * is highlighted.
     */
    Gender gender;
    ArrayList<SingleWrapperQuestionEntry> questionEntries;//问卷调查选项
    boolean couldBindToday;
    /**
     * Slider end points in dp. The boy side is at toX and the girl side at fromX, and
     * startAnimator converts both with dip2px.
     */
    private int toX = 126;
    private int fromX = 0;
    /**
     * Request code used for both the test screen and the matching screen. onActivityResult checks
     * only the result code, not this value.
     */
    private final int REQUEST_GO_MATCHING = 292;
    /**
     * True while no sex is chosen. In this mode startToLeft highlights neither side and the slider
     * is hidden when its animation ends.
     */
    private boolean isCanAllChoose = false;
    /**
     * Lets the sex row fade in once, at the end of the first slider animation.
     */
    boolean isFirstStartSexStatus = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initRightTopBar must run before setListener, because setListener reads rlSettingLayout,
        // which is created there. The questionnaire reply is handled later and uses the views
        // found by initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_and_free);
        initViews();
        initRightTopBar();
        sendSingleStatistics();
        getQuestionList();
        setListener();
    }

    @Override
    protected void initNavigationBarBack() {
        super.initNavigationBarBack();
    }

    private void initRightTopBar() {
        // Inflates the settings button into the navigation bar's right area and keeps its
        // container for the click listener.
        RelativeLayout relativeLayout = getNavigationBar().getRightMenuBar();
        getLayoutInflater().inflate(R.layout.setting_right_bar, relativeLayout);
        rlSettingLayout = (RelativeLayout) relativeLayout.findViewById(R.id.rlSetting);
    }

    private void setListener() {
        rlSettingLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, MeActivity.class);
            // Extra read by MeActivity; its effect there depends on that screen.
            intent.putExtra("IS_NEED_HANDLE_KEY_BACK", false);
            startActivity(intent);
        });
    }

    private void sendSingleStatistics() {
        IOController.get().queueExecuteJavaBehindTask(new UiRunnable((Activity) getContext()) {
            @Override
            public void run() {
                // Fire-and-forget event tagged PAIRING, with the device version and the Android
                // type. EmptyHttpCallback drops the reply.
                HttpOutboundSendStatisticsPacketData data = new HttpOutboundSendStatisticsPacketData(HttpSendStatisticsProtocol.Outbound.Tag.PAIRING,
                        AvqUtils.context.getDeviceVersion(), DeviceType.ANDROID);
                MiscFacade.INSTANCE.sendStatisticsRequest(data, EmptyHttpCallback.INSTANCE);
            }
        });
    }

    /**
     * 获取问卷列表
     */
    final void getQuestionList() {
        // This check avoids a second dialog when the call comes from sendSingleMatchState, which
        // has already shown one.
        if (!LoadingProgressDialog.isShowing()) {
            LoadingProgressDialog.show(getContext());
        }
        IOController.get().queueExecuteJavaBehindTask(() -> {
            SingleFacade.INSTANCE.sendGetQuestionnaireRequest(data -> {
                HttpInboundGetQuestionnairePacketData questionnaireData = (HttpInboundGetQuestionnairePacketData) data;
                UiHandlers.post(new UiRunnable((Activity) getContext()) {
                    @Override
                    public void run() {
                        LoadingProgressDialog.hide();
                        switch (questionnaireData.getResult()) {
                            case 0:
                                List<HttpInboundGetQuestionnairePacketData.Question> questionList = questionnaireData.getQuestionList();
                                // An empty list returns with the controls still hidden, as
                                // initViews left them, so the user cannot start.
                                if (questionList.isEmpty()) {
                                    return;
                                }
                                questionEntries = new ArrayList<>();
                                // Puts a local first entry, built from string resources and given
                                // the id Integer.MAX_VALUE, before the server questions. The list
                                // therefore always holds at least one entry past this point.
                                questionEntries.add(new SingleWrapperQuestionEntry(new HttpInboundGetQuestionnairePacketData.Question(Integer.MAX_VALUE,
                                        getString(R.string.single_desc), getString(R.string.single_man), getString(R.string.single_girl_desc))));
                                for (HttpInboundGetQuestionnairePacketData.Question question : questionList) {
                                    questionEntries.add(new SingleWrapperQuestionEntry(question));
                                }
                                if (birthdayTimestamp <= 0) {
                                    birthdayTimestamp = CalendarUtils.getTimeForEighteenAge();
                                }
                                couldBindToday = questionnaireData.couldBindToday();
                                // Mapping: can bind today and submitted before gives MATCH_AGAIN;
                                // can bind today and not submitted gives BEGIN_TESTING; cannot
                                // bind today gives NO_CAN_MATCH whatever was submitted.
                                int reTestStatue;
                                if (couldBindToday) {
                                    if (questionnaireData.isSubmittedBefore())
                                        reTestStatue = MATCH_AGAIN;
                                    else
                                        reTestStatue = BEGIN_TESTING;
                                } else {
                                    reTestStatue = NO_CAN_MATCH;
                                }
                                handlerReTestStatue(reTestStatue);
                                // On the first load gender is still null, so this takes the
                                // UNKNOWN path and shows neither side as chosen.
                                handlerSexStatus(gender);
                                tvDate.setText(CalendarUtils.getTimeForYearMonthDay(birthdayTimestamp));
                                // 在获取问卷之后才能允许用户开始测试。
                                btBeginTest.setEnabled(couldBindToday && !questionEntries.isEmpty());
                                // If a pairing is already running, the matching screen opens on
                                // top without a request code.
                                if (questionnaireData.isPairingInProgress()) {
                                    Intent intent = new Intent(getContext(), SingleMatchingActivity.class);
                                    startActivity(intent);
                                }
                                break;
                            case 5:
                                ToastUtil.show(getContext(), R.string.response_parameter_error);
                                break;
                            // 40002 means the user is already bound, the same code that
                            // startMatchingActivity handles.
                            case 40002:
                                ToastUtil.show(getContext(), R.string.single_you_readly_bind);
                                break;
                            default:
                                // Any other result code goes to the shared error handler along
                                // with the raw reply.
                                ResponseErrorCtrl.ResponseDefaultError(getContext(), data);
                                break;
                        }
                    }
                });
            });
        });
    }

    /**
     * MALE slides to the boy side and FEMALE to the girl side. Anything else turns on
     * isCanAllChoose before sliding left, so nothing is highlighted and gender becomes UNKNOWN.
     * Each path opens its direction gate first, but a slide already running still makes the call
     * do nothing.
     */
    final void handlerSexStatus(Gender gender) {
        // 尚未选择性别时按未知处理
        switch (gender != null ? gender : Gender.UNKNOWN) {
            case MALE:
                isCanStartToRight = true;
                startToRight();
                break;
            case FEMALE:
                isCanStartToLeft = true;
                startToLeft();
                break;
            default:
                isCanStartToLeft = true;
                isCanAllChoose = true;
                startToLeft();
                break;
        }
    }

    final void handlerReTestStatue(int statue) {
        // Disables the button first, so the default case and any branch that does not re-enable it
        // leave it off.
        btBeginTest.setEnabled(false);
        switch (statue) {
            case BEGIN_TESTING:
                tvReTest.setVisibility(View.INVISIBLE);
                tvReTest.setEnabled(false);
                tvReTest.setClickable(false);
                tvDesc.setVisibility(View.INVISIBLE);
                btBeginTest.setClickable(true);
                btBeginTest.setEnabled(true);
                // The button text also acts as state: onClick compares it with single_test to
                // choose between the test screen and a direct submission.
                btBeginTest.setText(R.string.single_test);
                btBeginTest.setBackgroundResource(R.drawable.selector_background_single_test);
                AnimatorUtils.getViewFadeInFadeOut(btBeginTest);
                break;
            // With an earlier submission, the button resubmits through startMatchingActivity and
            // tvReTest offers the test again.
            case MATCH_AGAIN:
                tvDesc.setVisibility(View.INVISIBLE);
                tvReTest.setVisibility(View.VISIBLE);
                tvReTest.setEnabled(true);
                tvReTest.setClickable(true);
                btBeginTest.setClickable(true);
                btBeginTest.setEnabled(true);
                btBeginTest.setText(R.string.single_re_match);
                tvReTest.setTextColor(ContextCompat.getColor(getContext(), R.color.single_re_test));
                AnimatorUtils.getViewFadeInFadeOut(btBeginTest, tvReTest);
                break;
            // Shows the explanation and a greyed retest label, and disables both controls so no
            // test or matching can start today.
            case NO_CAN_MATCH:
                tvReTest.setEnabled(false);
                tvReTest.setClickable(false);
                tvReTest.setVisibility(View.VISIBLE);
                tvReTest.setTextColor(ContextCompat.getColor(getContext(), R.color.item_rank_num));
                btBeginTest.setClickable(false);
                btBeginTest.setEnabled(false);
                btBeginTest.setText(R.string.single_re_match);
                btBeginTest.setBackgroundResource(R.drawable.selector_background_single_retest);
                tvDesc.setVisibility(View.VISIBLE);
                AnimatorUtils.getViewFadeInFadeOut(btBeginTest, tvReTest, tvDesc);
                break;
            default:
                ViewUtils.setViewInvisible(btBeginTest, tvReTest, tvDesc);
                break;
        }
    }

    private void initViews() {
        llSingleGirl = (LinearLayout) findViewById(R.id.ll_single_girl);
        llSingleBoy = (LinearLayout) findViewById(R.id.ll_single_boy);
        tvSingleBoy = (TextView) findViewById(R.id.tv_single_boy);
        tvSingleGirl = (TextView) findViewById(R.id.tv_single_girl);
        btBeginTest = (Button) findViewById(R.id.bt_begin_test);
        viewAnimator = findViewById(R.id.view_selector_bg);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        rlSex = (RelativeLayout) findViewById(R.id.rl_sex);
        tvReTest = (TextView) findViewById(R.id.tv_re_test);
        // Hides the sex row, the button and the texts until the questionnaire reply arrives. The
        // sex row fades in after the first slider animation ends.
        ViewUtils.setViewInvisible(rlSex, btBeginTest, tvDesc, tvReTest);
        ViewUtils.setTextColorRes(R.color.white, tvSingleGirl, tvReTest);
        setListeners(llSingleBoy, llSingleGirl, btBeginTest, tvDate, tvReTest);
    }

    private void initDateDialog() {
        new DatePickerAnniversary(this,
                R.style.dateChooseStyle,
                (datePicker, year, month, dayOfMonth) -> {
                    // Calendar.getInstance starts at the current moment, and set(year, month, day)
                    // changes only the date, so the stored timestamp keeps today's time of day.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, month, dayOfMonth);
                    birthdayTimestamp = calendar.getTimeInMillis();
                    tvDate.setText(CalendarUtils.getTimeForYearMonthDay(birthdayTimestamp));
                },
                CalendarUtils.getTimeForYear(birthdayTimestamp),
                CalendarUtils.getTimeForMonth(birthdayTimestamp),
                CalendarUtils.getTimeForDay(birthdayTimestamp),
                getString(R.string.single_choose_date),
                false).myShow();
    }

    private void setListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.single_free);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 291 triggers a pairing status check. The loading dialog shown here
        // stays up through the reload in getQuestionList.
        switch (resultCode) {
            case 291:
                LoadingProgressDialog.show(getContext(), false);
                sendSingleMatchState();
                break;
            default:
                break;
        }
    }

    private void sendSingleMatchState() {
        IOController.get().queueExecuteJavaBehindTask(new UiRunnable((Activity) getContext()) {
            @Override
            public void run() {
                // The status reply is posted to the UI thread before the views and the dialog are
                // touched.
                SingleFacade.INSTANCE.sendGetPairingStatusRequest(inboundPacketData -> {
                    HttpInboundGetPairingStatusPacketData statusPacketData = (HttpInboundGetPairingStatusPacketData) inboundPacketData;
                    UiHandlers.post(new UiRunnable((Activity) getContext()) {
                        @Override
                        public void run() {
                            // FINISHED hides the dialog and shows a toast. PAIRING_IN_PROGRESS hides
                            // it and opens the matching screen. Any other status hides the dialog
                            // and reports the error.
                            switch (statusPacketData.getStatus()) {
                                case FINISHED:
                                    LoadingProgressDialog.hide();
                                    ToastUtil.show(getContext(), R.string.single_you_readly_bind);
                                    break;
                                case PAIRING_IN_PROGRESS:
                                    LoadingProgressDialog.hide();
                                    Intent intent = new Intent(getContext(), SingleMatchingActivity.class);
                                    startActivity(intent);
                                    break;
                                // When no pairing has started, the questionnaire is reloaded to
                                // refresh the button state. The dialog stays shown until that
                                // reply hides it.
                                case NOT_STARTED:
                                    getQuestionList();
                                    break;
                                default:
                                    LoadingProgressDialog.hide();
                                    ResponseErrorCtrl.ResponseDefaultError(getContext(), statusPacketData);
                                    break;
                            }
                        }
                    });
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_single_girl:
                // Leaving the neutral mode: clearing the flag and opening the left gate lets
                // startToLeft highlight the girl side and set FEMALE, instead of repeating the
                // neutral slide.
                if (isCanAllChoose) {
                    isCanAllChoose = false;
                    isCanStartToLeft = true;
                }
                startToLeft();
                break;
            case R.id.ll_single_boy:
                // In neutral mode the slider last moved left, so the right gate is already open.
                // This only clears the neutral flag.
                if (isCanAllChoose) {
                    isCanAllChoose = false;
                    isCanStartToRight = true;
                }
                startToRight();
                break;
            case R.id.tv_date:
                initDateDialog();
                break;
            case R.id.bt_begin_test:
                // Both paths need a chosen sex. UNKNOWN shows a prompt and starts nothing.
                if (gender == Gender.UNKNOWN) {
                    ToastUtil.show(getContext(), R.string.single_choose_sex);
                    return;
                }
                // The label set by handlerReTestStatue decides the path: single_test opens the
                // questionnaire, and the rematch label submits straight away.
                if (btBeginTest.getText().equals(getString(R.string.single_test))) {
                    startTestQuestionActivity();
                } else {
                    startMatchingActivity();
                }
                break;
            case R.id.tv_re_test:
                if (gender == Gender.UNKNOWN) {
                    ToastUtil.show(getContext(), R.string.single_choose_sex);
                    return;
                }
                startTestQuestionActivity();
                break;
        }
    }

    /**
     * 提交问卷请求, 提交成功后会直接跳转到匹配页面
     */
    private void startMatchingActivity() {
        // Submits with only the gender; the other four arguments are null. On result 0 the
        // matching screen opens under REQUEST_GO_MATCHING.
        LoadingProgressDialog.show(getContext());
        IOController.get().queueExecuteJavaBehindTask(() -> {
            SingleFacade.INSTANCE.sendSubmitQuestionnaireRequest(data -> UiHandlers.post(new UiRunnable((Activity) getContext()) {
                        @Override
                        public void run() {
                            LoadingProgressDialog.hide();
                            switch (data.getResult()) {
                                case 0:
                                    Intent intent = new Intent(getContext(), SingleMatchingActivity.class);
                                    startActivityForResult(intent, REQUEST_GO_MATCHING);
                                    break;
                                case 5:
                                    ToastUtil.show(getContext(), R.string.toast_login_param_error);
                                    break;
                                // 130001 means binding is not allowed today, and 130002 means no
                                // answers were given.
                                case 130001:
                                    ToastUtil.show(getContext(), R.string.single_today_not_bind);
                                    break;
                                case 40002:
                                    ToastUtil.show(getContext(), R.string.single_you_readly_bind);
                                    break;
                                case 130002:
                                    ToastUtil.show(getContext(), R.string.single_no_answer);
                                    break;
                                default:
                                    ResponseErrorCtrl.ResponseDefaultError(getContext(), data);
                                    break;
                            }
                        }
                    }), null, null,
                    gender, null, null);
        });
    }

    /**
     * Passes the sex value, the birthday millis and the serializable question list, including the
     * local first entry, to the test screen.
     */
    public void startTestQuestionActivity() {
        Intent intent = new Intent(getContext(), SingleTestActivity.class);
        intent.putExtra("INTENT_SINGLE_SEX", gender.getValue());
        intent.putExtra("INTENT_SINGLE_BRTH", birthdayTimestamp);
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_SINGLE_QUESTION", questionEntries);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_GO_MATCHING);
    }

    private void startToRight() {
        // A tap during a slide, or a tap toward the side the slider already reached, returns
        // before anything changes, so gender keeps its old value.
        if (isAnimatorRunning()) {
            return;
        }
        if (!isCanStartToRight) {
            return;
        }
        ViewUtils.setTextColorRes(R.color.white, tvSingleBoy);
        if (boyBackgroundShape == null) {
            boyBackgroundShape = DrawableUtils.generateBackgroundShape(getContext(),
                    R.color.transparent,
                    110,
                    36,
                    0);
        }
        // Layers the highlight shape over the boy row's current background. The girl row goes back
        // to the plain selector and its text colour is dimmed.
        ViewCompat.setBackground(llSingleBoy, DrawableUtils.addBgDrawable(getContext(),
                boyBackgroundShape,
                R.color.transparent,
                boyBackgroundShape,
                llSingleBoy.getBackground()));
        ViewCompat.setBackground(llSingleGirl, ContextCompat.getDrawable(getContext(), R.drawable.bg_single_sex_selector));
        ViewUtils.setTextColorRes(R.color.font_color_content, tvSingleGirl);
        // Example: fromX 0 to toX 126 dp slides the highlight to the boy side. At the end the left
        // gate opens and the right gate closes, so a second tap on the boy row does nothing.
        startAnimator(fromX, toX);
        gender = Gender.MALE;
    }

    private void startToLeft() {
        if (isAnimatorRunning()) {
            return;
        }
        if (!isCanStartToLeft) {
            return;
        }
        if (girlBackgroundShape == null) {
            girlBackgroundShape = DrawableUtils.generateBackgroundShape(getContext(),
                    R.color.transparent,
                    110,
                    36,
                    0);
        }
        // In neutral mode both rows get the plain selector and both texts are dimmed, so the slide
        // goes to the left with neither side looking chosen.
        if (isCanAllChoose) {
            ViewUtils.setTextColorRes(R.color.font_color_content, tvSingleGirl);
            ViewCompat.setBackground(llSingleBoy, ContextCompat.getDrawable(getContext(), R.drawable.bg_single_sex_selector));
            ViewCompat.setBackground(llSingleGirl, ContextCompat.getDrawable(getContext(), R.drawable.bg_single_sex_selector));
        } else {
            ViewUtils.setTextColorRes(R.color.white, tvSingleGirl);
            ViewCompat.setBackground(llSingleGirl, DrawableUtils.addBgDrawable(getContext(),
                    girlBackgroundShape,
                    R.color.transparent,
                    girlBackgroundShape,
                    llSingleGirl.getBackground()));
            ViewCompat.setBackground(llSingleBoy, ContextCompat.getDrawable(getContext(), R.drawable.bg_single_sex_selector));
        }
        ViewUtils.setTextColorRes(R.color.font_color_content, tvSingleBoy);
        // Runs the same path in reverse, from 126 dp back to 0. At the end only the right gate is
        // open.
        startAnimator(toX, fromX);
        if (isCanAllChoose) {
            gender = Gender.UNKNOWN;
        } else {
            gender = Gender.FEMALE;
        }
    }

    private boolean isAnimatorRunning() {
        // Returns false before the first animation, while animator is still null.
        return animator != null && animator.isRunning();
    }

    private void startAnimator(final int from, final int to) {
        // Both values are given, so each slide jumps to the start position and then moves to the
        // end position, converted from dp to pixels.
        animator = ObjectAnimator.ofFloat(viewAnimator, "translationX",
                ViewUtils.dip2px(from), ViewUtils.dip2px(to));
        animator.setDuration(300);
        animator.start();
        // Closes both gates right after the start, so taps in the 300 ms window are ignored until
        // the end listener reopens one gate.
        isCanStartToLeft = isCanStartToRight = false;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isFirstStartSexStatus) {
                    AnimatorUtils.getViewFadeInFadeOut(rlSex);
                    isFirstStartSexStatus = false;
                }
                // Compares the captured target with the field toX to tell which side the slider
                // stopped on, then opens only the way back.
                if (to == toX) {
                    isCanStartToLeft = true;
                    isCanStartToRight = false;
                } else {
                    isCanStartToRight = true;
                    isCanStartToLeft = false;
                }
                // In neutral mode the highlight view is hidden once the slide ends, and any later
                // slide shows it again.
                if (isCanAllChoose) {
                    viewAnimator.setVisibility(View.INVISIBLE);
                } else {
                    viewAnimator.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Delegates unchanged to the base class.
        super.onBackPressed();
    }
}
