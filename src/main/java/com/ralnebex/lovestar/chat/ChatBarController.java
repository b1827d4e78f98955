package com.ralnebex.lovestar.chat;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.model.VibrateModel;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.mainview.ShanLiaoActivity;
import com.ralnebex.lovestar.utils.ViewUtils;

/**
 * Shows, times out and handles taps on the ChatBar banner inside a ShanLiaoActivity. Either
 * constructor creates the bar, registers this as its click listener, adds it to the content
 * FrameLayout and hides it. A show call stores the event, restarts a five-second hide timer, makes
 * the bar visible with a pull-down animation and sets its text. A tap reads whichever event is
 * stored and opens the matching personal chat, finishing the current activity.
 */
public class ChatBarController implements View.OnClickListener {

	/**
	 * 5 * 1000 = 5000 ms before hideRunnable runs.
	 */
	private static final long            DISAPPEAR_MILLISECONDS = 5 * 1000;
	private ShanLiaoActivity             mActivity;
	private ChatBar                      mChatBar;
	private ViewGroup.MarginLayoutParams margin;
	private View                         drawerView;
	private LbMessage       privateChatMessage;
	private VibrateModel    vibrateModel;
	/**
	 * Kept as one instance so removeCallbacks can cancel the exact runnable posted earlier.
	 */
	private final Runnable hideRunnable   = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public ChatBarController(ShanLiaoActivity activity) {
		mActivity = activity;
		mChatBar = new ChatBar(mActivity);
		mChatBar.setOnClickListener(this);

		FrameLayout rlShanliaoContent = (FrameLayout) activity.findViewById(R.id.shanliaoContent);
		// Without a shanliaoContent frame the bar is never attached, so later show calls change a
		// view that is not on screen.
		if (rlShanliaoContent != null) {
			rlShanliaoContent.addView(
					mChatBar,
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT
			);
			hide();
		}
	}

	public ChatBarController(FrameLayout rlShanliaoContent) {
		// The frame's context must be a ShanLiaoActivity, or this cast throws ClassCastException.
		mActivity = (ShanLiaoActivity) rlShanliaoContent.getContext();
		mChatBar = new ChatBar(mActivity);
		mChatBar.setOnClickListener(this);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT
		);
		// Pins the bar to the top of the frame; the other constructor relies on FrameLayout's
		// default gravity.
		params.gravity = Gravity.TOP;
		rlShanliaoContent.addView(mChatBar, params);
		hide();
	}

	private boolean notNeedNotification(LbMessage message) {
		// Messages the current user sent never raise the banner.
		if (message.getSenderId() == Me.get().getUserId()) {
			return true;
		}
		if (isNotShowNotifyWhenReceivedStrangerMsg(message.getSenderId(), RoomType.PRIVATE_CHAT)) {
			return true;
		}
		return false;
	}

	/**
	 * 显示通知内容
	 */
	public void show(LbMessage message) {
		if (notNeedNotification(message)) {
			return;
		}
		privateChatMessage = message;
		// Cancelling before reposting restarts the timer, so a second message 3 s after the first
		// keeps the bar up for 5 s from the second.
		mChatBar.removeCallbacks(hideRunnable);
		mChatBar.postDelayed(hideRunnable, DISAPPEAR_MILLISECONDS);
		// Only this overload recomputes the margin; the vibration path reuses whatever margin was
		// set last.
		setMargin();
		mChatBar.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility(mChatBar, View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_pulldown);
		mChatBar.getRoot().startAnimation(animation);

		mChatBar.setChatBarText(message);
	}

	/**
	 * 显示通知内容
	 */
	public void show(VibrateModel vibrateModel) {
		//自己不需要
		if (vibrateModel == null || vibrateModel.getTargetId() == Me.get().getUserId()) {
			return;
		}
		this.vibrateModel = vibrateModel;
		// Cleared so a tap on this banner takes the vibration branch rather than an older chat
		// message.
		this.privateChatMessage = null;
		mChatBar.removeCallbacks(hideRunnable);
		mChatBar.postDelayed(hideRunnable, DISAPPEAR_MILLISECONDS);
		mChatBar.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility(mChatBar, View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_pulldown);
		mChatBar.getRoot().startAnimation(animation);

		mChatBar.setChatBarText(vibrateModel);
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		// INVISIBLE keeps the bar's layout space, unlike GONE.
		mChatBar.setVisibility(View.INVISIBLE);
		VdsAgent.onSetViewVisibility(mChatBar, View.INVISIBLE);
	}

	private boolean isNotShowNotifyWhenReceivedStrangerMsg(final long senderId, final RoomType roomType) {
		return true;
	}

	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Navigates before hiding; the bar is hidden even when no event is stored.
		handleMessageEvent();
		hide();
	}

	private void handleMessageEvent() {
		if (privateChatMessage != null) {
			// The chat id comes from getDialogistUid, while the avatar and name extras come from
			// the sender fields.
			long userId = privateChatMessage.getDialogistUid();
			Intent intent = new Intent(mActivity, PersonalChatActivity.class);
			intent.putExtra("INTENT_KEY_USERID", userId);
			intent.putExtra("INTENT_KEY_USER_HEAD_URL", privateChatMessage.getSenderAvatar());
			intent.putExtra("INTENT_KEY_FROM", mActivity.getClass().getCanonicalName());
			intent.putExtra("INTENT_KEY_USER_NAME", privateChatMessage.getSenderNickname());
			// CLEAR_TOP brings an existing PersonalChatActivity forward by clearing activities
			// above it; the current activity is then finished.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mActivity.gotoActivity(intent);
			mActivity.finish();
		} else if (vibrateModel != null) {
			//这里直接领取震动
			IOController.get().acceptVibration(vibrateModel.getUuid(), vibrateModel.getTargetId(), vibrateModel.getExpiryTime(), vibrateModel.getVibrationType());
			gotoChatRoom();
		}
	}

	private void gotoChatRoom() {
		long userId = vibrateModel.getTargetId();
		// Only a positive id opens a chat, but the activity is finished in every case.
		if (userId > 0) {
			Intent intent = new Intent(mActivity, PersonalChatActivity.class);
			intent.putExtra("INTENT_KEY_USERID", userId);
			intent.putExtra("INTENT_KEY_USER_HEAD_URL", vibrateModel.getPortrait());
			intent.putExtra("INTENT_KEY_FROM", mActivity.getClass().getCanonicalName());
			intent.putExtra("INTENT_KEY_USER_NAME", vibrateModel.getTargetNickname());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mActivity.gotoActivity(intent);
		}
		mActivity.finish();
	}

	private void startAnim(Animation animation) {
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				hide();
			}
		});
		mChatBar.startAnimation(animation);
	}

	private void setMargin() {
		// Copies the root's current params so width and height are kept; the top margin becomes
		// the drawer's height unless the drawer is null or GONE, and the bottom is always 32dp.
		margin = new ViewGroup.MarginLayoutParams(mChatBar.getRoot().getLayoutParams());
		if (drawerView == null) {
			margin.setMargins(0, 0, 0, ViewUtils.dip2px(32));
		} else {
			int height = drawerView.getVisibility() == View.GONE ? 0 : drawerView.getHeight();
			margin.setMargins(0, height, 0, ViewUtils.dip2px(32));
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
		mChatBar.getRoot().setLayoutParams(layoutParams);
	}
}
