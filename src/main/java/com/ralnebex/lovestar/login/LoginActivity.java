/*
 * Runs the phone-number login screen: the user picks a country code, types a number (Chinese
 * numbers are shown as 3-4-4 groups with dashes) and a verification code, and a code of full
 * length is checked with the server. When HTTP protocol encryption is on and no key is stored yet,
 * each network action first runs a public-key exchange, remembers the pending action in
 * nextActionWhenGetPublicKey, and resumes it from LoginListener once the key is saved. A
 * successful check either opens the registration screen or sends the login request, and a
 * successful login hands navigation to LoginSucceededDispatcherUtil. The block dialog, the
 * countdown timer and the number last checked (prePhoneNumber) are shared state that the text
 * watchers, click handlers and server callbacks all read and reset.
 */
package com.ralnebex.lovestar.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.async.encryption.EncryptionFactory;
import com.lanvevo.android.async.encryption.RSAEncrypt;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.Env;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.commons.ProtocolEncrypt;
import com.lanvevo.android.model.RegisterInfo;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.ralnebex.inno.lovestar.client.api.http.def.system.HttpValidateCaptchaProtocol;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundValidateCaptchaPacketData;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LbHttpOutboundLoginPacketData;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.common.protocol.http.EmptyHttpCallback;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundExchangePublicKeyPacketData;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundExchangePublicKeyPacketData;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumberImpl;
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl.HttpInboundGetChatRoomAndUserDataPacketData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.dialog.DefaultAlertDialogue;
import com.ralnebex.lovestar.kiss.event.EventBusCreator;
import com.ralnebex.lovestar.login.base.BaseLoginActivity;
import com.ralnebex.lovestar.login.country.SelectCountryActivity;
import com.ralnebex.lovestar.login.country.modle.Country;
import com.ralnebex.lovestar.login.event.DelayShowSoftInputEvent;
import com.ralnebex.lovestar.login.event.HideBlockDialogByThirdPlatformLoginEvent;
import com.ralnebex.lovestar.login.register.RegisterActivity;
import com.ralnebex.lovestar.login.utils.LoginSucceededDispatcherUtil;
import com.ralnebex.lovestar.setting.myself.help.WebLoadActivity;
import com.ralnebex.lovestar.setting.myself.mydetails.AbstractTextWatcher;
import com.ralnebex.lovestar.setting.myself.utils.UserAboutUrlUtils;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;
import com.ralnebex.lovestar.utils.PermissionRegister;
import com.ralnebex.lovestar.utils.ResponseErrorCtrl;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;

/**
 * 登录界面
 */

