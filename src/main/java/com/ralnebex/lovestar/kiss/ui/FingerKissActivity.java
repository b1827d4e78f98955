/*
 * Builds the kiss screen in code: a full-size FingerKissView, a title at the top and a leave
 * button at the bottom. Every touch goes to the view first, and the view reports local moves and
 * lifts back through movePoint and removePoint, which FingerKissOperationProxy sends on. The
 * partner's moves, lifts, matches and stop arrive through the IFingerKissResponseListener methods
 * and are run on the UI thread. The listener is registered in onCreate and removed in onDestroy.
 * The ended flag means this side sends the end message at most once.
 */
package com.ralnebex.lovestar.kiss.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.kiss.base.IFingerKissResponseListener;
import com.ralnebex.lovestar.kiss.event.EventBusCreator;
import com.ralnebex.lovestar.kiss.event.FingerViewReceivedAgainEvent;
import com.ralnebex.lovestar.kiss.helper.KissViewStateCacheHelper;
import com.ralnebex.lovestar.kiss.model.KissViewState;
import com.ralnebex.lovestar.kiss.proxy.FingerKissOperationProxy;
import com.ralnebex.lovestar.kiss.proxy.FingerKissResponseEventProxy;
import com.ralnebex.lovestar.kiss.ui.animation.FingerKissSuccessAnimation;
import com.ralnebex.lovestar.kiss.ui.animation.LoveGif;

import org.greenrobot.eventbus.Subscribe;

/**
 * The finger kiss itself, once both sides accepted: each finger on the screen is sent to the
 * partner and the partner's finger shows as a shadow; when the fingers meet, hearts play. Leaving
 * the screen ends the kiss.
 */
public class FingerKissActivity extends Activity implements IFingerKissResponseListener, FingerMovePoint {
    /**
     * Read from the intent with a default of 0 and used only as the target of the end message.
     */
    private long targetUserId;
    private FrameLayout root;
    private FingerKissView fingerKissView;
    private TextView tvTitle;
    private FingerKissSuccessAnimation successAnimation;
    private LoveGif loveGif;
    /**
     * Set once the kiss is over from either side, so neither endKiss nor onDestroy sends a second
     * end message.
     */
    private boolean ended;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetUserId = getIntent().getLongExtra("INTENT_KEY_USERID", 0L);

        root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        fingerKissView = new FingerKissView(this);
        root.addView(fingerKissView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tvTitle = new TextView(this);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        TextView tvEnd = new TextView(this);
        tvEnd.setText(R.string.back_out);
        tvEnd.setOnClickListener(v -> endKiss());
        root.addView(tvEnd, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        showTitle(getIntent().getStringExtra("INTENT_KEY_CUSTOM_KISS_TITLE"));

        fingerKissView.setFingerMovePoint(this);
        // Posted so that it runs after layout. Before layout getWidth and getHeight are 0, and the
        // canvas rect would be empty.
        fingerKissView.post(() -> fingerKissView.setCanvasRect(new Rect(0, 0, fingerKissView.getWidth(), fingerKissView.getHeight())));
        successAnimation = new FingerKissSuccessAnimation(root);
        loveGif = new LoveGif(root, () -> { });

        // Marks the kiss view state as shown; onDestroy puts it back to UNKNOWN, in the reverse
        // order of these three calls.
        KissViewStateCacheHelper.get().setViewState(KissViewState.KISS_STATE);
        FingerKissResponseEventProxy.get().register(this);
        EventBusCreator.get().register(this);
    }

    private void showTitle(String customTitle) {
        tvTitle.setText(customTitle != null && !customTitle.isEmpty() ? customTitle : getString(R.string.menu_kiss));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The kiss view sees every event before normal dispatch, so finger tracking still works
        // over the leave button, which receives its clicks through super.
        fingerKissView.processTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Subscribe
    public void onReceivedAgain(FingerViewReceivedAgainEvent event) {
        if (event.isReceivedAgain()) {
            // A null or empty custom title falls back to the menu_kiss string inside showTitle.
            runOnUiThread(() -> showTitle(event.getCustomKissTitle().orNull()));
        }
    }

    @Override
    public void movePoint(float currentX, float currentY) {
        FingerKissOperationProxy.get().sendFingerMove(currentX, currentY);
    }

    @Override
    public void removePoint() {
        FingerKissOperationProxy.get().sendFingerUp();
    }

    @Override
    public void fingerMoveTo(float percentX, float percentY) {
        // The partner's finger is drawn on the UI thread because the view can only be touched
        // there.
        runOnUiThread(() -> fingerKissView.receiveKiss(percentX, percentY));
    }

    @Override
    public void fingerUp() {
        runOnUiThread(() -> fingerKissView.removeKiss());
    }

    @Override
    public void fingerMatch() {
        runOnUiThread(() -> {
            int[] location = new int[2];
            fingerKissView.getLocationOnScreen(location);
            // Adds the view's on-screen origin to its last finger point to get screen coordinates.
            // For example, a view at (0, 200) with last point (100, 300) plays the hearts at (100,
            // 500).
            successAnimation.play(location[0] + fingerKissView.getLastX(), location[1] + fingerKissView.getLastY());
            loveGif.play();
        });
    }

    @Override
    public void fingerOver() {
    }

    @Override
    public void stopFingerKiss(boolean isInitiative) {
        // ended is set before finishing, so onDestroy does not send an end back for a kiss the
        // other side stopped.
        ended = true;
        runOnUiThread(this::finish);
    }

    private void endKiss() {
        // finish still runs when the kiss has already ended, so a second tap only closes the
        // screen.
        if (!ended) {
            ended = true;
            FingerKissOperationProxy.get().sendFingerKissEnd(targetUserId);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        endKiss();
    }

    @Override
    protected void onDestroy() {
        EventBusCreator.get().unregister(this);
        FingerKissResponseEventProxy.get().unRegister(this);
        KissViewStateCacheHelper.get().setViewState(KissViewState.UNKNOWN);
        // isFinishing is false when the activity is destroyed to be recreated, so only a real exit
        // that skipped endKiss sends the end message here.
        if (!ended && isFinishing()) {
            FingerKissOperationProxy.get().sendFingerKissEnd(targetUserId);
        }
        super.onDestroy();
    }
}
