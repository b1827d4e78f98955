/*
 * Shows full-screen tutorial overlays on the main screen. It picks one of three guide sequences
 * from per-user flags in UserDefaultUtils and whether a bound user exists. Each sequence inflates
 * its pages, adds the first to the activity's content FrameLayout, and swaps to the next page on
 * each tap. The last tap records that guide as shown and calls showGuide again, so sequences chain
 * until no branch matches. Once all three shown-flags are set, the newBinder, newRegister and
 * needGuide flags are cleared for the user.
 */
package com.ralnebex.lovestar.mainview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.homepage.widget.CoupleBindStatusView;

public class GuideHelper {

    /**
     * The instance is created on the first getInstance call and holds no other state.
     */
    private static GuideHelper instance;

    private GuideHelper() {
    }

    public static GuideHelper getInstance() {
        if (instance == null) {
            instance = new GuideHelper();
        }
        return instance;
    }

    /**
     * Reads the per-user needGuide flag, which showGuide clears only after all three guides are
     * marked shown.
     */
    public static boolean isNeed() {
        return UserDefaultUtils.isNeedGuide(Me.get().getUserId());
    }

    public void showGuide(Activity activity) {
        // Marking guide 3 as shown here keeps the branches below from starting guide 3 for this
        // user.
        if (UserDefaultUtils.isShowMainGuide()) {//显示过{我的}引导页，跳过引导页3
            UserDefaultUtils.setShowGuide3(true, Me.get().getUserId());
        }
        // The branches are exclusive, so at most one sequence starts per call. Their order sets
        // priority: the updated-user guide 3, then the single-user guide 1, then guide 2 for a
        // binder who is not a new registrant, then the new-registrant binder.
        if (UserDefaultUtils.isUpdateUser() && !UserDefaultUtils.isShowGuide3(Me.get().getUserId())) {
            //用过漫点更新到恋星第一次进首页（只显示一次)
            onGuide3(activity, false);
        } else if (MeFacade.INSTANCE.getBoundUser() == null && !UserDefaultUtils.isShowGuide1(Me.get().getUserId())) {
            //单身
            onGuide1(activity);
        } else if (!UserDefaultUtils.isNewRegister(Me.get().getUserId()) && UserDefaultUtils.isNewBinder(Me.get().getUserId()) && !UserDefaultUtils.isShowGuide2(Me.get().getUserId())) {
            //A邀请B，B接受邀请
            onGuide2(activity);
        } else if (UserDefaultUtils.isNewRegister(Me.get().getUserId()) && UserDefaultUtils.isNewBinder(Me.get().getUserId())) {
            //A直接成功邀请B，B注册登录
            if (!UserDefaultUtils.isShowGuide3(Me.get().getUserId())) {
                // Passing true makes guide 3's last tap go straight to guide 2 while guide 2 is
                // still unshown.
                onGuide3(activity, true);
            } else if (!UserDefaultUtils.isShowGuide2(Me.get().getUserId())) {
                onGuide2(activity);
            }
        }

        // This check runs on every call, including the re-entries from each sequence's last tap.
        // Shown-flags are set only on that last tap, so the clearing happens on the re-entry after
        // the final guide.
        if (UserDefaultUtils.isShowGuide1(Me.get().getUserId()) && UserDefaultUtils.isShowGuide2(Me.get().getUserId()) && UserDefaultUtils.isShowGuide3(Me.get().getUserId())) {
            UserDefaultUtils.setNewBinder(false, Me.get().getUserId());
            UserDefaultUtils.setNewRegister(false, Me.get().getUserId());
            UserDefaultUtils.setNeedGuide(false, Me.get().getUserId());
        }
    }

    private void onGuide3(Activity activity, boolean isNewRegisterUser) {
        // Overlays are added only when the content view is a FrameLayout. Otherwise nothing is
        // shown, the flag stays unset, and the guide is tried again on the next showGuide call.
        View decorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (decorView == null) {
            return;
        }
        if (decorView instanceof FrameLayout) {
            FrameLayout layout = (FrameLayout) decorView;
            // Inflating with a null parent drops the root's XML layout params. FrameLayout.addView
            // then gives the view match_parent defaults, so the page covers the whole content
            // area.
            View guideView1 = LayoutInflater.from(activity).inflate(R.layout.layout_guide_find, null);
            View guideView2 = LayoutInflater.from(activity).inflate(R.layout.layout_guide_treasure, null);
            guideView1.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                layout.removeView(guideView1);
                layout.addView(guideView2);
            });
            guideView2.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                layout.removeView(guideView2);
                // The flag is set before the follow-up call, so the guide 3 branches in showGuide
                // do not match again.
                UserDefaultUtils.setShowGuide3(true, Me.get().getUserId());
                // A new registrant goes straight on to guide 2. Any other user goes back through
                // showGuide to choose what comes next.
                if (isNewRegisterUser && !UserDefaultUtils.isShowGuide2(Me.get().getUserId())) {
                    onGuide2(activity);
                } else {
                    showGuide(activity);
                }
            });
            layout.addView(guideView1);
        }
    }

    private void onGuide2(Activity activity) {
        View decorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (decorView == null) {
            return;
        }
        if (decorView instanceof FrameLayout) {
            FrameLayout layout = (FrameLayout) decorView;
            View guideView1 = LayoutInflater.from(activity).inflate(R.layout.layout_guide_lover_home_1, null);
            View guideView2 = LayoutInflater.from(activity).inflate(R.layout.layout_guide_lover_home_2, null);
            guideView1.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                layout.removeView(guideView1);
                layout.addView(guideView2);
            });
            guideView2.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                layout.removeView(guideView2);
                // Marking guide 2 before re-entering showGuide stops the guide 2 branches from
                // starting the same sequence again.
                UserDefaultUtils.setShowGuide2(true, Me.get().getUserId());
                showGuide(activity);
            });
            layout.addView(guideView1);
        }
    }

    private void onGuide1(Activity activity) {
        View decorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (decorView == null) {
            return;
        }
        if (decorView instanceof FrameLayout) {
            FrameLayout layout = (FrameLayout) decorView;
            View guideView1 = LayoutInflater.from(activity).inflate(R.layout.layout_guide_single_anniversary, null);
            View guideView2 = LayoutInflater.from(activity).inflate(R.layout.layout_guide_single_function, null);
            View guideView3 = LayoutInflater.from(activity).inflate(R.layout.layout_guide_single_treasure, null);
            CoupleBindStatusView coupleBindStatusView = guideView1.findViewById(R.id.viewHead);
            updateCurrentCoupleBindStatus(coupleBindStatusView);
            guideView1.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                layout.removeView(guideView1);
                layout.addView(guideView2);
            });
            guideView2.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                layout.removeView(guideView2);
                layout.addView(guideView3);
            });
            // The third page's tap ends the single-user sequence: it records guide 1 and
            // re-evaluates the remaining guides.
            guideView3.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                layout.removeView(guideView3);
                UserDefaultUtils.setShowGuide1(true, Me.get().getUserId());
                showGuide(activity);
            });
            layout.addView(guideView1);
        }
    }

    private void updateCurrentCoupleBindStatus(CoupleBindStatusView coupleBindStatusView) {
    }
}
