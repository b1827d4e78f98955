/*
 * Shows the post-registration choice between binding a lover and entering as a single user. Each
 * choice saves a couple-bind status under the current user id before navigating: the lover path
 * opens BindLoverTransitionActivity and keeps this screen, while the single path opens
 * MainActivity and finishes this screen. The Back key exits the whole app instead of returning to
 * registration.
 */
package com.ralnebex.lovestar.login.register;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.Env;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.homepage.helper.LastCoupleBindViewStatusHelper;
import com.ralnebex.lovestar.homepage.modle.CoupleBindStatus;
import com.ralnebex.lovestar.login.base.BaseLoginActivity;
import com.ralnebex.lovestar.login.bind.BindLoverTransitionActivity;
import com.ralnebex.lovestar.modules.main.MainActivity;
import com.ralnebex.lovestar.utils.ViewUtils;

public class SelectEnterAppIdentityActivity extends BaseLoginActivity {
    private View viewStateLove;
    private View viewStateSingle;

    /**
     * Starts this screen from the given activity, and when asked also finishes that activity so
     * that Back cannot return to it.
     */
    public static void call(AppCompatActivity currentActivity, boolean shouldFinishCurrentActivity) {
        currentActivity.startActivity(new Intent(currentActivity, SelectEnterAppIdentityActivity.class));
        if (shouldFinishCurrentActivity) {
            currentActivity.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected View getCenterCustomView(LayoutInflater inflater) {
        View view = ViewUtils.inflateView(inflater, R.layout.activity_select_status_after_register);
        viewStateLove = view.findViewById(R.id.tv_state_love);
        viewStateSingle = view.findViewById(R.id.tv_state_single);
        return view;
    }

    @Override
    protected boolean showActionBar() {
        return false;
    }

    @Override
    protected RelativeLayout.LayoutParams getCenterViewParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initChildListener() {
        viewStateLove.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            bindLover();
        });

        viewStateSingle.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            openAppByTourist();
        });
    }

    /**
     * 以游客模式进入App
     */
    private void openAppByTourist() {
        //跳过绑定恋人，进入主花面
        LastCoupleBindViewStatusHelper.saveCoupleBindViewStatus(CoupleBindStatus.NOT_MATCH, Me.get().getUserId());
        // The NOT_MATCH status is saved for the user first. Finishing this screen means Back from
        // the main screen does not land here again.
        startActivity(new Intent(this, MainActivity.class));
        finish();

    }

    /**
     * 绑定恋人
     */
    private void bindLover() {
        //保存绑定状态
        LastCoupleBindViewStatusHelper.saveCoupleBindViewStatus(CoupleBindStatus.WAIT_MATCH, Me.get().getUserId());
        // This screen is not finished, so leaving the binding flow returns to this choice.
        startActivity(new Intent(this, BindLoverTransitionActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听返回键退出程序
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the Back key, so the default back navigation never runs
            // here.
            Env.exitApp(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
