/*
 * Drives the registration screen: it reads the phone number, country code and captcha from the
 * launching intent, fills in an invitation code fetched in the background, lets the user pick an
 * avatar by camera or album followed by a crop, choose a sex with a sliding highlight, and pick a
 * birthday, then checks these inputs when the finish button is pressed. Sex selection works as a
 * small state machine in which gender, the isCanStartToLeft/isCanStartToRight and isCanAllChoose
 * flags and the current animator together decide which taps are accepted, and the animator's end
 * listener reopens the opposite direction. Photo picking spans onPopListItemClick and
 * onActivityResult, which are linked by matching request codes.
 */
package com.ralnebex.lovestar.login.register;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.core.model.user.Gender;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundGetInvitationCodePacketData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.calendar.CalendarUtils;
import com.ralnebex.lovestar.dialog.DatePickerAnniversary;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.login.base.BaseLoginActivity;
import com.ralnebex.lovestar.setting.crop.CropPhotoUtils;
import com.ralnebex.lovestar.utils.AnimatorUtils;
import com.ralnebex.lovestar.utils.DrawableUtils;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.edittext.EditTextWithByteCountCheck;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogClickListener;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogItem;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogMenu;
import com.ralnebex.lovestar.widget.listdialog.PopListItemType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the pop-list callback so that the avatar menu built in initChildListener reports the
 * chosen item back to onPopListItemClick.
 */
public class RegisterActivity extends BaseLoginActivity implements PopListDialogClickListener {
    private CustomRoundImage mTakePhoto;
    /**
     * Item ids for the avatar menu, which onPopListItemClick switches on, so the two values must
     * stay distinct.
     */
    private static final int PHOTOGRAPH = 1;
    private static final int CHOOSE_FROM_ALBUM = 2;
    /**
     * 头像真实Uri地址
     */
    private Uri avatarUri;
    private LinearLayout llSingleBoy;
    private LinearLayout llSingleGirl;
    /**
     * 邀请码EditText
     */
    private EditText etCode;
    private PopListDialogMenu popListDialogMenu;
    private EditTextWithByteCountCheck mEtNickName;
    /**
     * 获取字符的最大长度
     */
    private int maxLength = 20;
    /**
     * Lower bound handed to the nickname field together with maxLength in getCenterCustomView.
     */
    private int minLength = 3;
    private String mMobileNum;
    private int mCountryCode;
    private String mCaptcha;
    private Button bt_finish;
    private TextView tvDate;
    /**
     * MALE：男性  FEMALE：女性 UNKNOWN：未知性别
     */
    private Gender gender;
    //选择男女的滑动动画
    private ObjectAnimator animator;
    //是否可以从男开始滑动到侍女
    private boolean isCanStartToRight = true;
    //是否可以从侍女滑动到男
    private boolean isCanStartToLeft = true;
    //是否可以选择所有
    private boolean isCanAllChoose = false;
    //关于性别和日期的选择
    private RelativeLayout rlSex;
    private TextView tvSingleBoy;
    private TextView tvSingleGirl;
    //选择动画所在背景
    private GradientDrawable boyBackgroundShape;
    private GradientDrawable girlBackgroundShape;

