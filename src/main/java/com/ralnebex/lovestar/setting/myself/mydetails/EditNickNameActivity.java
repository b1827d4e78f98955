/*
 * Lets the user edit a nickname in an emoji-aware text field and save it. onCreate reads the
 * intent extras, builds the field, and then fills it. On save, the name is trimmed and
 * length-checked. An unchanged name simply closes the screen. For the user's own profile, the name
 * goes to UserFacade, and the callback toasts the outcome and finishes with result code 223 on
 * success. Otherwise the screen only shows a failure toast or a SpotsDialog, depending on the
 * CHANG_NAME_FOR_SERVER extra.
 */
package com.ralnebex.lovestar.setting.myself.mydetails;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.inputmethod.InputMethodManager;

import com.google.common.primitives.Chars;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.UserFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;
import com.ralnebex.lovestar.dialog.SpotsDialog;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithCreate;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.widget.edittext.MaterialEditText;

/**
 * 编辑昵称页面
 */
public class EditNickNameActivity extends ShanLiaoActivityWithCreate {
    public static final String IS_MYDETAILS = "is_MyDetails";
    public static final String CONTACT_NAME = "contact_name";
    public static final String CONTACT_PHONE = "contact_phone";
    public static final String CHANG_NAME_FOR_SERVER = "CHANG_NAME_FOR_SERVER";//修改终端名
    private MaterialEditText edtNickName;
    private boolean isMyDetails = true;//是不是查看自己的详情 默认是
    private String contactName;//联系人名称
    private String contactPhone;
    private boolean isChangNameForServer;//是否修改终点名
    private long userId;//联系人ID

    @Override
    protected String getTitleString() {
        return getString(R.string.edit_nickname_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first because initValue, called later, depends on isMyDetails and
        // contactName.
        getExtra();
        setContentView(R.layout.activity_edit_myself_card);
        setRightBarText(R.string.save, false);
        // initLayout must come before initValue, which calls setText on edtNickName. The resulting
        // afterTextChanged also sets the save button's enabled state for the loaded name.
        initLayout();
        initValue();
    }

    @Override
    protected void onRightButtonClick() {
        String newName = edtNickName.getText().toString().trim();
        // The trimmed name must be non-empty and weigh at most 40 units in validateNickName;
        // either failure shows the same tip toast.
        if (Strings.isNullOrEmpty(newName) || !validateNickName(newName)) {
            ToastUtil.show(getContext(), getString(R.string.myself_edit_card_tips_1));
            return;
        }
        // On the own-details path, contactName was replaced by Me's nickname in initValue, so this
        // compares against the current nickname and skips the request when nothing changed.
        if (Strings.equals(contactName, newName)) {
            onBackPressed();
            return;
        }

        //修改我的昵称
        if (isMyDetails) {
            UserFacade.INSTANCE.sendChangeMyNicknameRequest(new HttpCallback() {
                @Override
                public void execute(HttpInboundPacketData httpInboundPacketData) {
                    if (httpInboundPacketData.isOperationSuccessful()) {
                        ToastUtil.show(getContext(), getString(R.string.nick_name_edit_success));
                        EditNickNameActivity.this.setResult(223);
                        EditNickNameActivity.this.finish();
                    } else {
                        ToastUtil.show(getContext(), getString(R.string.nick_name_edit_fails));
                    }
                }
            }, newName);
        } else {
            if (!isChangNameForServer) {
                ToastUtil.show(getContext(), getString(R.string.nick_name_edit_fails));
            } else {
                SpotsDialog.Show(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moves the cursor to the end of the text each time the screen resumes.
        edtNickName.setSelection(edtNickName.length());
    }


    private void initValue() {
        if (isMyDetails) {
            // For the user's own profile, the stored nickname overrides any CONTACT_NAME extra.
            contactName = Me.get().getNickname();
        }

        edtNickName.setText(contactName);
    }

    /**
     * 获取数据
     */
    private void getExtra() {
        isMyDetails = getIntent().getBooleanExtra(IS_MYDETAILS, true);
        contactName = getIntent().getStringExtra(CONTACT_NAME);
        contactPhone = getIntent().getStringExtra(CONTACT_PHONE);
        isChangNameForServer = getIntent().getBooleanExtra(CHANG_NAME_FOR_SERVER, false);
        // userId is -1 when the caller passes no INTENT_KEY_USERID.
        userId = getIntent().getLongExtra("INTENT_KEY_USERID", -1);
    }

    private void initLayout() {
        edtNickName = (MaterialEditText) findViewById(R.id.edtNickName);
        edtNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // An empty field disables the save button, and any text enables it again.
                if (Boolean.valueOf(editable.length() == 0)) {
                    setRightBarText(R.string.save, false);
                } else {
                    setRightBarText(R.string.save, true);
                }
                //有连续几个表情时图片重现象
                ImageSpan[] spans = editable.getSpans(0, editable.length(), ImageSpan.class);
                for (ImageSpan span : spans) {
                    editable.removeSpan(span);
                }
                //替换表情
                LiaoEmoji.replaceEmoji(editable, edtNickName.getPaint().getFontMetricsInt(), (int) edtNickName.getTextSize());
            }
        });

        //延迟弹出键盘
        UiHandlers.postDelayed(new Runnable() {
            @Override
            public void run() {
                edtNickName.requestFocus();
                edtNickName.setFocusable(true);
                edtNickName.setFocusableInTouchMode(true);
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT. The 300 ms delay gives the view time
                // to be attached before focus and the keyboard are requested.
                inputManager.showSoftInput(edtNickName, 1);
            }
        }, 300);
    }

    /**
     * 判断昵称的长度是否在范围内
     *
     * @param nickName
     * @return
     */
    private boolean validateNickName(String nickName) {
        boolean flag = false;
        char[] array = nickName.toCharArray();
        int length = 0;
        for (int i = 0; i < array.length; i++) {
            // Chars.toByteArray returns the char big-endian, so ba[0] is the high byte. A char
            // below 256 counts 1 and any other counts 2. For example, "abc" weighs 3 and "张三"
            // weighs 4, so 40 allows 40 Latin letters or 20 CJK characters. An emoji stored as a
            // surrogate pair weighs 4.
            byte[] ba = Chars.toByteArray(array[i]);
            //高位全零说明是英文字母,个数按1计算;否则按2计算
            length = ba[0] == 0 ? length + 1 : length + 2;
        }
        if (length > 0 && length <= 40) {
            flag = true;
        }
        return flag;
    }
}
