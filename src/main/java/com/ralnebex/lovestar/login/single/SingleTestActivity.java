/*
 * Walks the user through the two-choice questions passed in the launching intent, records each A/B
 * answer, then submits the answers with both genders, the birthday and an optional location.
 * onCreate reads the extras and shows the question at `position`. Card taps store the answer both
 * on the entry and in `answerMap`, advance `position`, and refresh after a 60 ms animator; the
 * last answer reveals the start button instead. The start button either submits on the
 * IOController queue or opens the location screen. A 291 result from either child screen finishes
 * this one with 291. `position`, `answerMap`, `isInAnimator` and `lastClick` are shared by the
 * click, animator and refresh paths.
 */
package com.ralnebex.lovestar.login.single;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.common.collect.ImmutableList;
import com.lanvevo.android.cache.LocationUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.single.HttpOutboundSubmitQuestionnairePacketData;
import com.ralnebex.inno.lovestar.client.core.model.misc.Coordinate;
import com.ralnebex.inno.lovestar.client.core.model.misc.CoordinateImpl;
import com.ralnebex.inno.lovestar.client.core.model.user.Gender;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.SingleFacade;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.login.single.model.SingleWrapperQuestionEntry;
import com.ralnebex.lovestar.login.single.widget.RoundRectUnderLineTextView;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.utils.AnimatorUtils;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;
import com.ralnebex.lovestar.utils.PermissionRegister;
import com.ralnebex.lovestar.utils.ResponseErrorCtrl;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.alertdialog.ShanLiaoAlertDialogOKCancelWithTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 单身测试页面
 */
public class SingleTestActivity extends ShanLiaoActivityWithBack implements View.OnClickListener {

    /**
     * Used for both the matching screen and the location screen, so onActivityResult handles a 291
     * from either one the same way.
     */
    private static final int REQUEST_MATCHING_CODE = 0x199;

    private TextView tvTestQuestionIndicator;
    private RoundRectUnderLineTextView tvQuestionDes;
    private CardView cardTop, cardBottom;
    private TextView tvTop, tvBottom;
    private TextView tvBeforeQuestion;
    private Button tvStartParing;

    /**
     * Time of the last accepted click; onClick drops any click within 500 ms of it.
     */
    private long lastClick;
    /**
     * Ranges from 0 to questionEntries.size(). When it equals size, every question is answered and
     * the last question (size - 1) is still on screen.
     */
    private int position = 0; // 当前题目的索引
    /**
     * The animator's end callback refreshes only while this is true and then clears it. onClick
     * sets it back to true on every click, including ones the debounce drops.
     */
    private boolean isInAnimator = true;

    /**
     * 多选题为 【A:B】
     */
    private final Map<Integer, String> answerMap = new HashMap<>();