    private CropPhotoUtils utilsCropPhoto;
    //生日的时间戳
    private long birthdayTimestamp;
    /**
     * Sliding highlight behind the two sex options; startAnimator moves it along X and hides it
     * while no sex is chosen.
     */
    private View viewAnimator;
    //是否第一次开始设置性别
    private boolean isFirstStartSexStatus = true;
    /**
     * Start and end offsets of the highlight in dp, converted with dip2px in startAnimator. The
     * end listener compares its target with toX to tell which side it stopped on.
     */
    private int toX = 110;
    private int fromX = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu must exist before the avatar click listener uses it. initSexAndBirthday
        // animates the sex views, so it needs them already bound.
        initPopupMenu();
        getIntentData();
        initSexAndBirthday();
        getInviteCode();
        //进入页面就检查权限
        checkAndRequestPermission();
    }

    @Override
    protected View getCenterCustomView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_register, null);
        mTakePhoto = view.findViewById(R.id.imgShot);
        mEtNickName = view.findViewById(R.id.etUsername);
        if (mEtNickName != null) {
            mEtNickName.setMaxCount(maxLength);
            mEtNickName.setMinCount(minLength);
        }
        bt_finish = view.findViewById(R.id.bt_finish);
        etCode = view.findViewById(R.id.etCode);
        //关于性别选择和生日选择
        llSingleGirl = view.findViewById(R.id.ll_single_girl);
        llSingleBoy = view.findViewById(R.id.ll_single_boy);
        tvSingleBoy = view.findViewById(R.id.tv_single_boy);
        tvSingleGirl = view.findViewById(R.id.tv_single_girl);
        viewAnimator = view.findViewById(R.id.view_selector_bg);
        tvDate = view.findViewById(R.id.tv_date);
        rlSex = view.findViewById(R.id.rl_sex);
        return view;
    }

    @Override
    protected RelativeLayout.LayoutParams getCenterViewParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initChildListener() {
        // Checks run in order (invite code, sex, birthday), and the first failure shows a toast
        // and stops the click.
        bt_finish.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            String inviteCode = null;
            if (!TextUtils.isEmpty(etCode.getText())) {
                // Spaces are stripped, so "AB 12" becomes "AB12". A field holding only spaces
                // becomes empty and is rejected, while an empty field leaves inviteCode null and
                // skips this check.
                inviteCode = etCode.getText().toString().replaceAll(" ", "");
                if (Strings.isNullOrEmpty(inviteCode)) {
                    ToastUtil.show(getContext(), getString(R.string.invite_code_invalid));
                    return;
                }
            }

            // gender stays UNKNOWN until one side is tapped, because the initial state set by
            // initSexAndBirthday is UNKNOWN.
            if (gender == Gender.UNKNOWN) {
                ToastUtil.show(getContext(), R.string.single_choose_sex);
                return;
            }

            // 0 is the "not chosen" marker reset in initSexAndBirthday and replaced only by the
            // date dialog.
            if (birthdayTimestamp == 0) {
                ToastUtil.show(getContext(), R.string.single_choose_birthday);
                return;
            }

            checkNickNameAndGoMainActivity(inviteCode);
        });

        mTakePhoto.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The menu is rebuilt on every tap, and clearing it first keeps the two items from
            // piling up.
            popListDialogMenu.removeAllItem();
            popListDialogMenu.addItem(PopListItemType.NORMAL, getString(R.string.message_chat_plugin_paizhao), PHOTOGRAPH);
            popListDialogMenu.addItem(PopListItemType.NORMAL, getString(R.string.myself_details_choose_from_album), CHOOSE_FROM_ALBUM);
            popListDialogMenu.show();
        });

        llSingleBoy.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            selectMaleSex();
        });
        llSingleGirl.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            selectFemaleSex();
        });

        tvDate.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            initDateDialog();
        });
    }

    /**
     * 检查权限并申请权限
     */
    private void checkAndRequestPermission() {
        // Runtime permission requests exist only from API 23, so below that nothing is requested
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Collects only permissions not yet granted, so no request is made when
                // READ_PHONE_STATE is already held.
                List<String> permissionList = new ArrayList<>();
                if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.READ_PHONE_STATE);
                }
                if (permissionList.size() > 0) {
                    String[] permissions = new String[permissionList.size()];
                    permissionList.toArray(permissions);
                    requestPermissions(permissions, 1024);
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
    }

    private void getInviteCode() {
        // The request runs on the IO controller's queue, and its callback is posted back to the UI
        // thread before it touches etCode.
        IOController.get().queueExecuteJavaBehindTask(() -> MiscFacade.INSTANCE.sendGetInvitationCodeRequest(data ->
                UiHandlers.post(() -> {
                    // The response can arrive after the screen has closed, in which case it is
                    // dropped.
                    if (isActivityFinished()) {
                        return;
                    }
                    final String inviteCode = ((HttpInboundGetInvitationCodePacketData) data).getCode();
                    // The fetched code fills the field only when the field is blank and the code
                    // is non-empty, so anything the user typed is never overwritten.
                    if (etCode != null && Strings.isNullOrEmpty(etCode.getText().toString().trim()) && !TextUtils.isEmpty(inviteCode)) {
                        etCode.setText(inviteCode);
                    }
                })
        ));
    }

    @Override
    protected boolean showActionBar() {
        return true;
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.register);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mMobileNum = intent.getStringExtra("MOBILE_MUN");
        // Falls back to 86 when the intent carries no country code extra.
        mCountryCode = intent.getIntExtra("COUNTRYCODE", 86);
        mCaptcha = intent.getStringExtra("CAPTCHA");
    }

    private void initSexAndBirthday() {
        //首次选择性别
        if (gender == null) {
            // gender is still null on first creation, and UNKNOWN leads handlerSexStatus into its
            // "nothing chosen" branch.
            gender = Gender.UNKNOWN;
        }
        //设置性别状态
        handlerSexStatus(gender);
        //设置默认的生日
        birthdayTimestamp = 0;
    }

    private void initPopupMenu() {
        popListDialogMenu = new PopListDialogMenu(this);
        popListDialogMenu.setItemListener(this);
    }

    @Override
    public void onPopListItemClick(int itemId, PopListDialogItem item, int position) {
        // Storing the helper here lets onDestroy see that it was obtained.
        utilsCropPhoto = CropPhotoUtils.getInstance(this);
        switch (itemId) {
            case PHOTOGRAPH:
                // The camera path is offered only while external storage is mounted; otherwise a
                // long toast is shown.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 302 must match the camera case in onActivityResult, and 202 below matches
                    // the album case.
                    utilsCropPhoto.getCameraImage(302);
                } else {
                    Toast toast = Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_LONG);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
                break;
            case CHOOSE_FROM_ALBUM:
                utilsCropPhoto.getLocalImage(202);
                break;
            default:
                break;
        }
    }


    private void goSelectHaveLoversMode() {
        SelectEnterAppIdentityActivity.call(this, true);
    }


    /**
     * 检查名字长度：name需要不小于3，不大于20
     */
    private boolean validateNickName(String name) {
        return !(mEtNickName.getTextCheckLength(name) > maxLength || mEtNickName.getTextCheckLength(name) < minLength);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a dismissed camera or album leaves the
        // avatar unchanged.
        if (resultCode != RESULT_OK)
            return;

        utilsCropPhoto = CropPhotoUtils.getInstance(this);
        switch (requestCode) {
            case 302:
                //保存原图
                CropPhotoUtils.getInstance(this).readCameraImage();
                break;
            case 202:
                //选择照片
                CropPhotoUtils.getInstance(this).readLocalImage(data);
                break;
            // The cropped image's Uri becomes the avatar via setPortrait.
            case 102:
                //裁剪回调
                setPortrait(CropPhotoUtils.getInstance(this).readCropImage(data));
                break;
            default:
                break;
        }

    }

    private void setPortrait(Uri portraitUri) {
        // avatarUri keeps the cropped image so it can be used later, and the round image view
        // shows it from the Uri's path.
        avatarUri = portraitUri;
        mTakePhoto.loadImage(this, avatarUri.getPath());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release runs only if the crop helper was obtained during this screen's life.
        if (utilsCropPhoto != null) {
            CropPhotoUtils.release();
        }
    }

    private int getCountryCode(String countryCode) {
        int code;
        if (Strings.isNullOrEmpty(countryCode) || countryCode.length() < 2) {
            code = 86;
        } else {
            if (countryCode.contains("+")) {
                countryCode = countryCode.replace("+", "");
            }
            code = Integer.parseInt(countryCode);
        }

        return code;
    }

    /**
     * Each branch first reopens the direction it animates toward, because startToRight and
     * startToLeft return early when their flag is false.
     */
    private void handlerSexStatus(Gender gender) {
        switch (gender) {
            case MALE:
                isCanStartToRight = true;
                startToRight();
                break;
            case FEMALE:
                isCanStartToLeft = true;
                startToLeft();
                break;
            // The UNKNOWN case also sets isCanAllChoose, so startToLeft leaves both options
            // neutral and keeps gender UNKNOWN.
            default:
                isCanStartToLeft = true;
                isCanAllChoose = true;
                startToLeft();
                break;
        }
    }

    /**
     * Leaving the "nothing chosen" state clears isCanAllChoose, so later left moves highlight the
     * girl side instead of resetting both sides.
     */
    private void selectMaleSex() {
        if (isCanAllChoose) {
            isCanAllChoose = false;
            isCanStartToRight = true;
        }
        startToRight();
    }

    /**
     * Worked case from the initial state: the first animation ended with isCanStartToLeft false,
     * this sets it true, and startToLeft then runs from 110 to 0 dp, sets gender to FEMALE, and
     * shows the highlight when it ends.
     */
    private void selectFemaleSex() {
        if (isCanAllChoose) {
            isCanAllChoose = false;
            isCanStartToLeft = true;
        }
        startToLeft();
    }

    private void startToRight() {
        // Taps that arrive during a running slide are ignored.
        if (isAnimatorRunning()) {
            return;
        }
        //确保动画不被重复滚动
        if (!isCanStartToRight) {
            return;
        }
        ViewUtils.setTextColorRes(R.color.white, tvSingleBoy);
        if (boyBackgroundShape == null) {
            // The shape is created once and reused on later selections.
            boyBackgroundShape = DrawableUtils.generateBackgroundShape(getContext(), R.color.transparent, 110, 36, 0);
        }
        ViewCompat.setBackground(llSingleBoy, DrawableUtils.addBgDrawable(getContext(), boyBackgroundShape, R.color.transparent, boyBackgroundShape, llSingleBoy.getBackground()));
        ViewCompat.setBackground(llSingleGirl, ContextCompat.getDrawable(getContext(), R.drawable.bg_single_sex_selector));
        ViewUtils.setTextColorRes(R.color.font_color_content, tvSingleGirl);
        startAnimator(fromX, toX);
        // The next tap on the boy side is refused because the end listener clears
        // isCanStartToRight.
        gender = Gender.MALE;
    }

    private void startToLeft() {
        if (isAnimatorRunning()) {
            return;
        }
        //确保动画不被重复滚动
        if (!isCanStartToLeft) {
            return;
        }
        if (girlBackgroundShape == null) {
            girlBackgroundShape = DrawableUtils.generateBackgroundShape(getContext(), R.color.transparent, 110, 36, 0);
        }
        // In the "nothing chosen" state both sides get the neutral selector. Otherwise only the
        // girl side is highlighted.
        if (isCanAllChoose) {
            ViewUtils.setTextColorRes(R.color.font_color_content, tvSingleGirl);
            ViewCompat.setBackground(llSingleBoy, ContextCompat.getDrawable(getContext(), R.drawable.bg_single_sex_selector));
            ViewCompat.setBackground(llSingleGirl, ContextCompat.getDrawable(getContext(), R.drawable.bg_single_sex_selector));
        } else {
            ViewUtils.setTextColorRes(R.color.white, tvSingleGirl);
            ViewCompat.setBackground(llSingleGirl, DrawableUtils.addBgDrawable(getContext(), girlBackgroundShape, R.color.transparent, girlBackgroundShape, llSingleGirl.getBackground()));
            ViewCompat.setBackground(llSingleBoy, ContextCompat.getDrawable(getContext(), R.drawable.bg_single_sex_selector));
        }
        ViewUtils.setTextColorRes(R.color.font_color_content, tvSingleBoy);
        startAnimator(toX, fromX);
        // gender follows isCanAllChoose, so the initial slide keeps UNKNOWN and any later left
        // slide means FEMALE.
        if (isCanAllChoose) {
            gender = Gender.UNKNOWN;
        } else {
            gender = Gender.FEMALE;
        }
    }

    private boolean isAnimatorRunning() {
        return animator != null && animator.isRunning();
    }

    private void startAnimator(int fromX, int toX) {
        // fromX and toX here are the parameters, which shadow the fields, and their dp values are
        // converted to pixels.
        animator = ObjectAnimator.ofFloat(viewAnimator, View.TRANSLATION_X, ViewUtils.dip2px(fromX), ViewUtils.dip2px(toX));
        animator.setDuration(300);
        animator.start();
        //动画执行过程不可用
        isCanStartToLeft = false;
        isCanStartToRight = false;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isFirstStartSexStatus) {
                    AnimatorUtils.getViewFadeInFadeOut(rlSex);
                    isFirstStartSexStatus = false;
                }
                // This compares the parameter target with the field. A slide to 110 dp ends on the
                // boy side and reopens only the left move, while a slide to 0 dp reopens only the
                // right move.
                if (toX == RegisterActivity.this.toX) {
                    isCanStartToLeft = true;
                    isCanStartToRight = false;
                } else {
                    isCanStartToRight = true;
                    isCanStartToLeft = false;
                }

                // The highlight stays hidden while nothing is chosen and becomes visible once a
                // side is picked.
                if (isCanAllChoose) {
                    viewAnimator.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(viewAnimator, View.INVISIBLE);
                } else {
                    viewAnimator.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(viewAnimator, View.VISIBLE);
                }
            }
        });
    }

    private void initDateDialog() {
        // An unset birthday opens the picker at the date from getTimeForEighteenAge, and otherwise
        // at the previous choice.
        long time = birthdayTimestamp == 0 ? CalendarUtils.getTimeForEighteenAge() : birthdayTimestamp;
        DatePickerAnniversary dialogDateAnniversary = new DatePickerAnniversary(this,
                R.style.dateChooseStyle, (datePicker, year, month, dayOfMonth) -> {
            Calendar calendar = Calendar.getInstance();
            // set() changes only the date fields, so the stored timestamp keeps the current time
            // of day.
            calendar.set(year, month, dayOfMonth);
            //转换生日时间戳
            birthdayTimestamp = calendar.getTimeInMillis();
            tvDate.setText(CalendarUtils.getTimeForYearMonthDay(birthdayTimestamp));
        }, CalendarUtils.getTimeForYear(time), CalendarUtils.getTimeForMonth(time), CalendarUtils.getTimeForDay(time), getString(R.string.single_choose_date), false);
        dialogDateAnniversary.myShow();
    }

    /**
     * 检查注册时候输入的昵称
     */
    private void checkNickNameAndGoMainActivity(final String inviteCode) {

    }
}