public class LoginActivity extends BaseLoginActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";

    /**
     * Also the default of countryCode; comparisons against it decide whether dash formatting and
     * the 11-digit rule apply.
     */
    private static final String CHINA_COUNTRY_CODE = "+86";

    private TextView tvCountryCode;
    private EditText etUserNumber;
    private TextView btnGetVerification;
    /**
     * Shows the countdown text that updateTime writes and resetGetVerifyCodeViewStatus clears.
     */
    private TextView tvDelayCallView;

    //微信 QQ 微博登录按钮
    private ImageView ivWeChatLogin;
    private ImageView ivQQLogin;
    private ImageView ivSinaLogin;
    private FrameLayout flDelete;

    private EditText etVerification;
    private Button mGoNextLayout;
    /**
     * Number without dashes, set by sendValidateCaptchaRequest and then read by the register,
     * login and save steps that follow a successful check.
     */
    private String mobile;
    /**
     * Cursor position to restore after formatPhoneNumber rewrites the text; computed by
     * curPosChange and clamped to the new text length.
     */
    private int posEdtCursor;
    /**
     * Number used in the last validation request; once set, the verification field refuses touches
     * and submits while the typed number differs from it.
     */
    private String prePhoneNumber;
    private static final int REQUEST_CODE_SELECT_COUNTRY = 256;
    private RegisterInfo registerInfo = new RegisterInfo();
    /**
     * Action to resume after the key exchange succeeds; read in LoginListener.onExchangePublicKey.
     */
    private NextAction nextActionWhenGetPublicKey = NextAction.GET_CODE;

    private static final int FOREIGN_PHONE_NUMBER_MIN_LENGTH = 6;
    private boolean mPhoneNumRight = false;
    /**
     * Picks LOGIN (true) or REGISTER (false) as the validation request type; resetGetCaptcha sets
     * it to false and nothing shown sets it back to true.
     */
    private boolean isUserRegistered = true;
    /**
     * Typing the fifth code character submits the form automatically through the verification
     * watcher.
     */
    private static final int MAX_CODE_LENGTH = 5;

    /**
     * Kept in step with tvCountryCode's text when a country is chosen; validation and the outgoing
     * mobile number use this field.
     */
    private String countryCode = CHINA_COUNTRY_CODE;
    /**
     * Replaced by the typed code whenever that is non-empty before a validation request, and later
     * sent with login or passed to registration.
     */
    private String captcha = "123456";

    private PermissionRegister permissionRegister;
    /**
     * Tag passed to TimeCountDownManager to read elapsed time for the countdown.
     */
    private String curTag = "";

    //=======timer
    private Timer timer;
    /**
     * Countdown length in milliseconds: 1000 * 60 * 2 = 120000, so two minutes.
     */
    private static final long DURATION = 1000 * 60 * 2;

    public LoginActivity() {
        permissionRegister = PermissionRegister.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the agreement link to the root view, then shows the auth-error dialog or goes
        // straight to the storage permission check.
        addBottomAgreementView();
        alertAuthError();
    }

    @Subscribe
    public void handle(DelayShowSoftInputEvent event) {
        if (event != null && event.isShowSoftInput()) {
            UiHandlers.post(new UiRunnable(this) {
                @Override
                public void run() {
                    showInputSoft();
                }
            });
        }
    }

    @Subscribe
    public void handle(HideBlockDialogByThirdPlatformLoginEvent event) {
        if (event != null && event.isHide()) {
            UiHandlers.post(new UiRunnable(this) {
                @Override
                public void run() {
                    hideProgressDialog();
                }
            });
        }
    }

    /**
     * Guards showBlockDialog so repeated calls do not open a second dialog; cleared in
     * hideProgressDialog.
     */
    private boolean isBlockDialogShowing;

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back leaves the whole app rather than returning to a previous screen, and returning true
        // consumes the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            hideProgressDialog();
            Env.exitApp(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected View getCenterCustomView(LayoutInflater inflater) {
        // Inflates the centre form and caches its views in fields; every listener and handler
        // below reads these fields, so they are null until this runs.
        View centerView = ViewUtils.inflateView(inflater, R.layout.view_login);
        tvCountryCode = centerView.findViewById(R.id.tvCountryCode);
        etUserNumber = centerView.findViewById(R.id.etUserNumber);
        flDelete = centerView.findViewById(R.id.flDelete);
        etVerification = centerView.findViewById(R.id.etVerification);
        btnGetVerification = centerView.findViewById(R.id.getVerificationBt);
        tvDelayCallView = centerView.findViewById(R.id.tvDelayCallView);
        mGoNextLayout = centerView.findViewById(R.id.btnCompleted);
        //init another login
        ivWeChatLogin = centerView.findViewById(R.id.ivWeChatLogin);
        ivQQLogin = centerView.findViewById(R.id.ivQQLogin);
        ivSinaLogin = centerView.findViewById(R.id.ivSinaLogin);
        //default close
        flDelete.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(flDelete, View.GONE);
        return centerView;
    }

    private void addBottomAgreementView() {
        TextView textView = new TextView(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // A transparent highlight hides the background flash that LinkMovementMethod draws on a
        // pressed link.
        textView.setHighlightColor(ViewUtils.colors(R.color.transparent));

        ForegroundColorSpan midLoadSpan = new ForegroundColorSpan(ViewUtils.colors(R.color.A9A9A9));
        // Opens the agreement web page on tap and draws the link in black without the default
        // underline.
        ClickableSpan urlSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                VdsAgent.onClick(this, widget);
                WebLoadActivity.launch(LoginActivity.this, getString(R.string.pgy_use_agreement), UserAboutUrlUtils.getPrivacyUrl());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ViewUtils.colors(R.color.black));
                ds.setUnderlineText(false);
            }
        };

        SpannableString midLoad = new SpannableString(ViewUtils.strings(R.string.login_represents_you_agree));
        midLoad.setSpan(midLoadSpan, 0, midLoad.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString urlLoad = new SpannableString(ViewUtils.strings(R.string.pgy_use_agreement));
        urlLoad.setSpan(urlSpan, 0, urlLoad.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(midLoad).append(urlLoad);
        textView.setText(span);
        // Without LinkMovementMethod the ClickableSpan would receive no clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is pinned bottom-center, 10 dp above the edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = ViewUtils.dip2px(10);
        getLoginRootView().addView(textView, params);
    }

    @Override
    protected RelativeLayout.LayoutParams getCenterViewParams() {
        // Fixes the centre form to 240 dp wide with content height.
        return new RelativeLayout.LayoutParams(ViewUtils.dip2px(240), RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected StatusBarStatus getStatusBarStatus() {
        return StatusBarStatus.FULL_SCREEN;
    }

    @Override
    protected void initChildListener() {
        tvCountryCode.setOnClickListener(this);
        flDelete.setOnClickListener(this);
        ivWeChatLogin.setOnClickListener(this);
        ivQQLogin.setOnClickListener(this);
        ivSinaLogin.setOnClickListener(this);
        mGoNextLayout.setOnClickListener(this);
        btnGetVerification.setOnClickListener(this);
        // Code field listeners are added before the number watcher; each watcher only reacts to
        // its own field.
        addVerificationEditTextListener();
        addInputPhoneNumberListener();
    }

    private void addInputPhoneNumberListener() {
        etUserNumber.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records where the cursor should land before afterTextChanged reformats the
                // number.
                curPosChange(start, before, count);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String mEdittext = etUserNumber.getText().toString();
                // For non-Chinese codes nothing is formatted: with text the watcher returns at
                // once, and when empty it only clears the hint.
                if (!CHINA_COUNTRY_CODE.equals(tvCountryCode.getText().toString())) {
                    if (!Strings.isNullOrEmpty(mEdittext) && mEdittext.length() != 0) {
                        return;
                    }
                    etUserNumber.setHint("");
                } else {
                    if (mEdittext.length() == 0) {
                        etUserNumber.setHint(getResources().getString(R.string.login_plsinput_phonenumber));
                        flDelete.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(flDelete, View.GONE);
                    } else {
                        flDelete.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(flDelete, View.VISIBLE);
                    }
                    // formatPhoneNumber calls setText, which fires this watcher again; its early
                    // returns for already-formatted text end that second pass.
                    formatPhoneNumber(editable);
                    // Editing the number while a countdown runs cancels the countdown and resets
                    // the code button, so a code requested for an old number is not reused.
                    if (timer != null) {
                        resetGetCaptcha();
                    }
                }
            }
        });
    }

    private void addVerificationEditTextListener() {
        etVerification.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Fires on every edit, so reaching exactly five characters submits; longer input
                // does not submit again.
                if (etVerification.getText().toString().length() == MAX_CODE_LENGTH) {
                    gotoNextPage();
                }
            }
        });
        // Returning true consumes the touch, keeping the code field from gaining focus while the
        // number differs from the one last validated; a toast explains why.
        etVerification.setOnTouchListener((v, event) -> {
            String mobile = etUserNumber.getText().toString().replace("-", "");
            return isNeedGetCaptchaAgain(mobile);
        });
    }

    private void showInputSoft() {
        // One-shot timer: after 500 ms it asks for the keyboard on the number field, then cancels
        // itself so its thread ends.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) etUserNumber.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(etUserNumber, 0);
                }
                timer.cancel();
            }
        }, 500);
    }

    private void alertAuthError() {
        // Set by whoever opens this screen after an authentication failure.
        boolean gotoLoginByAuthError = getIntent().getBooleanExtra("GOTO_LOGIN_BY_AUTH_ERROR", false);
        if (gotoLoginByAuthError) {
            String alertText = UserDefaultUtils.loadAuthErrorAlertText();
            if (alertText == null) {
                alertText = getString(R.string.dialog_logout_pls_relogin);
            }

            // Clears the stored text so the same message is not shown again on a later launch.
            UserDefaultUtils.saveAuthErrorAlertText(null);

            DefaultAlertDialogue.get().ShowTokenInvalid(new DefaultAlertDialogue.DefaultAlertDialogueCallback() {
                @Override
                public void onClickConfirmButton(Object param) {
                    // The permission check waits until the user confirms the dialog, so the two
                    // prompts do not overlap.
                    permissionRegister.checkStorePermission(LoginActivity.this);
                }

                @Override
                public void onClickCancelButton(Object param) {

                }
            }, this, alertText, this);
        } else {
            permissionRegister.checkStorePermission(this);
        }
    }

    private void curPosChange(int start, int before, int count) {
        // Only single-character edits are tracked; pastes or multi-character deletions leave
        // posEdtCursor unchanged. Example: typing a 4th digit after 138 gives start 3, count 1, so
        // the cursor is 4, and since before is 0 it moves to 5, past the dash that
        // formatPhoneNumber inserts at index 3.
        if (before <= 1) {
            posEdtCursor = start + count;
            if (posEdtCursor == 4 || posEdtCursor == 9) {
                if (before != 1) {
                    posEdtCursor++;
                }
            }
        }
    }

    /**
     * Returns true when a number was already validated and the current one differs. Empty strings
     * are turned into null first so that empty and null compare as equal. If nothing has been
     * validated yet, any number passes.
     */
    private boolean isNeedGetCaptchaAgain(String mobile) {
        if (Strings.isNullOrEmpty(mobile)) {
            mobile = null;
        }
        if (Strings.isNullOrEmpty(prePhoneNumber)) {
            prePhoneNumber = null;
        }
        boolean isSame = Strings.equals(mobile, prePhoneNumber) || Strings.isNullOrEmpty(prePhoneNumber);
        if (!isSame) {
            ToastUtil.show(ContextUtils.getSharedContext(), R.string.get_captcha_try_again);
        }
        return !isSame;
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btnCompleted:
                gotoNextPage();
                break;
            case R.id.tvCountryCode:
                gotoSelectCountryActivity();
                break;
            case R.id.getVerificationBt:
                checkPhoneNumberAndGetCaptcha();
                break;
            case R.id.flDelete:
                deleteEditTextPhoneNumber();
                break;
            default:
                break;
        }
    }

    // go to SelectCountryActivity
    private void gotoSelectCountryActivity() {
        Intent intent = new Intent(this, SelectCountryActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT_COUNTRY);
    }

    private void gotoNextPage() {
        // Dashes come only from display formatting, so they are removed before validation.
        String mobile = etUserNumber.getText().toString().replace("-", "");
        //=====check phone number
        if (Strings.isNullOrEmpty(mobile)) {
            ToastUtil.show(this, getResources().getString(R.string.login_plsinput_phonenumber));
            return;
        }

        if (!isValidateMobile(countryCode, mobile)) {
            ToastUtil.show(this, getResources().getString(R.string.login_plsinput_currentphonenumber));
            return;
        }
        //====check verification
        String autoCode = etVerification.getText().toString();
        if (Strings.isNullOrEmpty(autoCode)) {
            ToastUtil.show(this, getResources().getString(R.string.toast_regist_plsinput_authcode));
            return;
        }
        // The number check runs before the code check, so a wrong number is reported even when the
        // code is complete.
        if (autoCode.length() == MAX_CODE_LENGTH) {
            if (isNeedGetCaptchaAgain(mobile)) {
                return;
            }
            // login action and go to next stage.
            validateCaptchaAndLoginAction();
        } else {
            ToastUtil.show(this, getResources().getString(R.string.toast_regist_getauthcode_lenth_error));
        }
    }

    //get verify code
    private void checkPhoneNumberAndGetCaptcha() {
        // Sets mPhoneNumRight; the branches below read it right away.
        checkPhoneNum();
        if (mPhoneNumRight) {
            getCaptchaCodeAction();
        } else if (etUserNumber.getText().length() == 0) {
            ToastUtil.show(this, R.string.please_input_mobile);
        } else {
            ToastUtil.show(this, getResources().getString(R.string.toast_regist_phonenumbererror));
        }
    }

    private void showBlockDialog() {
        // Shown non-cancelable through LoadingProgressDialog; the flag keeps a second call from
        // stacking another dialog.
        if (!isBlockDialogShowing) {
            LoadingProgressDialog.show(this, false);
            isBlockDialogShowing = true;
        }
    }

    private void deleteEditTextPhoneNumber() {
        // setText fires the number watcher as well, and resetGetCaptcha is called here again for
        // codes where that watcher does not reset.
        etUserNumber.setText("");
        resetGetCaptcha();
    }

    private void resetGetCaptcha() {
        resetGetVerifyCodeViewStatus();
        // Any reset makes the next validation a REGISTER request.
        isUserRegistered = false;
        stopTimer();
        tvDelayCallView.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(tvDelayCallView, View.INVISIBLE);
    }

    @Override
    protected void hideProgressDialog() {
        super.hideProgressDialog();
        // Keeps the flag in step so showBlockDialog can open the dialog again later.
        isBlockDialogShowing = false;
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden from both fields before the screen leaves the foreground.
        AvqUtils.context.hideSoftKeyBoard(etUserNumber);
        AvqUtils.context.hideSoftKeyBoard(etVerification);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PermissionRegister.REQUEST_CODE_ASK_EXTERNAL_STORAGE) {
            // An empty grantResults array (a cancelled request) is treated as a denial and shows
            // the rationale.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventBusCreator.get().post(new DelayShowSoftInputEvent(true));
            } else {
                permissionRegister.showStorageRationaleDialog(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from request code 17 the storage permission is checked again; if held, the
        // rationale dialog is closed and the keyboard prompt follows.
        if (requestCode == 17) {
            if (permissionRegister.isHasStorePermission(this)) {
                permissionRegister.dismissDialog();
                EventBusCreator.get().post(new DelayShowSoftInputEvent(true));
            }
        } else if (requestCode == REQUEST_CODE_SELECT_COUNTRY) {
            setPhoneNumberValueWhenCountryCodeChanged(data);
        }
    }

    private void setPhoneNumberValueWhenCountryCodeChanged(Intent data) {
        // A null Intent, as when the picker is left with back, keeps the current code.
        if (data == null) {
            return;
        }
        String countryJSON = data.getStringExtra("INTENT_KEY_STRING");
        Country country = Country.decodeFromJson(countryJSON);
        if (country != null) {
            tvCountryCode.setText(country.code);
            countryCode = country.code;
        }
        // Switching to China reformats any existing digits; switching away strips the dashes, and
        // that setText runs the watcher again.
        if (CHINA_COUNTRY_CODE.equals(tvCountryCode.getText().toString())) {
            if (etUserNumber.getText().toString().length() != 0) {
                formatPhoneNumber(etUserNumber.getText());
            } else {
                etUserNumber.setHint(getResources().getString(R.string.login_plsinput_phonenumber));
            }
        } else {
            String str = etUserNumber.getText().toString().replace("-", "");
            etUserNumber.setText(str);
        }
    }

    /**
     * Check phone number
     */
    private void checkPhoneNum() {
        String phoneNumberText = etUserNumber.getText().toString();
        phoneNumberText = phoneNumberText.replace("-", "");
        mPhoneNumRight = isValidateMobile(countryCode, phoneNumberText);
    }

    private int getCountryCode(String mCountryCode) {
        // Null, empty or one-character input gives 86. Otherwise a leading plus is removed and the
        // rest parsed, so "+86" gives 86 and "+1" gives 1; Integer.parseInt throws
        // NumberFormatException on non-digit text.
        if (Strings.isNullOrEmpty(mCountryCode) || mCountryCode.length() < 2) {
            return 86;
        }
        int countryCode;
        if (mCountryCode.contains("+")) {
            String str = mCountryCode.replace("+", "");
            countryCode = Integer.parseInt(str);
        } else {
            countryCode = Integer.parseInt(mCountryCode);
        }
        return countryCode;
    }

    private void formatPhoneNumber(Editable s) {
        String str = s.toString();
        String realStr = s.toString();
        if (str.contains("-")) {
            realStr = str.replace("-", "");
        }

        // Four to seven digits already shown as xxx-yyyy (exactly one dash, at index 3) are left
        // alone.
        if (realStr.length() >= 4 && realStr.length() <= 7) {
            if (str.length() - realStr.length() == 1 && str.substring(3, 4).equals("-")) {
                return;
            }
        } else if (realStr.length() <= 7) {
            // Fewer than four digits: if one dash remains after three digits, as "138-" after
            // deleting the digit behind the dash, the dash is removed and the cursor clamped to 3.
            if (realStr.length() == 3 && str.length() == 4) {
                etUserNumber.setText(realStr);
                int realLen = realStr.length();
                posEdtCursor = posEdtCursor < realLen ? posEdtCursor : realLen;
                etUserNumber.setSelection(posEdtCursor);
            }
            return;
        } else if ((str.length() - realStr.length()) == 2 && str.substring(3, 4).equals("-") && str.substring(8, 9).equals("-")) {
            return;
        }

        // Example: "13812345678" becomes "138-1234-5678", and "13812" becomes "138-12". Seven
        // digits are caught by the first branch, so the second branch only sees eight or more.
        if (realStr.length() > 3 && realStr.length() <= 7) {
            realStr = realStr.substring(0, 3) + "-" + realStr.substring(3);
        } else if (realStr.length() >= 7) {
            realStr = realStr.substring(0, 3) + "-" + realStr.substring(3, 7) + "-" + realStr.substring(7);
        }
        etUserNumber.setText(realStr);
        int realLen = realStr.length();
        posEdtCursor = posEdtCursor < realLen ? posEdtCursor : realLen;
        etUserNumber.setSelection(posEdtCursor);
    }

    /**
     * Verify phone number
     *
     * @param code  Country code
     * @param phone Phone number
     * @return whether the phone number is valid for the country code
     */
    private boolean isValidateMobile(String code, String phone) {
        if (CHINA_COUNTRY_CODE.equals(code)) {
            // China: exactly 11 digits starting with 1. Other codes: digits only, at least six of
            // them.
            Pattern p = Pattern.compile("^(1)\\d{10}$");
            Matcher m = p.matcher(phone);
            return m.matches();
        } else {
            Pattern p = Pattern.compile("\\d+");
            return phone.length() >= FOREIGN_PHONE_NUMBER_MIN_LENGTH &&  p.matcher(phone).matches();
        }
    }

    private void getCaptchaCodeAction() {
        // Without a stored HTTP key (while encryption is enabled) the key exchange runs first and
        // the code request resumes from LoginListener.
        if (ProtocolEncrypt.ENABLE && ProtocolEncrypt.get().getHttpEncryptKey() == null) {
            nextActionWhenGetPublicKey = NextAction.GET_CODE;
            sendGetPublicKeyRequest();
        } else {
            sendGetCaptchaRequest();
        }
    }

    private void thirdPlatformLogin(NextAction action) {
        // Same key gate as the code request; the chosen platform is stored so the listener can
        // resume it.
        if (ProtocolEncrypt.ENABLE && ProtocolEncrypt.get().getHttpEncryptKey() == null) {
            nextActionWhenGetPublicKey = action;
            sendGetPublicKeyRequest();
        } else {
            loginByThirdPlatform(action);
        }
    }

    private void loginByThirdPlatform(NextAction action) {
        showBlockDialog();
    }

    /**
     * Verification code and login operation
     */
    private void validateCaptchaAndLoginAction() {
        // With no key yet, validation is stored as the pending action and resumes in LoginListener
        // after the exchange.
        if (ProtocolEncrypt.ENABLE && ProtocolEncrypt.get().getHttpEncryptKey() == null) {
            nextActionWhenGetPublicKey = NextAction.VALIDATE_AND_LOGIN;
            sendGetPublicKeyRequest();
        } else {
            sendValidateCaptchaRequest();
        }
    }

    /**
     * Validated verification code
     */
    private void sendValidateCaptchaRequest() {
        mobile = etUserNumber.getText().toString().replace("-", "");
        // Recorded before the request, so the touch and submit guards compare later edits against
        // this number even if validation fails.
        prePhoneNumber = mobile;
        String authCode = etVerification.getText().toString();
        if (!Strings.isNullOrEmpty(authCode)) {
            captcha = authCode;
        }
        showBlockDialog();
        asyncExecuteTask(() -> {
            // Chosen on the worker thread from isUserRegistered; final so the response lambda can
            // pass it on to checkCaptchaCodeFinish.
            final HttpValidateCaptchaProtocol.RequestType type;
            if (isUserRegistered) {
                type = HttpValidateCaptchaProtocol.RequestType.LOGIN;
            } else {
                type = HttpValidateCaptchaProtocol.RequestType.REGISTER;
            }
            MobileNumberImpl mobileNumber = new MobileNumberImpl(getCountryCode(countryCode),mobile);
            HttpOutboundValidateCaptchaPacketData data = new HttpOutboundValidateCaptchaPacketData(mobileNumber, captcha, type);
            MiscFacade.INSTANCE.sendValidateCaptchaRequest((HttpInboundPacketData packetData) -> {
                schedulerToUIThread(() -> {
                    // Result 0 is success: the countdown stops and control goes to register or
                    // login. Any other result hides the dialog and maps a few codes to specific
                    // toasts, with the rest going to ResponseErrorCtrl.
                    if (packetData.getResult() == 0) {
                        stopTimer();
                        checkCaptchaCodeFinish(type);
                    } else {
                        hideProgressDialog();
                        switch (packetData.getResult()) {
                            case 5:
                                ToastUtil.show(this, getString(R.string.toast_login_param_error));
                                break;
                            case 101:
                                ToastUtil.show(this, getString(R.string.toast_regist_getauthcode_lenth_error));
                                break;
                            case 2009:
                                ToastUtil.show(this, getString(R.string.toast_regist_authcode_error));
                                break;
                            case 104:
                                ToastUtil.show(this, getString(R.string.toast_regist_getauthcode_tomany));
                                break;
                            default:
                                ResponseErrorCtrl.ResponseDefaultError(this, packetData);
                                break;
                        }
                    }
                });
            }, data);
        });

    }

    private void sendGetPublicKeyRequest() {
        // A fresh key pair is made for each exchange; its public key is encrypted with RSAEncrypt
        // and Base64-encoded before sending along with the HTTP fingerprint.
        EncryptionFactory encryptTaskObject = ProtocolEncrypt.get().generateKeyPair();
        byte[] publicKey = encryptTaskObject.getPublicKey();
        byte[] httpPublicKey = RSAEncrypt.httpEncrypt(publicKey);
        HttpOutboundExchangePublicKeyPacketData data = new HttpOutboundExchangePublicKeyPacketData(ProtocolEncrypt.get().base64Encode(httpPublicKey), RSAEncrypt.getHttpFingerPrint());
        showBlockDialog();
        // The key-pair object is tied to this request so LoginListener can fetch it with
        // getJavaBehindTaskObject and derive the shared key from the reply.
        addJavabehindTaskWithObject(MiscFacade.INSTANCE.sendExchangePublicKeyRequest(EmptyHttpCallback.INSTANCE, data), encryptTaskObject);
    }

    /**
     * Save phone number information
     */
    private void savePhoneNumber(String mobileNumber) {
        String key = "USER_PHONE_NUMBER";
        // Stored under USER_PHONE_NUMBER after a successful login or before registration.
        UserDefaultUtils.saveString(key, mobileNumber);
    }

    /**
     * After verifying the verification code, continue
     */
    private void checkCaptchaCodeFinish(HttpValidateCaptchaProtocol.RequestType requestType) {
        // REGISTER hands the number and code to RegisterActivity and clears the countdown state;
        // LOGIN keeps the block dialog up and sends the login request.
        if (requestType == HttpValidateCaptchaProtocol.RequestType.REGISTER) {
            hideProgressDialog();
            resetGetCaptcha();
            gotoRegisterActivity();
            savePhoneNumber(mobile);
        } else {
            sendLoginRequest();
        }
    }

    private void gotoRegisterActivity() {
        Intent mIntentRegist = new Intent();
        mIntentRegist.setClass(this, RegisterActivity.class);
        // Country code goes as the int from getCountryCode, and the captcha already checked by the
        // server goes with it.
        mIntentRegist.putExtra("MOBILE_MUN", mobile);
        mIntentRegist.putExtra("COUNTRYCODE", getCountryCode(countryCode));
        mIntentRegist.putExtra("CAPTCHA", captcha);
        startActivity(mIntentRegist);
    }

    /**
     * Send login request
     */
    private void sendLoginRequest() {
        showBlockDialog();
        asyncExecuteTask(() -> {
            // Uses the number stored by sendValidateCaptchaRequest, not the field text, so edits
            // made during the request do not change the login.
            MobileNumberImpl mobileNumber = new MobileNumberImpl(getCountryCode(countryCode),mobile);
            String verionforServer = AvqUtils.context.getDeviceVersion();
            String phoneType = AvqUtils.context.getDeviceName();
            LbHttpOutboundLoginPacketData data = new LbHttpOutboundLoginPacketData(mobileNumber,
                    captcha, verionforServer, phoneType, DeviceType.ANDROID,
                    CommonFunc.getDeviceId(this),
                    CommonFunc.getDeviceMacAddress(this), "");
            MiscFacade.INSTANCE.sendLoginProtocolPacket((HttpInboundPacketData packetData) -> {
                schedulerToUIThread(() -> {
                    // Success hides the dialog directly through LoadingProgressDialog and passes
                    // navigation to the dispatcher; failures hide it, reset the flag and show a
                    // toast matching the result code.
                    if (packetData.getResult() == 0) {
                        savePhoneNumber(mobile);

                        LoadingProgressDialog.hide();
                        LoginSucceededDispatcherUtil.gotoActivityAfterLoginSucceeded();
                    } else {
                        hideProgressDialog();
                        switch (packetData.getResult()) {
                            case 5:
                                ToastUtil.show(this, getString(R.string.toast_login_param_error));
                                break;
                            case 2009:
                                ToastUtil.show(this, getString(R.string.toast_regist_authcode_error));
                                break;
                            case 2005:
                                ToastUtil.show(this, getString(R.string.toast_regist_phonenumber_error));
                                break;
                            case 104:
                                ToastUtil.show(this, getString(R.string.sms_captcha_too_many_times));
                                break;
                            case 11:
                                ToastUtil.show(this, getString(R.string.toast_login_block));
                                break;
                            case 2001:
                                ToastUtil.show(this, getString(R.string.user_not_found));
                                break;
                            default:
                                ResponseErrorCtrl.ResponseDefaultError(this, packetData);
                        }
                    }
                });
            }, data);
        });
    }

    private void sendGetCaptchaRequest() {
    }

    @Override
    protected MessageListener getDataListener() {
        return new LoginListener();
    }

    /**
     * Receives server replies registered through getDataListener; each handler moves its work to
     * the UI thread before touching views.
     */
    private class LoginListener extends EmptyMessageListener {
        @Override
        public void onExchangePublicKey(HttpInboundExchangePublicKeyPacketData responseData) {
            super.onExchangePublicKey(responseData);
            // Fetched before switching threads; it is the key pair sent by sendGetPublicKeyRequest
            // for this exchange.
            EncryptionFactory encryptTaskObject = (EncryptionFactory) getJavaBehindTaskObject(responseData);
            schedulerToUIThread(() -> {
                switch (responseData.getResult()) {
                    case 0:
                        try {
                            // The reply is decrypted with RSAEncrypt, then combined with the local
                            // key pair to get the key that ProtocolEncrypt stores.
                            byte[] httpKey = RSAEncrypt.httpDecrypt(responseData.getPublicKey());
                            byte[] key = encryptTaskObject.getRCKey(httpKey);
                            boolean isSaveHttpSecretKeySuccess = ProtocolEncrypt.get().saveHttpEncryptKey(key);
                            if (isSaveHttpSecretKeySuccess) {
                                // Resumes the action that started the exchange: validation, one of
                                // the three third-party logins, or the code request by default.
                                if (nextActionWhenGetPublicKey == NextAction.VALIDATE_AND_LOGIN) {
                                    sendValidateCaptchaRequest();
                                    return;
                                } else if (nextActionWhenGetPublicKey == NextAction.WEChAT_LOGIN ||
                                        nextActionWhenGetPublicKey == NextAction.QQ_LOGIN ||
                                        nextActionWhenGetPublicKey == NextAction.WEI_BO_LOGIN) {
                                    loginByThirdPlatform(nextActionWhenGetPublicKey);
                                } else {
                                    sendGetCaptchaRequest();
                                }
                            } else {
                                hideProgressDialog();
                            }
                        } catch (Exception e) {
                            // A failed decrypt or key step is only logged; the dialog is still
                            // hidden below and the user may retry.
                            Logger.log(e);
                        }
                        break;
                    case 5:
                        ToastUtil.show(LoginActivity.this, getString(R.string.response_parameter_error));
                        break;
                    case 11:
                        ToastUtil.show(LoginActivity.this, getString(R.string.you_banned));
                        break;
                    default:
                        ResponseErrorCtrl.ResponseDefaultError(LoginActivity.this, responseData);
                        break;
                }
                // Runs for every result except a started validation, which keeps the block dialog
                // from the key exchange and dismisses it itself.
                hideProgressDialog();
            });
        }

        @Override
        public void onGetMyChatRoomAndUserData(HttpInboundGetChatRoomAndUserDataPacketData responseData) {
            super.onGetMyChatRoomAndUserData(responseData);
            // Ends the same way as a successful phone login: close the dialog and let the
            // dispatcher pick the next screen.
            LoadingProgressDialog.hide();
            LoginSucceededDispatcherUtil.gotoActivityAfterLoginSucceeded();
        }
    }

    private String getCurrentTag() {
        // Joins TAG, the code text and the number text with a comma between the last two.
        return TAG + AvqUtils.string.getNotNullString(etVerification.getText().toString()) + ","
                + AvqUtils.string.getNotNullString(etUserNumber.getText().toString());
    }

    public String timeFormat(int seconds) {
        // Splits seconds into mm:ss, for example 125 gives "02:05"; negative input gives a leading
        // minus.
        int minute = (int) Math.floor(seconds / 60);
        int second = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }

    private void stopTimer() {
        if (timer != null) {
            // Cancelling and clearing the reference lets updateTime and the number watcher tell
            // that no countdown is running.
            timer.cancel();
            timer = null;
        }
    }

    private void restartTimer() {
        // Any running countdown is cancelled first so two timers never tick at once.
        stopTimer();

        timer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Timer runs on its own thread, so each tick is posted to the UI thread before
                // updating views.
                UiHandlers.post(new UiRunnable(LoginActivity.this) {
                    @Override
                    public void run() {
                        updateTime();
                    }
                });
            }
        };

        timer.schedule(task, 0, 1000);
    }

    private void updateTime() {
        // Remaining whole seconds; for example 30500 ms elapsed gives (120000 - 30500) / 1000 =
        // 89, shown as 01:29.
        long time = DURATION - TimeCountDownManager.get().getElapsedTime(curTag);
        time = time / 1000;

        if (!TimeCountDownManager.get().isOverTime(curTag, DURATION)) {
            String timeStr = String.format(getString(R.string.we_will_call_you_after), timeFormat((int) time));
            tvDelayCallView.setText(timeStr);

            //textView update
            btnGetVerification.setTextColor(ContextCompat.getColor(this, R.color.color_bababa));
            btnGetVerification.setText(ViewUtils.strings(R.string.next_get_verify_code_time, (int) time));
            // While counting down the code button is greyed, unclickable and selected, and shows
            // the seconds left.
            btnGetVerification.setClickable(false);
            btnGetVerification.setSelected(true);
        } else {
            // After time is up, reset happens only once the remaining time is negative and a timer
            // is still running, then the voice-code step is invoked.
            if (timer != null && time < 0) {
                stopTimer();
                resetGetVerifyCodeViewStatus();
                requestVoiceCaptcha();
            }
        }
    }

    private void resetGetVerifyCodeViewStatus() {
        // Restores the button to its idle look and makes it clickable again; the countdown text is
        // emptied.
        btnGetVerification.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(btnGetVerification, View.VISIBLE);
        tvDelayCallView.setText("");
        btnGetVerification.setText(R.string.get_verification_code);
        btnGetVerification.setTextColor(ContextCompat.getColor(this, R.color.color_493b41));
        btnGetVerification.setClickable(true);
        btnGetVerification.setSelected(false);
    }

    private void requestVoiceCaptcha() {
    }

    @Override
    protected boolean showActionBar() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches no view consumed, so tapping empty space closes
        // the keyboard.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                if (getCurrentFocus() != null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialog and timer are released so no ticks are posted after the screen is gone.
        hideProgressDialog();
        stopTimer();
    }

    /**
     * Pending actions stored while a key exchange runs; GET_CODE is the default.
     */
    private enum NextAction{
        GET_CODE,
        VALIDATE_AND_LOGIN,
        WEChAT_LOGIN,
        QQ_LOGIN,
        WEI_BO_LOGIN
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }
}
