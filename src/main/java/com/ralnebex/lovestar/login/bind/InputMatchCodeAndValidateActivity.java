/*
 * Screen where the user enters a partner's binding code, checks whose code it is, and then binds
 * the two accounts as a couple. After a 300 ms delay, onCreate opens the keyboard and, if a
 * share-link hash is waiting in StaticUtils.invitationHash, looks up that user and pre-fills the
 * code. Both the button path and the hash path end in showDialog, and the dialog's confirm choice
 * calls bindCoupleRequest, which opens MainTabActivity on success. Requests are queued on
 * IOController, and their callbacks are posted back through UiHandlers as UiRunnables tied to this
 * activity. All steps share the text of inputCodeEt, read with spaces removed, and the one reused
 * dialog.
 */
package com.ralnebex.lovestar.login.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundVerifyCoupleBindingCodePacketData;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundGetUserInfoByBindingCodePacketData;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundGetUserInfoByHashCodePacketData;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.UserFacade;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user.HttpInboundGetUserInfoByBindingCodePacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user.HttpInboundGetUserInfoByHashCodePacketData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.dialog.InvitationDialog;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.login.base.BaseLoginActivity;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.mainview.helper.JumpTabHelper;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;
import com.ralnebex.lovestar.utils.ResponseErrorCtrl;
import com.ralnebex.lovestar.utils.SoftInputManager;
import com.ralnebex.lovestar.utils.StaticUtils;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.input.VerifyCodeView;

import java.util.List;

public class InputMatchCodeAndValidateActivity extends BaseLoginActivity implements View.OnClickListener {

