/*
 * Shows a zoomable preview of the photo passed as the intent's data URI, letting the user send it
 * back or hand off to TakePhotoUtils again. The static launchers start this activity for result
 * with a take type, and start nothing when the incoming result already came from this preview.
 * Send returns the same URI with an origin marker and the original-size choice, then finishes.
 * Back goes through TakePhotoUtils, and any result this activity receives is forwarded unchanged
 * to its caller before finishing.
 */
package com.ralnebex.lovestar.chat.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.AvqUtils;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ImageUtils;
import com.ralnebex.lovestar.utils.TakePhotoUtils;
import com.ralnebex.lovestar.widget.chrisbanes.photoview.PhotoView;
import com.ralnebex.lovestar.widget.chrisbanes.photoview.PhotoViewAttacher;

import java.io.File;

public class TakePhotoPreviewActivity extends Activity {

    public final static int TYPE_DOCROPPHOTO = 0x100;
    public final static int TYPE_DOTAKEPROTYPEPHOTO = 0x200;
    public final static int TYPE_DOPICKPHOTFROMGALLEYWITHFILTER = 0x300;

    public final static String INTENT_TAKE_PHOTO_TYPE = "INTENT_TAKE_PHOTO_TYPE";
    /**
     * Set in onCreate from the launching intent's extra before the preview is built.
     */
    protected int m_nTakeType = TYPE_DOTAKEPROTYPEPHOTO;

    protected PhotoView ivPhotoPreview;
    protected ImageOriginalSelector m_ImageOriginalSelector;

    protected PhotoViewAttacher m_pvAttacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo_preview);
        ivPhotoPreview = (PhotoView) findViewById(R.id.ivPhotoPreview);
        m_pvAttacher = new PhotoViewAttacher(ivPhotoPreview);
        setSoftwareLoad();
        initTake();
        initPreview();
    }

    /**
     * 设置软件加载
     */
    private void setSoftwareLoad() {
        int SDK_INT = CommonFunc.getAndroidVer();
        // View.setLayerType exists only from API 11, so older versions skip this call.
        if (SDK_INT > 10) {
            ivPhotoPreview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from an activity started here, such as the TakePhotoUtils hand-off, is passed
        // straight through to this activity's caller.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish here; it hands off to TakePhotoUtils.doTakeProTypePhoto through
        // dealTakePhoto.
        dealTakePhoto(m_nTakeType);
    }

    private void initPreview() {
        Uri uriData = getIntent().getData();
        // Without a data URI the view stays empty and the original selector is never wired, so
        // send reports the original flag as false.
        if (uriData == null)
            return;
        String strRealPath = ImageUtils.getRealPathFromURI(TakePhotoPreviewActivity.this, uriData);
        // Decodes a copy scaled to fit 1920 by 1080, then passes it with the path to
        // ImageUtils.changeOrientant; a null result leaves the view empty.
        Bitmap bm = ImageUtils.changeOrientant(AvqUtils.bitmap.decodeScaleBitmap(strRealPath, 1920, 1080), strRealPath);
        if (null == bm)
            return;
        ivPhotoPreview.setImageBitmap(bm);
        ivPhotoPreview.setPhotoMaxScaleByFitCenter(bm);
        // 初始化原图选择
        initOriginalSelector(strRealPath);
    }

    private void initOriginalSelector(final String strRealPath) {
        m_ImageOriginalSelector = (ImageOriginalSelector) findViewById(R.id.ImageOriginalSelector);
        m_ImageOriginalSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    File f = new File(strRealPath);
                    // Shows the byte size of the full file on disk, not of the scaled preview, and
                    // only when checked; File.length gives 0 if the path does not exist.
                    m_ImageOriginalSelector.setImageSize(f.length());
                }
            }
        });
    }

    private void initTake() {
        // 默认为拍照
        m_nTakeType = getIntent().getIntExtra(INTENT_TAKE_PHOTO_TYPE, TYPE_DOTAKEPROTYPEPHOTO);
    }

    private void dealTakePhoto(int nTakeType) {
        doTakeProTypePhoto();
    }

    /**
     * 裁剪功能
     */
    protected void doCropPhoto() {
        TakePhotoUtils.getInstance(this).doCropPhoto();
    }

    /**
     * 拍照功能
     */
    protected void doTakeProTypePhoto() {
        TakePhotoUtils.getInstance(this).doTakeProTypePhoto();
    }

    /**
     * 图片选择功能
     */
    protected void doPickPhotFromGalleyWithFilter() {
        TakePhotoUtils.getInstance(this).doPickPhotFromGalleyWithFilter(false, false);
    }

    public void onClickTitleBarBtn(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnSend:
                Intent retIntent = new Intent();
                retIntent.setData(getIntent().getData());
                // The origin marker lets the static launchers recognise this result and return
                // false instead of opening another preview.
                retIntent.putExtra("INTENT_KEY_FROM", getClass().getCanonicalName());
                // False when the selector was never initialized because the preview failed to
                // load.
                retIntent.putExtra("INTENT_KEY_PASSPHOTOISORIGINAL", m_ImageOriginalSelector != null && m_ImageOriginalSelector.isChecked());
                setResult(Activity.RESULT_OK, retIntent);
                finish();
                break;
        }
    }

    public static boolean doPickPhotFromGalleyWithFilter(Activity activity, Intent dataIntent, Uri uri) {
        Intent intent = new Intent(activity, TakePhotoPreviewActivity.class);
        String from = null;
        if (null != dataIntent) {
            from = dataIntent.getStringExtra("INTENT_KEY_FROM");
        }
        // A result that already passed through this preview is not previewed again; the method
        // returns false and starts nothing.
        if (from != null && from.compareTo(TakePhotoPreviewActivity.class.getCanonicalName()) == 0)
            return false;
        intent.putExtra(INTENT_TAKE_PHOTO_TYPE, TYPE_DOPICKPHOTFROMGALLEYWITHFILTER);
        intent.setData(uri);
        // Request code 2021 separates this launch's result from the take-photo launch, which uses
        // 3023.
        activity.startActivityForResult(intent, 2021);
        return true;
    }

    public static boolean doTakeProTypePhoto(Activity activity, Intent dataIntent, Uri uri) {
        Intent intent = new Intent(activity, TakePhotoPreviewActivity.class);
        String from = null;
        if (null != dataIntent) {
            from = dataIntent.getStringExtra("INTENT_KEY_FROM");
        }
        // Same guard as the gallery launcher, so a sent preview result is never previewed twice.
        if (from != null && from.compareTo(TakePhotoPreviewActivity.class.getCanonicalName()) == 0)
            return false;
        intent.putExtra(INTENT_TAKE_PHOTO_TYPE, TYPE_DOTAKEPROTYPEPHOTO);
        intent.setData(uri);
        activity.startActivityForResult(intent, 3023);
        return true;
    }
}
