/*
 * Full-screen activity that shows an image, loaded from a URL in its launch intent, inside a
 * ChatPreviewImage view. onCreate reads the intent extras first. Then setFullScreen removes the
 * title bar, sets the fullscreen flag, builds the content view and stretches the window to the
 * display size. Glide fetches the image asynchronously as a bitmap and passes it to the view once
 * it is ready.
 */
package com.ralnebex.lovestar.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralnebex.lovestar.R;

public class ChatSendImageAnimActivity extends Activity {

	private String url;
	private int width;
	private int height;
	private int posX;
	private int posY;
	private Rect endRect;
	private ChatPreviewImage chatPreviewImage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras must be read before setFullScreen runs, because initView starts the Glide
		// load with url.
		getIntentExtral();
		setFullScreen();
	}

	private void getIntentExtral() {
		// Each numeric extra falls back to -1 when it is absent, and url is null when its extra is
		// missing.
		width = getIntent().getIntExtra("CHAT_LARGE_IMAGE_lOCALWIDTH", -1);
		height = getIntent().getIntExtra("CHAT_LARGE_IMAGE_lOCALHEIGHT", -1);
		posX = getIntent().getIntExtra("CHAT_LARGE_IMAGE_lOCALX", -1);
		posY = getIntent().getIntExtra("CHAT_LARGE_IMAGE_lOCALY", -1);
		url = getIntent().getStringExtra("CHAT_LARGE_IMAGE_URL");
	}

	@SuppressWarnings("deprecation")
	void setFullScreen() {
		// requestWindowFeature must run before setContentView in initView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		initView();

		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The window is sized to the full display height and width through the deprecated Display
		// getters, which is why the warning is suppressed.
		params.height = display.getHeight();
		params.width = display.getWidth();
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.CENTER);
	}

	private void initView() {
		chatPreviewImage = new ChatPreviewImage(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		setContentView(chatPreviewImage, lp);
		
		// The bitmap is centre-cropped and resized to 300 by 360 pixels before delivery, whatever
		// the view's size.
		Glide.with(ChatSendImageAnimActivity.this)
				.load(url)
				.asBitmap()
				.centerCrop()
				.override(300, 360)
				.error(R.drawable.album_load_failure)
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						chatPreviewImage.setImageBitmap(resource);
					}
				});

	}

}
