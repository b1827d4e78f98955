/*
 * Ends a questionnaire flow by getting the device location, submitting it with the answers, and
 * routing the server's reply. onCreate reads the intent extras, hides the next button and asks for
 * location permission after one second. The permission result fills the coordinates only when
 * permission is granted and a last location exists, then calls startMatching in every case.
 * startMatching shows a loading dialog and runs the request on the IOController queue. Its
 * callback, on the UI thread, either opens SingleMatchingActivity or shows the next button again
 * for a retry.
 */
package com.ralnebex.lovestar.login.single;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.collect.ImmutableList;
import com.lanvevo.android.cache.LocationUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.single.HttpOutboundSubmitQuestionnairePacketData;
import com.ralnebex.inno.lovestar.client.core.model.misc.Coordinate;
import com.ralnebex.inno.lovestar.client.core.model.misc.CoordinateImpl;
import com.ralnebex.inno.lovestar.client.core.model.user.Gender;
import com.ralnebex.inno.lovestar.client.javabehind.facade.SingleFacade;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.login.single.model.SingleWrapperQuestionEntry;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;
import com.ralnebex.lovestar.utils.PermissionRegister;
import com.ralnebex.lovestar.utils.ResponseErrorCtrl;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class SingleRequestLocationActivity extends ShanLiaoActivityWithBack
        implements View.OnClickListener {
    /**
     * Request code for SingleMatchingActivity, checked again in onActivityResult.
     */
    private static final int REQUEST_LOCATION_MATCHING = 1110;
    /**
     * Both coordinates stay 0 until a granted permission reads a last known location, and
     * getCoordinate treats 0 as no location.
     */
    private double longitude;
    private double latitude;

    private Gender wantMatchGender;
    private Gender myGender;
    private long myBirthday;
    private TextView tvNextPage;

    /**
     * Filled from the intent, and getAnswerList turns each entry into one submitted answer.
     */
    private ArrayList<SingleWrapperQuestionEntry> questionEntries;
    //请求位置
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fields are filled before the base class's onCreate runs.
        getValueFromIntent();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_request_location);
        findViewById(R.id.tv_location).setOnClickListener(this);
        findViewById(R.id.tv_location_desc).setOnClickListener(this);

        tvNextPage = (TextView) findViewById(R.id.tv_next_page);
        // The button starts invisible and disabled, and only a failed submission shows it so the
        // user can submit again.
        setNexPageStatue(false);
        tvNextPage.setOnClickListener(v -> {
            startMatching();
        });

        //延迟一秒请求位置信息
        UiHandlers.postDelayed(() -> {  PermissionRegister.get().requestLocationPermission((Activity) getContext()); }, 1000L);

    }

    @Override
    public boolean supportSlideBack() {
        // Slide-back is turned off, and onBackPressed does nothing, so the only way out of this
        // screen is finish() after matching.
        return false;
    }

    /**
     * 获取意图传递过来的值
     */
    private void getValueFromIntent() {
        // Both genders default to code 1 when the extra is missing, and a missing birthday gives
        // 0, which startMatching sends as null.
        wantMatchGender = Gender.Companion.from(getIntent().getIntExtra("INTENT_SINGLE_SEX", 1));
        myGender = Gender.Companion.from(getIntent().getIntExtra("INTENT_SINGLE_MY_SEX", 1));
        myBirthday = getIntent().getLongExtra("INTENT_SINGLE_MY_BIRTH", 0L);
        // The cast is unchecked, so the extra must have been put as an ArrayList of these entries.
        questionEntries = (ArrayList<SingleWrapperQuestionEntry>) getIntent().getSerializableExtra("INTENT_SINGLE_QUESTION");
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.single_deliver_title);
    }

    @Override
    protected void setThemeStyle() {
        super.setThemeStyle();
        // Hides the left button's background image and moves the title 22dp, converted to pixels,
        // from the left.
        getLeftButton().getBgImageView().setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getNavigationBar().getTitleView().getLayoutParams();
        layoutParams.leftMargin = ViewUtils.dip2px(22.0F);
    }

    /**
     * 禁用掉back
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        // Both location text views ask for the permission again.
        PermissionRegister.get().requestLocationPermission((Activity) getContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes pass through with no action.
        switch (requestCode) {
            // 位置权限请求
            case PermissionRegister.REQUEST_CODE_ASK_LOCATION:
                // The questionnaire is submitted at once: with the device's last known location
                // when permission is granted, without one when it is denied or the result is empty.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Location last = LocationUtils.get().getLastKnownLocation();
                    // No last known location leaves both coordinates at 0, so the request is sent
                    // with no coordinate.
                    if (last != null) {
                        latitude = last.getLatitude();
                        longitude = last.getLongitude();
                    }
                }
                startMatching();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void startMatching() {
        // The check avoids opening a second dialog while one is showing.
        if(!LoadingProgressDialog.isShowing()) {
            LoadingProgressDialog.show(getContext(), false);
        }
        // The facade call runs on the IOController queue, and its callback is posted back through
        // UiHandlers in a UiRunnable tied to this activity.
        IOController.get().queueExecuteJavaBehindTask(() -> {
            // Arguments, in order: the answers, the coordinate or null, the wanted gender, the
            // user's gender, and the birthday, or null when it is not positive.
            SingleFacade.INSTANCE.sendSubmitQuestionnaireRequest(
                    data -> UiHandlers.post(new UiRunnable((Activity) getContext()) {
                        @Override
                        public void run() {
                            LoadingProgressDialog.hide();
                            // Only result 0 moves on; each other code shows the next button again
                            // along with its own toast or the default error handling.
                            int result = data.getResult();
                            switch (result) {
                                case 0:
                                    Intent intent = new Intent(SingleRequestLocationActivity.this.getContext(), SingleMatchingActivity.class);
                                    // Opened for a result, so a finished match can close this
                                    // screen as well.
                                    startActivityForResult(intent, REQUEST_LOCATION_MATCHING);
                                    break;
                                //入参错误
                                case 5:
                                    setNexPageStatue(true);
                                    ToastUtil.show(SingleRequestLocationActivity.this.getContext(), R.string.toast_login_param_error);
                                    break;
                                //用户已绑定
                                case 40002:
                                    setNexPageStatue(true);
                                    ToastUtil.show(SingleRequestLocationActivity.this.getContext(), R.string.single_you_readly_bind);
                                    break;
                                //今日已绑定
                                case 130001:
                                    setNexPageStatue(true);
                                    ToastUtil.show(SingleRequestLocationActivity.this.getContext(), getString(R.string.single_today_not_bind));
                                    break;
                                //未回答任何问题或者未全部回答
                                case 130002:
                                    setNexPageStatue(true);
                                    ToastUtil.show(SingleRequestLocationActivity.this.getContext(), getString(R.string.single_no_answer));
                                    break;
                                // Any code not listed goes to ResponseErrorCtrl's general error
                                // handling.
                                default:
                                    setNexPageStatue(true);
                                    ResponseErrorCtrl.ResponseDefaultError(SingleRequestLocationActivity.this.getContext(), data);
                            }
                        }
                    }),
                    getAnswerList(),
                    getCoordinate(),
                    wantMatchGender,
                    myGender,
                    myBirthday > 0L ? myBirthday : null
            );
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the matching screen returns 291, the same code is passed to this screen's caller
        // and this screen closes; any other result keeps it open.
        if(requestCode == REQUEST_LOCATION_MATCHING && resultCode == 291) {
            setResult(291);
            finish();
        }
    }

    /**
     * 获取位置
     */
    private Coordinate getCoordinate() {
        // Both values must be nonzero, so latitude 0.0 with longitude 116.4 still gives null and
        // no coordinate is sent.
        if(latitude != 0 && longitude != 0)
            return new CoordinateImpl(latitude, longitude);
        return null;
    }
    /**
     * 获取选择的答案的集合
     */
    private List<HttpOutboundSubmitQuestionnairePacketData.Answer> getAnswerList() {
        // Builds an immutable list with one Answer per entry, in entry order; no entries give an
        // empty list.
        ImmutableList.Builder<HttpOutboundSubmitQuestionnairePacketData.Answer> answers = new ImmutableList.Builder<>();
        for(SingleWrapperQuestionEntry entry : questionEntries) {
            HttpOutboundSubmitQuestionnairePacketData.Answer answer = new HttpOutboundSubmitQuestionnairePacketData.Answer(entry.getId(), entry.getAnswer());
            answers.add(answer);
        }
        return answers.build();
    }

    /**
     * Hidden uses INVISIBLE, so the button keeps its place in the layout, and disabling it stops a
     * tap from starting a second submission.
     */
    final void setNexPageStatue(boolean visible) {
        tvNextPage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        tvNextPage.setEnabled(visible);
    }
}
