/*
 * Screen for editing the current user's nickname. It loads the nickname from Me into a
 * byte-counting edit text. As the text changes, it shows or hides a clear icon and colors the save
 * button pink only when the text differs from the original and reaches MAXNICKNAMESIZE. On save it
 * checks the length, trims the text and validates it, then queues a change request through
 * IOController. The reply is handled on the UI thread, shows a toast and closes the screen.
 */
package com.ralnebex.lovestar.setting.myself;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.common.primitives.Chars;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.UserFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithCreate;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.widget.edittext.EditTextWithByteCountCheck;

public class ChangeNickNameActivity extends ShanLiaoActivityWithCreate {
    private EditTextWithByteCountCheck mEtChangeNickName;
    private ImageView mImgRemoveAllIcon;

    private String mOrigName;
    /**
     * Minimum count, as measured by the edit text, that a nickname must reach before save is
     * attempted.
     */
    private final int MAXNICKNAMESIZE = 3;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nickname);
        initView();
        setListener();
    }

    @Override
    protected void onRightButtonClick() {
        // If Me has no nickname, or an empty one, a save click does nothing.
        if(!Strings.isNullOrEmpty(mOrigName) && !mOrigName.equals(mEtChangeNickName.getText().toString())//修改了昵称
                &&(mEtChangeNickName.getTextLength() >= MAXNICKNAMESIZE)){
                save();
        }
    }

    private void initView(){
        mEtChangeNickName = findViewById(R.id.editNickName);
        mImgRemoveAllIcon = (ImageView)findViewById(R.id.imgRemoveAll);
        setShanliaoTitle(getContext().getResources().getString(R.string.title_user_name));
        setRightBarText(R.string.save);
        mOrigName = Me.get().getNickname();
        mEtChangeNickName.setText(mOrigName);
        mEtChangeNickName.setSelection(mEtChangeNickName.getText().toString().length());
        // The save button starts gray because the field still holds the original name.
        rightButton.getTextView().setTextColor(ContextCompat.getColor(ChangeNickNameActivity.this, R.color.gray));
        if(mEtChangeNickName.getTextLength() >0) {
            mImgRemoveAllIcon.setVisibility(View.VISIBLE);
        }else{
            mImgRemoveAllIcon.setVisibility(View.GONE);
        }
    }

    private void setListener(){
        mEtChangeNickName.addTextChangedExtListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The edit text's own count of the new text, the same measure later compared with
                // MAXNICKNAMESIZE.
                int textLen = mEtChangeNickName.getTextCheckLength(s.toString());
                if (textLen > 0) {
                    mImgRemoveAllIcon.setVisibility(View.VISIBLE);
                } else {
                    mImgRemoveAllIcon.setVisibility(View.GONE);
                }
                //昵称未改变或者小于3位，显示灰色保存按钮
                if(mOrigName.equals(mEtChangeNickName.getText().toString()) || textLen < MAXNICKNAMESIZE){
                    rightButton.getTextView().setTextColor(ContextCompat.getColor(ChangeNickNameActivity.this, R.color.gray));
                }else{
                    rightButton.getTextView().setTextColor(ContextCompat.getColor(ChangeNickNameActivity.this, R.color.main_pink));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        mImgRemoveAllIcon.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Clearing fires afterTextChanged, which hides this icon and turns the save button
            // gray.
            mEtChangeNickName.setText("");
        });
    }

    private void save(){
        if (mEtChangeNickName.getTextLength() < MAXNICKNAMESIZE) {
            ToastUtil.show(ChangeNickNameActivity.this, getString(R.string.myself_edit_card_tips_1));
            return;
        }
        changeNickName();
    }

    private void changeNickName() {
        // Trimmed, so surrounding spaces are neither counted nor sent; if the name is rejected,
        // the field reverts to the current nickname.
        String nickName = mEtChangeNickName.getText().toString().trim();
        if (Strings.isNullOrEmpty(nickName) || !validateNickName(nickName)) {
            mEtChangeNickName.setText(Me.get().getNickname());
            ToastUtil.show(getContext(), getString(R.string.myself_edit_card_tips_1));
            return;
        }
        // The request runs on IOController's queue, and its callback is posted back to the UI
        // thread before any view is touched.
        IOController.get().queueExecuteJavaBehindTask(() -> UserFacade.INSTANCE.sendChangeMyNicknameRequest(data -> {
            UiHandlers.post(() -> {
                // The screen may have closed before the reply arrives; its views are then left
                // alone.
                if (isActivityFinished()) {
                    return;
                }
                if (data.isOperationSuccessful()) {
                    ToastUtil.show(getContext(), getString(R.string.nick_name_edit_success));
                    mEtChangeNickName.setText(nickName);
                    mEtChangeNickName.setSelection(mEtChangeNickName.getText().toString().length());
                } else {
                    mEtChangeNickName.setText(Me.get().getNickname());
                    ToastUtil.show(getContext(), getString(R.string.nick_name_edit_fails));
                }
                // The screen closes after both success and failure.
                finish();
            });
        }, nickName));
    }

    /**
     * 验证昵称长度：单字节字符计1，其他字符计2，总长度须在3到20之间
     */
    private boolean validateNickName(String nickname) {
        // Chars.toByteArray yields two big-endian bytes, so a zero first byte means a char up to
        // U+00FF counts 1. For example, "ab" counts 2 and is rejected, while "a" plus one Chinese
        // character counts 1+2=3 and passes. Ten Chinese characters reach the upper limit of 20.
        int len = 0;
        for (char c : nickname.toCharArray()) {
                byte byteArray[] = Chars.toByteArray(c);
            if (byteArray[0] == 0) {
                len++;
            } else
                len = len + 2;
        }
        if (len < 3 || len > 20)
            return false;
        else
            return true;
    }
}
