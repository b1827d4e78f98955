/*
 * Shows the choice screen for binding a partner inside the shared login frame. The caller's entry
 * point arrives as an int extra, which is read before super.onCreate because the base class builds
 * the centre view during its own onCreate. That id, mapped to ComeFrom, sets the margins of the
 * top image and buttons. It also decides whether the single-pairing button and the top block text
 * are visible, and whether the invite screen is asked to show its tell-love button. Each of the
 * three buttons opens a separate activity.
 */
package com.ralnebex.lovestar.login.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.login.base.BaseLoginActivity;
import com.ralnebex.lovestar.login.single.SinglePairingActivity;
import com.ralnebex.lovestar.utils.ViewUtils;

public final class BindLoverTransitionActivity extends BaseLoginActivity implements View.OnClickListener {
    /**
     * Intent extra key for the entry-point id. Callers must put an int from ComeFrom.getComeFromId
     * under this key.
     */
    private static final String COME_FROM_CURRENT_VIEW_ID = "COME_FROM_CURRENT_VIEW_ID";

    public enum ComeFrom {
        REGISTER(0), TOURIST_BIND(1), FUNCTION_BLOCK(2);

        private final int comeFromId;

        ComeFrom(int comeFromId) {
            this.comeFromId = comeFromId;
        }

        /**
         * Unknown ids fall back to REGISTER. For example, 5 yields REGISTER, the same result as a
         * missing extra, which defaults to 0.
         */
        public static ComeFrom from(int comeFromId) {
            for (ComeFrom comeFrom : ComeFrom.values()) {
                if (comeFrom.getComeFromId() == comeFromId) {
                    return comeFrom;
                }
            }

            return REGISTER;
        }

        public int getComeFromId() {
            return comeFromId;
        }
    }

    private TextView tvTopBlockTxt;
    private ImageView ivTopImage;
    private Button btnInviteLover;
    private Button btnReceivedMatchCode;
    private Button btnSinglePair;
    /**
     * Stays 0, which maps to REGISTER, when the intent is null or lacks the extra.
     */
    private int comeFromId;

    @Override
    protected String getTitleString() {
        return getString(R.string.invite_bind_lover);
    }