    /**
     * Both start at 0, and getCoordinate treats a 0 in either one as no location.
     */
    private double latitude;
    private double longitude;
    private ArrayList<SingleWrapperQuestionEntry> questionEntries;
    private Gender wantMatchGender;
    private Gender myGender;
    private long myBirthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so these fields are already set when the base
        // class's onCreate runs.
        getValueFromIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_test);

        initViews();
        initListeners();
        initData();
    }

    private void getValueFromIntent() {
        final Intent intent = getIntent();
        if (intent != null) {
            // This same list object is later changed through setAnswer, sent in the submit
            // request, and forwarded in gotoActivity's bundle.
            questionEntries = (ArrayList<SingleWrapperQuestionEntry>) intent.getSerializableExtra("INTENT_SINGLE_QUESTION");
            // A missing extra falls back to 0 before it goes through Gender.Companion.from.
            wantMatchGender = Gender.Companion.from(intent.getIntExtra("INTENT_SINGLE_SEX", 0));
            myGender = Gender.Companion.from(intent.getIntExtra("INTENT_SINGLE_MY_SEX", 0));
            myBirthday = intent.getLongExtra("INTENT_SINGLE_MY_BIRTH", 0);
        }
    }

    private void initViews() {
        tvTestQuestionIndicator = (TextView) findViewById(R.id.tvTestQuestionIndicator);
        tvQuestionDes = (RoundRectUnderLineTextView) findViewById(R.id.tvQuestionDes);
        cardTop = (CardView) findViewById(R.id.cardTop);
        cardBottom = (CardView) findViewById(R.id.cardBottom);
        tvTop = (TextView) findViewById(R.id.tvTop);
        tvBottom = (TextView) findViewById(R.id.tvBottom);
        tvBeforeQuestion = (TextView) findViewById(R.id.tvBeforeQuestion);
        tvStartParing = (Button) findViewById(R.id.tvStartParing);

        // The tags "A" and "B" are compared with the answerMap values to decide which card shows
        // as selected.
        cardTop.setTag("A");
        cardBottom.setTag("B");
    }

    private void initListeners() {
        cardTop.setOnClickListener(this);
        cardBottom.setOnClickListener(this);
        tvBeforeQuestion.setOnClickListener(this);
        tvStartParing.setOnClickListener(this);
    }

    private void initData() {
        // With no questions, nothing is drawn and position stays 0.
        if (questionEntries.isEmpty())
            return;

        refreshQuestionByPosition();
    }

    private String getQuestionIndicatorDes(int index, int size) {
        return ViewUtils.strings(R.string.test_question_indicator, index, size);
    }

    private String getQuestionTitleDes(int index, String question) {
        return ViewUtils.strings(R.string.test_question_des, index, question);
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.single_test_self);
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    @Override
    public void onClick(View v) {
        isInAnimator = true;

        //防止暴力连点
        if (System.currentTimeMillis() - lastClick <= 500L)
            return;

        lastClick = System.currentTimeMillis();

        switch (v.getId()) {
            case R.id.tvBeforeQuestion: //上一题
                // On the first question the back button is only hidden; position does not change.
                if (position == 0) {
                    tvBeforeQuestion.setVisibility(View.INVISIBLE);
                } else {
                    // Past the end, the shown question is size - 1, so going back one means size -
                    // 2. For example, with 5 questions, position 5 shows index 4, and back moves
                    // to 3.
                    if (position == questionEntries.size())
                        position = position - 2;
                    else
                        position = position - 1;

                    refreshQuestionByPosition();
                }
                break;
            case R.id.tvStartParing: //开始匹配
                gotoActivity();
                break;

            case R.id.cardTop:
            case R.id.cardBottom:
                selectAnswer((CardView) v);
                break;

            default:
        }
    }

    /**
     * 选择了答案, 需要记录当前选择的答案是哪一个并且自动跳转到下一题
     */
    private void selectAnswer(CardView card) {

        // Past the end, a tap can only change the answer to the last question, which is still
        // shown. It changes it only if an answer is already saved and differs, and position does
        // not move.
        if (position >= questionEntries.size()) {
            final int lastIndex = position - 1;
            if (answerMap.containsKey(lastIndex)) {
                String preAnswer = answerMap.get(lastIndex);
                if (!Strings.equals(card.getTag().toString(), preAnswer)) {
                    questionEntries.get(lastIndex).setAnswer(card.getId() == R.id.cardTop ? 'A' : 'B');
                    saveAnswerInMap(lastIndex, card.getId() == R.id.cardTop ? "A" : "B");
                    cardTop.setSelected(answerMap.containsKey(lastIndex) && Strings.equals(cardTop.getTag().toString(), answerMap.get(lastIndex)));
                    cardBottom.setSelected(answerMap.containsKey(lastIndex) && Strings.equals(cardBottom.getTag().toString(), answerMap.get(lastIndex)));
                }
            }

        } else {
            final SingleWrapperQuestionEntry entry = questionEntries.get(position);
            entry.setAnswer(card.getId() == R.id.cardTop ? 'A' : 'B');
            // Once position reaches size, refreshQuestionByPosition must not run because it would
            // index past the list. The start button appears and the tapped card is highlighted
            // instead.
            position++;
            if (position == questionEntries.size()) {
                tvStartParing.setVisibility(View.VISIBLE);
                // indexOf returns the first equal entry. When the entries are distinct, that is
                // the index the answer was just given for.
                final int index = questionEntries.indexOf(entry);
                saveAnswerInMap(index, card.getId() == R.id.cardTop ? "A" : "B");
                cardTop.setSelected(answerMap.containsKey(index) && Strings.equals(cardTop.getTag().toString(), answerMap.get(index)));
                cardBottom.setSelected(answerMap.containsKey(index) && Strings.equals(cardBottom.getTag().toString(), answerMap.get(index)));
            } else {
                // The next question is drawn when the 60 ms animator ends. The answer is saved
                // straight away, so the refresh reads an up-to-date map.
                startBackgroundColorAnimator();
                saveAnswerInMap(questionEntries.indexOf(entry), card.getId() == R.id.cardTop ? "A" : "B");
                tvStartParing.setVisibility(View.INVISIBLE);
                tvBeforeQuestion.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 保存答案在一个map中, 如果有保存过则覆盖之前的值
     */
    private void saveAnswerInMap(int index, String value) {
        answerMap.put(index, value);
    }

    /**
     * 去测试
     */
    private void gotoActivity() {
        final Intent intent = new Intent();
        // The received extras are copied so the location screen gets the same inputs; a null
        // gender becomes 0. This intent is used only in the no-permission branch.
        intent.putExtra("INTENT_SINGLE_SEX", wantMatchGender != null ? wantMatchGender.getValue() : 0);
        intent.putExtra("INTENT_SINGLE_MY_SEX", myGender != null ? myGender.getValue() : 0);
        intent.putExtra("INTENT_SINGLE_MY_BIRTH", myBirthday);
        final Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_SINGLE_QUESTION", questionEntries);
        intent.putExtras(bundle);

        // With location permission the answers go with the device's last known location; without
        // it, the location screen opens after 200 ms with the same request code as matching.
        if (PermissionRegister.get().isHasLocationPermission(this)) {
            Location last = LocationUtils.get().getLastKnownLocation();
            // With no last known location, the coordinates keep their earlier values (0 at first),
            // so getCoordinate may return null.
            if (last != null) {
                latitude = last.getLatitude();
                longitude = last.getLongitude();
            }
            startMatching();
        } else {
            intent.setClass(getContext(), SingleRequestLocationActivity.class);
            UiHandlers.postDelayed(() -> startActivityForResult(intent, REQUEST_MATCHING_CODE), 200);
        }
    }

    /**
     * 短暂延时后刷新到下一题
     */
    private void startBackgroundColorAnimator() {
        // Serves only as a short delay; the animated values are never read, and the work happens
        // in the end callback.
        ValueAnimator anim = ValueAnimator.ofInt(0, 60);
        anim.setDuration(60);
        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isInAnimator) {
                    refreshQuestionByPosition();
                    isInAnimator = false;
                }
            }
        });
        anim.start();
    }

    private void refreshQuestionByPosition() {
        // Requires position < questionEntries.size(). Both the indicator and the title show a
        // 1-based number, position + 1.
        final SingleWrapperQuestionEntry data = questionEntries.get(position);
        tvTestQuestionIndicator.setText(getQuestionIndicatorDes(position + 1, questionEntries.size()));
        tvQuestionDes.setText(getQuestionTitleDes(position + 1, data.getText()));
        tvTop.setText("A " + data.getChoiceA());
        startAnswerIntoAnimator(tvTop);
        tvBottom.setText("B " + data.getChoiceB());
        startAnswerIntoAnimator(tvBottom);

        // Restores the highlight from answerMap, so a revisited question shows its earlier choice.
        // An unanswered question shows neither card selected.
        cardTop.setSelected(answerMap.containsKey(position) && Strings.equals(cardTop.getTag().toString(), answerMap.get(position)));
        cardBottom.setSelected(answerMap.containsKey(position) && Strings.equals(cardBottom.getTag().toString(), answerMap.get(position)));
        if (position == 0)
            tvBeforeQuestion.setVisibility(View.INVISIBLE);
    }

    private void startAnswerIntoAnimator(TextView view) {
        AnimatorUtils.getViewFadeInFadeOut(view);
    }

    @Override
    public void onBackPressed() {
        // On the first question, back leaves at once. Otherwise a confirm dialog appears, and its
        // positive button calls the superclass onBackPressed so this check is skipped.
        if (position == 0) {
            super.onBackPressed();
            return;
        }

        final ShanLiaoAlertDialogOKCancelWithTitle dialog = new ShanLiaoAlertDialogOKCancelWithTitle(getContext());
        dialog.setTitle(getString(R.string.single_dialog_title));
        dialog.setMessageRes(R.string.single_dialog_exit_msg);

        dialog.getPositiveButton().setText(R.string.single_dialog_quit);
        dialog.getNegativeButton().setText(R.string.single_dialog_cancel);
        dialog.getNegativeButton().setTextColor(Color.parseColor("#666666"));
        dialog.setOnClickPositiveButtonListener(v -> SingleTestActivity.super.onBackPressed());
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 提交当前的测试
     */
    private void startMatching() {
        // Checked first so repeated submits do not stack loading dialogs.
        if (!LoadingProgressDialog.isShowing()) {
            LoadingProgressDialog.show(getContext(), false);
        }

        // The answers, coordinate and birthday are read inside the queued task, so they reflect
        // the state when the task runs, not when the button was pressed. The response is posted
        // back through a UiRunnable tied to this activity.
        IOController.get().queueExecuteJavaBehindTask(() -> SingleFacade.INSTANCE.sendSubmitQuestionnaireRequest(inboundPacketData -> {
            UiHandlers.post(new UiRunnable((Activity) getContext()) {
                @Override
                public void run() {
                    LoadingProgressDialog.hide();
                    int result = inboundPacketData.getResult();
                    // Result 0 opens the matching screen for a result. The listed codes show
                    // specific toasts, and any other code goes to the default error handler.
                    switch (result) {
                        case 0:
                            final Intent intent = new Intent(SingleTestActivity.this.getContext(), SingleMatchingActivity.class);
                            startActivityForResult(intent, REQUEST_MATCHING_CODE);
                            break;
                        case 5:
                            ToastUtil.show(SingleTestActivity.this.getContext(), R.string.toast_login_param_error);
                            break;
                        case 130001:
                            ToastUtil.show(SingleTestActivity.this.getContext(), R.string.single_today_not_bind);
                            break;
                        case 130002:
                            ToastUtil.show(SingleTestActivity.this.getContext(), R.string.single_no_answer);
                            break;
                        case 40002:
                            ToastUtil.show(SingleTestActivity.this.getContext(), R.string.single_you_readly_bind);
                            break;
                        default:
                            ResponseErrorCtrl.ResponseDefaultError(SingleTestActivity.this.getContext(), inboundPacketData);
                            break;
                    }
                }
            });
        }, getAnswerList(), getCoordinate(), wantMatchGender, myGender, myBirthday > 0 ? myBirthday : null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a child screen returns 291, that result is passed on to this activity's caller and
        // this screen closes.
        if (requestCode == REQUEST_MATCHING_CODE && resultCode == 291) {
            setResult(291);
            finish();
        }
    }

    private Coordinate getCoordinate() {
        // A coordinate that is exactly 0 on either axis counts as unknown, so a real position on
        // the equator or prime meridian is also dropped.
        if (latitude == 0 || longitude == 0)
            return null;
        return new CoordinateImpl(latitude, longitude);
    }

    private List<HttpOutboundSubmitQuestionnairePacketData.Answer> getAnswerList() {
        final ImmutableList.Builder<HttpOutboundSubmitQuestionnairePacketData.Answer> builder = new ImmutableList.Builder<>();
        // Builds one Answer per entry in list order from each entry's id and stored answer,
        // including entries never answered.
        for (SingleWrapperQuestionEntry entry : questionEntries) {
            builder.add(new HttpOutboundSubmitQuestionnairePacketData.Answer(entry.getId(), entry.getAnswer()));
        }

        return builder.build();
    }
}
