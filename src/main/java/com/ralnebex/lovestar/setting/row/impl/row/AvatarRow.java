/*
 * Profile header row showing portrait, nickname, optional partner text, a VIP icon and a label on
 * whether the profile is complete. updateData casts to AvatarDescription and calls setValues. An
 * empty description selects the single layout with tvSingleNickName, and a non-empty one selects
 * the couple layout with tvNickName and tvDesc. Profile completeness is read from Me, not from the
 * description.
 */
package com.ralnebex.lovestar.setting.row.impl.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.core.model.user.Gender;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;
import com.ralnebex.lovestar.setting.row.base.BaseItemRow;
import com.ralnebex.lovestar.setting.row.base.BaseItemRowDescription;
import com.ralnebex.lovestar.setting.row.impl.des.AvatarDescription;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;

public class AvatarRow extends BaseItemRow {

    private CustomRoundImage ivPortrait;
    private TextView tvSingleNickName;
    private TextView tvUserInfo;

    private View layoutLoverNickName;
    private TextView tvNickName;
    private TextView tvDesc;
    private ImageView ivVip;


    public AvatarRow(Context context) {
        this(context, null);
    }

    public AvatarRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Lookups work here because the base constructor has already inflated
        // item_row_avatar_layout into this row.
        ivPortrait = (CustomRoundImage) findViewById(R.id.ivPortrait);

        tvSingleNickName = (TextView) findViewById(R.id.tvSingleNickName);
        tvUserInfo = (TextView) findViewById(R.id.tvUserInfo);

        layoutLoverNickName = findViewById(R.id.layoutLoverNickName);
        tvNickName = (TextView) findViewById(R.id.tvNickName);
        tvDesc = (TextView) findViewById(R.id.tvDesc);

        ivVip = (ImageView) findViewById(R.id.ivVip);
    }

    private void setValues(AvatarDescription des) {
        ivPortrait.loadImage(des.url, des.label);

        // Stays false; the no-nickname branches use it to hide the VIP icon whatever isMember
        // says.
        boolean isVip = false;
        // An empty description means the single state; any text selects the couple state.
        if (Strings.isNullOrEmpty(des.description)) { // 单身状态
            tvSingleNickName.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(tvSingleNickName, VISIBLE);
            layoutLoverNickName.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(layoutLoverNickName, GONE);

            // 设置会员标志位
            if (!Strings.isNullOrEmpty(des.label)) {
                // The nickname is rendered through LiaoEmoji.parse, and the VIP icon follows
                // des.isMember.
                LiaoEmoji.parse(des.label, tvSingleNickName);
                setDrawableWithVIP(des.isMember);
            } else {
                // Without a nickname, a fallback string is shown and the VIP icon is hidden.
                tvSingleNickName.setText(context.getString(R.string.popup_menu_getnickname_fail));
                setDrawableWithVIP(isVip);
            }

        } else {// 有情侣状态
            tvSingleNickName.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(tvSingleNickName, GONE);
            layoutLoverNickName.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(layoutLoverNickName, VISIBLE);

            if (!Strings.isNullOrEmpty(des.label)) {
                LiaoEmoji.parse(des.label, tvNickName);
                setDrawableWithVIP(des.isMember);
            } else {
                tvNickName.setText(context.getString(R.string.popup_menu_getnickname_fail));
                setDrawableWithVIP(isVip);
            }

            if (!Strings.isNullOrEmpty(des.description)) {
                LiaoEmoji.parse(des.description, tvDesc);
            }
        }

        //判断用户信息完善与否
        setUserInfoLabel(isInfoPerfect());
    }

    /**
     * 判断用户信息完善与否
     *
     * @return
     */
    private boolean isInfoPerfect() {
        // Checks stop at the first failure. The profile counts as complete only with a non-empty
        // avatar URL, a known gender, a positive birthday, a non-null mobile number and a
        // non-empty interest id.
        if (Strings.isNullOrEmpty(Me.get().getAvatarUrl()))//头像信息
            return false;
        if (Gender.UNKNOWN == Me.get().getGender())//性别
            return false;
        if (Me.get().getBirthday() <= 0)
            return false;
        // Only null is tested, so an empty mobile number passes.
        if (Me.get().getMobileNumber() == null)  //手机号码
            return false;
        if (Me.get().getInterestId() == null || Me.get().getInterestId().isEmpty()) //兴趣
            return false;
        return true;
    }

    @Override
    public void updateData(BaseItemRowDescription des) {
        super.updateData(des);
        if (des == null) {
            return;
        }
        // Any other description subtype makes this cast throw ClassCastException.
        AvatarDescription adc = (AvatarDescription) des;
        setValues(adc);
    }

    /**
     * True shows ivVip, false sets it to GONE so it takes no space.
     */
    private void setDrawableWithVIP(boolean isVIP) {

        if (isVIP) {
            ivVip.setVisibility(VISIBLE);
        } else {
            ivVip.setVisibility(GONE);

        }
    }

    @Override
    protected int getLayoutViewResId() {
        return R.layout.item_row_avatar_layout;
    }

    /**
     * True shows label_user_info, and false shows the label_perfect_user_info prompt.
     */
    public void setUserInfoLabel(boolean flag) {
        if(flag) {
            tvUserInfo.setText(R.string.label_user_info);
        } else {
            tvUserInfo.setText(R.string.label_perfect_user_info);
        }

    }
}