    /**
     * Upper bound on the code length after spaces are removed; only onClick checks it. A code of 6
     * or fewer characters passes, so "1234" goes on to the server, while "1234567" gets the
     * invalid-code toast.
     */
    public static final int LIMIT_LENGTH_VERIFICATION_CODE = 6;
    /**
     * Set in getCenterCustomView; initChildListener and onPause use it with no null check, so the
     * view must be inflated before they run.
     */
    private VerifyCodeView inputCodeEt;
    private Button startHappyLifeBt;
    /**
     * Built on the first showDialog call and then reused, so its listener is registered only once.
     */
    private InvitationDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard request and the hash lookup run together 300 ms after creation, not at
        // once.
        long delayMillis = 300;
        UiHandlers.postDelayed(new UiRunnable(this) {
            @Override
            public void run() {
                // Guards the keyboard call in case the code view or its focused field has not been
                // set when the delayed task runs.
                if (inputCodeEt != null && inputCodeEt.getFocusEditText() != null) {
                    SoftInputManager.showSoftInput(InputMatchCodeAndValidateActivity.this.getContext(), inputCodeEt.getFocusEditText());
                }
                getUserInfoByMatchCodeFromClickShareLinkIfNeed();
            }
        }, delayMillis);
    }

    @Override
    protected View getCenterCustomView(LayoutInflater inflater) {
        // Keeps references to the code view and the button so the listener setup and the click
        // handler can use them later.
        View contentView = ViewUtils.inflateView(inflater, R.layout.activity_accept_invitation_code);
        inputCodeEt = (VerifyCodeView) contentView.findViewById(R.id.verifyCodeView);
        startHappyLifeBt = (Button) contentView.findViewById(R.id.bt_start_happy_life);
        return contentView;
    }

    @Override
    protected RelativeLayout.LayoutParams getCenterViewParams() {
        // The inflated content fills the whole center area in both directions.
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initChildListener() {
        startHappyLifeBt.setOnClickListener(this);
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.invite_bind_lover);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground; onCreate's delayed task
        // opens it.
        if (inputCodeEt.getFocusEditText() != null) {
            SoftInputManager.hideSoftInput(this, inputCodeEt.getFocusEditText());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.bt_start_happy_life:
                // Spaces are stripped before checking, so "12 34 56" becomes "123456" (length 6)
                // and is sent. Only the length is checked here; the value is later parsed with
                // Integer.valueOf.
                String matchCode = inputCodeEt.getText().replaceAll(" ", "");
                if (matchCode.length() <= 0) {
                    ToastUtil.show(this, getString(R.string.match_code_cannot_empty));
                } else if (matchCode.length() > LIMIT_LENGTH_VERIFICATION_CODE) {
                    ToastUtil.show(this, getString(R.string.match_code_invalid));
                } else {
                    sendValidateMatchCodeRequest(matchCode);
                }
                break;
            default:
        }

    }

    /**
     * Uses only the first entry of the shared hash list and does nothing when the list is empty.
     * After a response of any result, the whole list is cleared, so a pending share-link hash is
     * looked up once.
     */
    private void getUserInfoByMatchCodeFromClickShareLinkIfNeed() {
        List<String> list = StaticUtils.invitationHash;
        if (!list.isEmpty()) {
            final String hashCode = list.get(0);
            // Sent through the java-behind queue, while the two other requests use
            // queueExecutTask.
            IOController.get().queueExecuteJavaBehindTask(new UiRunnable(InputMatchCodeAndValidateActivity.this) {
                @Override
                public void run() {
                    HttpOutboundGetUserInfoByHashCodePacketData data =
                            new HttpOutboundGetUserInfoByHashCodePacketData(hashCode);
                    UserFacade.INSTANCE.sendGetUserInfoByHashCodeRequest(data, response -> UiHandlers.post(new UiRunnable(InputMatchCodeAndValidateActivity.this) {
                        @Override
                        public void run() {
                        String bindCode;
                        String nickName;
                        String headUrl;
                        if (response.isOperationSuccessful()) {
                            HttpInboundGetUserInfoByHashCodePacketData resp =
                                    (HttpInboundGetUserInfoByHashCodePacketData) response;
                            HttpInboundGetUserInfoByHashCodePacketData.UserData userData =
                                    resp.getUserData();
                            // With no user data, each of the three values becomes the empty
                            // string. The binding code is turned into text so it can be compared
                            // with the typed code.
                            bindCode = userData != null ? String.valueOf(userData.getBindingCode()) : "";
                            nickName = userData != null ? userData.getNickname() : "";
                            headUrl = userData != null ? userData.getAvatarUrlExPfx() : "";

                            if (inputCodeEt != null && inputCodeEt.getFocusEditText() != null) {
                                String matchCode = inputCodeEt.getText()
                                        .replaceAll(" ", "");
                                // Pre-fills only if the field is empty or already holds the same
                                // code, so typed input is not overwritten. For example, if the
                                // user typed "111111" and the hash resolves to 222222, nothing is
                                // filled in and no dialog opens.
                                if (Strings.isNullOrEmpty(matchCode) || Strings.equals(matchCode,
                                        bindCode)) {
                                    inputCodeEt.setPreText(bindCode);
                                    SoftInputManager.hideSoftInput(InputMatchCodeAndValidateActivity.this,
                                            inputCodeEt.getFocusEditText());
                                    showDialog(nickName, headUrl);
                                }
                            }
                        } else {
                            // Result codes 5 and 40001 to 40003 get their own messages, and any
                            // other code goes to ResponseErrorCtrl. These toasts use the shared
                            // context, not the activity.
                            switch (response.getResult()) {
                                // parameter format error
                                case 5:
                                    ToastUtil.show(ContextUtils.getSharedContext(), R.string.response_parameter_error);
                                    break;
                                case 40001:
                                    ToastUtil.show(ContextUtils.getSharedContext(), R.string.hash_code_no_present);
                                    break;
                                case 40002:
                                    ToastUtil.show(ContextUtils.getSharedContext(), R.string.haved_binding);
                                    break;
                                case 40003:
                                    ToastUtil.show(ContextUtils.getSharedContext(),
                                            R.string.request_with_invalid_hash_code_too_many_times);
                                    break;
                                default:
                                    ResponseErrorCtrl.ResponseDefaultError(ContextUtils.getSharedContext(), response);
                                    break;
                            }
                        }
                        // Runs after both the success and the failure branches, so a failed hash
                        // is not retried on a later visit.
                        StaticUtils.invitationHash.clear();
                        }
                    }));
                }
            });
        }
    }

    /**
     * Looks up the owner of the typed code so the user can confirm before binding. The loading
     * dialog opens first, and the response callback closes it.
     */
    private void sendValidateMatchCodeRequest(final String matchCode) {
        LoadingProgressDialog.show(InputMatchCodeAndValidateActivity.this, false);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                HttpOutboundGetUserInfoByBindingCodePacketData data =
                        new HttpOutboundGetUserInfoByBindingCodePacketData(Integer.valueOf(matchCode));
                UserFacade.INSTANCE.sendGetUserInfoByBindingCodeRequest(data, response -> {
                    UiHandlers.post(new UiRunnable(InputMatchCodeAndValidateActivity.this) {
                        @Override
                        public void run() {
                            // Hidden before checking the result, so the loading dialog closes on
                            // both the success and the error path.
                            LoadingProgressDialog.hide();


                            if (response.isOperationSuccessful()) {
                                HttpInboundGetUserInfoByBindingCodePacketData responseData =
                                        (HttpInboundGetUserInfoByBindingCodePacketData) response;
                                //show head portrait and name dialog
                                HttpInboundGetUserInfoByBindingCodePacketData.UserData userData =
                                        responseData.getUserData();
                                String nickName = userData != null ? userData.getNickname() : "";
                                String headUrl = userData != null ? userData.getAvatarUrlExPfx() : "";
                                // Only shows who owns the code; binding waits for the user to
                                // confirm in the dialog.
                                showDialog(nickName, headUrl);
                            } else {
                                // Same codes as the hash lookup, but 40003 here shows
                                // more_asked_binding, and the toasts use the activity as context.
                                switch (response.getResult()) {
                                    case 40001:
                                        ToastUtil.show(InputMatchCodeAndValidateActivity.this, R.string.hash_code_no_present);
                                        break;
                                    case 40002:
                                        ToastUtil.show(InputMatchCodeAndValidateActivity.this, InputMatchCodeAndValidateActivity.this.getString(R.string
                                                .haved_binding));
                                        break;
                                    case 40003:
                                        ToastUtil.show(InputMatchCodeAndValidateActivity.this, InputMatchCodeAndValidateActivity.this.getString(R.string
                                                .more_asked_binding));
                                        break;
                                    // parameter format error
                                    case 5:
                                        ToastUtil.show(InputMatchCodeAndValidateActivity.this, R.string
                                                .response_parameter_error);
                                        break;
                                    default:
                                        ResponseErrorCtrl.ResponseDefaultError(InputMatchCodeAndValidateActivity.this, response);
                                        break;
                                }
                            }


                        }
                    });
                });
            }
        };

        // The request is sent only when IOController runs the queued task.
        IOController.get().queueExecutTask(task);
    }

    /**
     * show head portrait and nickname dialog
     */
    private void showDialog(String name, String url) {
        // Both choices close the dialog if it is still showing, and only confirm starts the
        // binding request.
        if (dialog == null) {
            dialog = new InvitationDialog(this, R.style.invitation_dialog_style);
            dialog.setListener(isConfirm -> {
                if (isConfirm) {
                    bindCoupleRequest();
                }
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            });
        }
        // Name and avatar are refreshed on every call, so the reused dialog shows the latest
        // lookup.
        dialog.setUseNameAndHeadPortrait(name, url);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }


    /**
     * bind couple
     */
    private void bindCoupleRequest() {
        // Binds with whatever the field holds now, not the code checked earlier, so the user may
        // have edited it since. An empty field stops here with a toast and no loading dialog.
        if (Strings.isNullOrEmpty(inputCodeEt.getText().replaceAll(" ", ""))) {
            ToastUtil.show(this, getString(R.string.match_code_cannot_empty));
            return;
        }
        LoadingProgressDialog.show(InputMatchCodeAndValidateActivity.this, false);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The text is read again inside the task, when IOController runs it.
                String distCode = inputCodeEt.getText().replaceAll(" ", "");
                HttpOutboundVerifyCoupleBindingCodePacketData data =
                        new HttpOutboundVerifyCoupleBindingCodePacketData(Integer.valueOf(distCode));
                MeFacade.INSTANCE.sendVerifyCoupleBindingCodeRequest(data, response -> UiHandlers.post(new UiRunnable
                        (InputMatchCodeAndValidateActivity.this) {
                    @Override
                    public void run() {
                        LoadingProgressDialog.hide();

                        if (response.isOperationSuccessful()) {

                            // The flag is set before MainTabActivity starts, so the new screen can
                            // pick the home tab. This activity is not finished here.
                            JumpTabHelper.setNeedGoToHomePageTab();
                            Intent intent = new Intent(InputMatchCodeAndValidateActivity.this, MainTabActivity.class);
                            InputMatchCodeAndValidateActivity.this.startActivity(intent);
                        } else {
                            // In this request, 40002 means the code is not valid and 40003 means
                            // too many attempts, unlike the two lookups, where 40002 is shown as
                            // already bound.
                            switch (response.getResult()) {
                                case 40002:
                                    ToastUtil.show(InputMatchCodeAndValidateActivity.this, InputMatchCodeAndValidateActivity.this.getString(R.string.verification_code_not_valid));
                                    break;
                                case 40003:
                                    ToastUtil.show(InputMatchCodeAndValidateActivity.this, R.string.verify_too_many_times);
                                    break;
                                // parameter format error
                                case 5:
                                    ToastUtil.show(InputMatchCodeAndValidateActivity.this, R.string
                                            .response_parameter_error);
                                    break;
                                case 40001:
                                    ToastUtil.show(InputMatchCodeAndValidateActivity.this, R.string.hash_code_no_present);
                                    break;
                                default:
                                    ResponseErrorCtrl.ResponseDefaultError(InputMatchCodeAndValidateActivity.this, response);
                                    break;
                            }
                        }


                    }
                }));
            }
        };


        IOController.get().queueExecutTask(task);
    }

    @Override
    protected boolean showActionBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reused dialog is dismissed only if it is still showing when the activity goes away.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