    @Override
    protected boolean showActionBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before super.onCreate, because the base onCreate calls
        // getCenterCustomView, which reads comeFromId through setViewLayoutParams.
        getValueFromIntent();
        super.onCreate(savedInstanceState);
    }

    private void getValueFromIntent() {
        if (getIntent() != null) {
            comeFromId = getIntent().getIntExtra(COME_FROM_CURRENT_VIEW_ID, 0);
        }
    }

    @Override
    protected View getCenterCustomView(LayoutInflater inflater) {
        // The fields are assigned here, so initChildListener, which the base calls later, can
        // attach click listeners to them.
        View mainView = ViewUtils.inflateView(inflater, R.layout.activity_choose_model);
        tvTopBlockTxt = (TextView) mainView.findViewById(R.id.tvTopBlockTxt);
        ivTopImage = (ImageView) mainView.findViewById(R.id.ivTopImage);
        btnInviteLover = (Button) mainView.findViewById(R.id.btnInviteLover);
        btnReceivedMatchCode = (Button) mainView.findViewById(R.id.btnReceivedMatchCode);
        btnSinglePair = (Button) mainView.findViewById(R.id.btnSinglePair);

        setViewLayoutParams();

        return mainView;
    }

    private void setViewLayoutParams() {
        // These casts assume the three views sit directly inside a LinearLayout in
        // activity_choose_model.
        LinearLayout.LayoutParams ivTopImageParams = (LinearLayout.LayoutParams) ivTopImage.getLayoutParams();
        LinearLayout.LayoutParams btnInviteLoverParams = (LinearLayout.LayoutParams) btnInviteLover.getLayoutParams();
        LinearLayout.LayoutParams btnReceivedMatchCodeParams = (LinearLayout.LayoutParams) btnReceivedMatchCode.getLayoutParams();

        ComeFrom comeFrom = ComeFrom.from(comeFromId);

        // Worked example: TOURIST_BIND gives top margins of 38, 69 and 13 dp. It shows the
        // single-pairing button and hides the block text.
        switch (comeFrom) {
            case REGISTER:
                ivTopImageParams.topMargin = ViewUtils.dip2px(20);
                btnInviteLoverParams.topMargin = ViewUtils.dip2px(100);
                btnReceivedMatchCodeParams.topMargin = ViewUtils.dip2px(25);
                break;
            case TOURIST_BIND:
                ivTopImageParams.topMargin = ViewUtils.dip2px(38);
                btnInviteLoverParams.topMargin = ViewUtils.dip2px(69);
                btnReceivedMatchCodeParams.topMargin = ViewUtils.dip2px(13);
                break;
            case FUNCTION_BLOCK:
                ivTopImageParams.topMargin = ViewUtils.dip2px(24);
                btnInviteLoverParams.topMargin = ViewUtils.dip2px(39);
                btnReceivedMatchCodeParams.topMargin = ViewUtils.dip2px(13);
                // Only FUNCTION_BLOCK sets a bottom margin; the other cases keep the layout's own
                // value.
                btnReceivedMatchCodeParams.bottomMargin = ViewUtils.dip2px(6);
                break;
        }

        // The modified params are set back so the views are laid out again with the new margins.
        ivTopImage.setLayoutParams(ivTopImageParams);
        btnInviteLover.setLayoutParams(btnInviteLoverParams);
        btnReceivedMatchCode.setLayoutParams(btnReceivedMatchCodeParams);

        ViewUtils.setViewVisibility(comeFrom != ComeFrom.REGISTER, btnSinglePair);  //从注册进入时不展示单身配对入口
        ViewUtils.setViewVisibility(comeFrom == ComeFrom.FUNCTION_BLOCK, tvTopBlockTxt);
    }

    @Override
    protected RelativeLayout.LayoutParams getCenterViewParams() {
        // The centre column is fixed at 212dp wide, with its height wrapping the content.
        return new RelativeLayout.LayoutParams(ViewUtils.dip2px(212), RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initChildListener() {
        btnInviteLover.setOnClickListener(this);
        btnReceivedMatchCode.setOnClickListener(this);
        btnSinglePair.setOnClickListener(this);
    }

    @Override
    protected BaseLoginActivity.StatusBarStatus getStatusBarStatus() {
        return BaseLoginActivity.StatusBarStatus.IMMERSIVE;
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the three buttons registered in initChildListener reach this switch; any other id
        // falls through and does nothing.
        switch (v.getId()) {
            case R.id.btnInviteLover: {
                goDisplayMatchCodeActivity();
                break;
            }
            case R.id.btnReceivedMatchCode: {
                goInputMatchCodeActivity();
                break;
            }
            case R.id.btnSinglePair: {
                gotoSingleParingActivity();
                break;
            }
        }
    }

    private void goDisplayMatchCodeActivity() {
        Intent intentGoDisplayActivity = new Intent(this, DisplayMatchCodeActivity.class);

        // Only the registration entry asks the display screen to show its tell-love button. Other
        // entries send no extra at all.
        if (ComeFrom.from(comeFromId) == ComeFrom.REGISTER) {
            intentGoDisplayActivity.putExtra("DISPLAY_MATCH_CODE_VIEW_SHOW_TELL_LOVE_BUTTON", true);
        }
        startActivity(intentGoDisplayActivity);
    }

    private void goInputMatchCodeActivity() {
        Intent intentGoInputActivity = new Intent(this, InputMatchCodeAndValidateActivity.class);
        startActivity(intentGoInputActivity);
    }

    private void gotoSingleParingActivity() {
        Intent intent = new Intent(this, SinglePairingActivity.class);
        startActivity(intent);
    }
}
