/*
 * Builds and keeps a single share card inflated from a layout and sized to the screen, and turns
 * it into bitmaps. The private constructor runs once, through the holder class. It inflates the
 * layout from the shared context and then looks up the name text view, the invite-code text view
 * and the QR image view. getQrCode encodes a string into a QR bitmap with the launcher icon as its
 * logo. screenShot renders the card off-screen into a bitmap.
 */
package com.ralnebex.lovestar.kissdaycalendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ViewUtils;

import im.zxing.encode.CodeCreator;

public class ShareInviteMoneyImageHelper {
    private Context sharedContext;
    /**
     * Bound once by initView to views inside shareView, so every lookup refers to that one
     * inflated layout.
     */
    private TextView tvName;
    private TextView tvInviteCode;
    private ImageView ivInviteErCode;
    private View shareView;

    /**
     * The instance is built on the first call and reused, so the context and inflated view it
     * holds are fixed from then on.
     */
    public static ShareInviteMoneyImageHelper get() {
        return Holder.INSTANCE;
    }


    /**
     * Setting the minimum size to the screen asks the card to measure at least one screen tall and
     * wide.
     */
    private ShareInviteMoneyImageHelper() {
        this.sharedContext = ContextUtils.getSharedContext();
        this.shareView = ViewUtils.inflateView(LayoutInflater.from(ContextUtils.getSharedContext()), R.layout.activity_invite_friends_get_sign_card);
        this.shareView.setMinimumHeight(CommonFunc.getScreenHeight());
        this.shareView.setMinimumWidth(CommonFunc.getScreenWidth());
        initView();
    }

    /**
     * This must run after shareView is inflated, because the lookups search inside it.
     */
    private void initView() {
        this.tvName = (TextView) this.shareView.findViewById(R.id.tv_name);
        this.tvInviteCode = (TextView) this.shareView.findViewById(R.id.tv_invite_code);
        this.ivInviteErCode = (ImageView) this.shareView.findViewById(R.id.iv_invite_image);
    }

    /**
     * 生成二维码
     */
    private Bitmap getQrCode(String shareCode) {
        // A 94dp square converted to pixels, so on a density of 2.0 it is 188 by 188 px.
        int widthPx = ViewUtils.dip2px(94.0F);
        int heightPx = ViewUtils.dip2px(94.0F);

        Bitmap logo = BitmapFactory.decodeResource(this.sharedContext.getResources(), R.drawable.ic_launcher);

        Bitmap bitmap = null;

        try {
            // If encoding throws WriterException, the trace is printed and null is returned, so
            // callers must handle a null bitmap.
            bitmap = CodeCreator.createQRCode(shareCode, widthPx, heightPx, logo, 0xFF00004E);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * 截屏
     */
    private Bitmap screenShot() {
        if (shareView == null) {
            return null;
        }
        try {
            // Width is fixed to the screen width, and height is unspecified so the card takes its
            // full content height.
            shareView.measure(
                    View.MeasureSpec.makeMeasureSpec(CommonFunc.getScreenWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
        } catch (Exception ex) {
            // A failure here is only logged, and the measured-height check below decides whether
            // drawing goes ahead.
            Logger.log(ex.getMessage());
        }
        // createBitmap rejects a zero or negative height, so null is returned instead.
        if (shareView.getMeasuredHeight() <= 0) {
            return null;
        }
        // Uses the screen width again so the bitmap matches the width given as EXACTLY during
        // measurement.
        Bitmap bitmap = Bitmap.createBitmap(CommonFunc.getScreenWidth(), shareView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        shareView.draw(canvas);
        canvas.save();
        //copy the drawn view into a new bitmap
        Bitmap cachedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(cachedBitmap);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));
        return cachedBitmap;
    }

    /**
     * The JVM initializes this class once, on the first get() call, so the instance is created
     * lazily even with concurrent callers.
     */
    private static class Holder {
        public static final ShareInviteMoneyImageHelper INSTANCE = new ShareInviteMoneyImageHelper();
    }
}
