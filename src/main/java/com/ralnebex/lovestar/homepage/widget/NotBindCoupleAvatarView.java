/*
 * Shows two avatar images whose size and margin come from XML attributes. The constructor inflates
 * the layout, reads the size and margin, looks up both images, and then applies the same width,
 * height and margin to each; this order matters because the layout params step needs both the read
 * values and the found views. Only the user's avatar can be loaded afterwards, through
 * setMyAvatarUrl.
 */
package com.ralnebex.lovestar.homepage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;

public class NotBindCoupleAvatarView extends RelativeLayout {
    private CustomRoundImage ivMyAvatar;
    private ImageView ivOtherAvatar;

    private int avatarHeight;
    private int avatarWidth;
    private int avatarMargin;

    public NotBindCoupleAvatarView(Context context) {
        this(context, null);
    }

    public NotBindCoupleAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotBindCoupleAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_not_bind_couple_avatar, this);
        initAttrs(context, attrs, defStyleAttr);
        initView();
        initLayoutParams();
    }

    private void initAttrs(Context mContext, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray =
                mContext.obtainStyledAttributes(attrs, R.styleable.NotBindCoupleAvatarView, defStyleAttr, 0);

        // Size defaults to 50dp and margin to 0.
        this.avatarHeight = typedArray.getDimensionPixelSize(R.styleable.NotBindCoupleAvatarView_nbcaAvatarHeight, ViewUtils.dip2px(50F));
        this.avatarWidth = typedArray.getDimensionPixelSize(R.styleable.NotBindCoupleAvatarView_nbcaAvatarWidth, ViewUtils.dip2px(50F));
        this.avatarMargin = typedArray.getDimensionPixelSize(R.styleable.NotBindCoupleAvatarView_nbcaAvatarMargin, 0);
        // The TypedArray is recycled once all three values are read and is not used after this.
        typedArray.recycle();
    }

    private void initView() {
        ivMyAvatar = findViewById(R.id.ivMyAvatar);
        ivOtherAvatar = findViewById(R.id.ivOtherAvatar);
    }

    private void initLayoutParams() {
        // The cast assumes both images sit directly in a FrameLayout in the inflated layout; any
        // other parent type throws ClassCastException here.
        FrameLayout.LayoutParams myAvatarParams = (FrameLayout.LayoutParams) ivMyAvatar.getLayoutParams();
        myAvatarParams.width = avatarWidth;
        myAvatarParams.height = avatarHeight;
        // The same margin goes on all four sides; with the default of 0 no margin is added.
        myAvatarParams.setMargins(avatarMargin,avatarMargin,avatarMargin,avatarMargin);
        ivMyAvatar.setLayoutParams(myAvatarParams);

        FrameLayout.LayoutParams otherAvatarParams = (FrameLayout.LayoutParams) ivOtherAvatar.getLayoutParams();
        otherAvatarParams.width = avatarWidth;
        otherAvatarParams.height = avatarHeight;
        otherAvatarParams.setMargins(avatarMargin,avatarMargin,avatarMargin,avatarMargin);
        ivOtherAvatar.setLayoutParams(otherAvatarParams);
    }

    public void setMyAvatarUrl(String avatarUrl, String defaultAvatar){
        // Passes both strings straight to CustomRoundImage.loadImage; the other avatar has no
        // loader in this class.
        ivMyAvatar.loadImage(avatarUrl, defaultAvatar);
    }
}
