/*
 * Cursor adapter that lists photo albums (buckets) from an image query whose columns must line up
 * with the index constants below. Each row shows the bucket title, a cover thumbnail decoded from
 * the DATA path, the image count and how many images in that bucket are selected in
 * ImageSelectCtrl. Tapping a row opens MultiSelectAlbumActivity filtered to that bucket, with
 * request code 2021, and passes on the size limits and flags given at construction. Thumbnails
 * come from the static UseThreadToLoadImg. It checks the disk cache first, otherwise shows a
 * placeholder, decodes at 160x160 on the IO thread, caches the result, and posts it only if the
 * view still shows the same path.
 */
package com.ralnebex.lovestar.chat.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore.Images.ImageColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.utils.URLUtils;
import com.ralnebex.inno.client.common.base.utils.Command;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.utils.ImageUtils;
import com.ralnebex.lovestar.utils.bitmapfun.ImageCache;
import com.ralnebex.lovestar.utils.bitmapfun.ImageResizer;

import java.util.ArrayList;

public class AlbumBucketAdapter extends CursorAdapter {

    /**
     * Column positions follow the projection order: _ID, BUCKET_ID, BUCKET_DISPLAY_NAME, DATA, the
     * COUNT(*) result, and order_name (only in projection 2).
     */
    public final static int ID_COLUMN = 0;
    public final static int BUCKET_ID_COLUMN = 1;
    public final static int BUCKET_DISPLAY_NAME_COLUMN = 2;
    public final static int DATA_COLUMN = 3;
    public final static int COUNT_COLUMN = 4;
    public final static int ORDER_NAME_COLUMN = 5;
    /**
     * CASE 0 WHEN 0 always yields '00000'. bindView looks for that value to label the all-photos
     * row.
     */
    public final static String CASEALL="CASE 0 WHEN 0 THEN '00000' ELSE bucket_display_name END AS order_name";
    /**
     * Renames the 'Camera' bucket to '1' for ordering, and keeps every other bucket's display
     * name.
     */
    public final static String CASEBUCKET = "CASE bucket_display_name "+
            "WHEN 'Camera' THEN '1' "+
            "ELSE bucket_display_name END AS order_name";
    /**
     * Aggregate column that fills COUNT_COLUMN with the number of images per result row.
     */
    public final static String COUNT="COUNT(*)";

    //获取所有图片的数据--方法1
    public final static String[] IMAGE_BUCKET_PROJECTION_1 =
            {ImageColumns._ID,ImageColumns.BUCKET_ID,ImageColumns.BUCKET_DISPLAY_NAME,ImageColumns.DATA,COUNT};

    //获取所有图片的数据--方法2---在方法1 的基础上添加 bucket_display_name case排序 数据
    public final static String[] IMAGE_BUCKET_PROJECTION_2 =
            {ImageColumns._ID,ImageColumns.BUCKET_ID,ImageColumns.BUCKET_DISPLAY_NAME,ImageColumns.DATA,COUNT,CASEALL+" from images UNION SELECT "+ImageColumns._ID,ImageColumns.BUCKET_ID,ImageColumns.BUCKET_DISPLAY_NAME,ImageColumns.DATA,COUNT,CASEBUCKET};

    protected Context m_context;
    /**
     * Stays at -1 when the three-argument constructor is used. These limits are only passed on in
     * the launch intent.
     */
    private long minSize =  -1;
    private int minWidth = -1;
    private int minHeight = -1;
    /**
     * Defaults to true. setHideEditPicture changes it, and it is read each time a row is tapped.
     */
    private boolean isHideEditPicture = true;

    private boolean isToCrop;
    private boolean isFormSend;

    //--------ajustment parameters below-----------

    public final static ALLPHOTO_SOLUTION m_solutionAllPhoto = ALLPHOTO_SOLUTION.SOLUTION_1;

    public enum ALLPHOTO_SOLUTION {
        SOLUTION_1,
        SOLUTION_2
    }

    public AlbumBucketAdapter(Context context, Cursor c, boolean isToCrop) {
        // The true flag asks CursorAdapter to requery automatically when the cursor's content
        // changes.
        super(context, c, true);
        this.m_context = context;
        this.m_context = context;
        this.isToCrop = isToCrop;

    }

    public AlbumBucketAdapter(Context context, Cursor c, boolean isToCrop, long minSize, int minWidth, int minHeight, boolean isFormSend) {
        super(context, c, true);
        this.m_context = context;
        this.isToCrop = isToCrop;
        this.minSize = minSize;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.isFormSend = isFormSend;

    }

    public void setHideEditPicture(boolean hideEditPicture) {
        isHideEditPicture = hideEditPicture;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Object objTag = view.getTag();
        // Views that did not come from newView carry no holder and are left as they are.
        if (objTag == null) {
            return;
        }

        final ViewHolder holder = (ViewHolder) objTag;

        final int bucketID = cursor.getInt(BUCKET_ID_COLUMN);
        final String data = cursor.getString(DATA_COLUMN);
        final String bucketName = cursor.getString(BUCKET_DISPLAY_NAME_COLUMN);
        final int photoCount = cursor.getInt(COUNT_COLUMN);

        switch (m_solutionAllPhoto) {
            case SOLUTION_1:
                holder.tvTitle.setText(bucketName);
                break;
            case SOLUTION_2:
                String orderName=cursor.getString(ORDER_NAME_COLUMN);
                // Only the UNION's all-photos row has order_name '00000', so only that row gets
                // the localized all-photos label.
                if (orderName.compareToIgnoreCase("00000")==0){
                    holder.tvTitle.setText(R.string.all_phone_label);
                }
                else {
                    holder.tvTitle.setText(bucketName);
                }
        }

        UseThreadToLoadImg(holder.ivPhoto, data);

        // Places the count between the openparenthesis and closeparenthesis strings from
        // resources.
        holder.tvCount.setText(m_context.getString(R.string.openparenthesis) + photoCount + m_context.getString(R.string.closeparenthesis));

        //检测在此相册中 是否有被选中的图片，有，则显示选择的个数
        int nInCount = ImageSelectCtrl.getInstance().getImageSelectCtrlInBucket(bucketID).getSelectedCount();
        // The badge shows only when this bucket has selections and the first selected item overall
        // is not a video. In every other case it is INVISIBLE, which keeps its layout space.
        if (nInCount > 0) {
            ArrayList<MediaData> list = ImageSelectCtrl.getInstance().getSelectedInfoList();
            if (list.size() > 0 && list.get(0).getMediaType() != MediaType.VIDEO) {
                String selectedCount = String.valueOf(nInCount);
                holder.tvSelectedInBucket.setText(selectedCount);
                holder.tvSelectedInBucket.setVisibility(View.VISIBLE);
            } else {
                holder.tvSelectedInBucket.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.tvSelectedInBucket.setVisibility(View.INVISIBLE);
        }

        // A fresh listener on every bind replaces the one from the row's earlier use, so a
        // recycled view opens the bucket it now shows.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showMultiSelectAlbumForBucket(bucketName, bucketID);
            }
        });
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent. The holder is stored in the view's tag for bindView to read
        // back.
        final View view = inflater.inflate(R.layout.item_album_bucket, null);
        holder.ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
        holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        holder.tvCount = (TextView) view.findViewById(R.id.tvCount);
        holder.tvSelectedInBucket = (TextView) view.findViewById(R.id.tvSelectedInBucket);
        holder.rlItem = view;
        view.setTag(holder);
        return view;
    }

    /**
     * m_context must be an Activity: it is cast to read the launching intent and to start the
     * picker for a result.
     */
    protected void showMultiSelectAlbumForBucket(String bucketName, int bucketID) {
        Intent intent = new Intent(m_context, MultiSelectAlbumActivity.class);
        intent.putExtra("MULTIPHOTOSEL_FILTERBUCKET", true);
        intent.putExtra("INTENT_MULTIPHOTOSEL_BUCKETID", bucketID);
        intent.putExtra("INTENT_MULTIPHOTOSEL_BUCKETNAME", bucketName);
        // Passes on two flags from the hosting activity's own intent, with defaults false and true
        // when they are missing.
        intent.putExtra("is_sender_key", ((Activity) m_context).getIntent().getBooleanExtra("is_sender_key", false));
        intent.putExtra("hide_originalimage_button", ((Activity) m_context).getIntent().getBooleanExtra("hide_originalimage_button", true));
        intent.putExtra("is_intent_key_to_crop_photo", isToCrop);
        intent.putExtra("intent_photo_min_size", minSize);
        intent.putExtra("intent_photo_min_width", minWidth);
        intent.putExtra("intent_photo_min_height", minHeight);
        intent.putExtra("IS_HIDE_EDIT_PICTURE_BUTTON", isHideEditPicture);
        intent.putExtra("MULTIPHOTOSEL_MEDIA_TYPE", MediaType.IMAGE.getValue());
        intent.putExtra("IS_FORM_SEND", isFormSend);
        ((Activity) m_context).startActivityForResult(intent, 2021);
    }

    //-------------------------multi thread to load image start------------------------------------//
    private void UseThreadToLoadImg(final ImageView img, final String strUrl) {
        UseThreadToLoadImg(m_context, img, strUrl, R.drawable.album_loading);
    }

    public static void UseThreadToLoadImg(
            final Context context,
            final ImageView img,
            final String strUrl,
            final int nTmpDrawableId
    ) {
        // With no view, no path or a zero placeholder id, nothing is loaded and the view keeps its
        // current image.
        if (img == null || strUrl == null || 0 == nTmpDrawableId) {
            return;
        }

        // The scaled URL is only the cache key. The raw path is still what gets decoded and what
        // tags the view.
        String url = URLUtils.getScaleSmallPicUrl_Portrait(strUrl);
        // Remember which path this view now shows, so a late decode for an earlier bind is dropped.
        img.setTag(R.id.ivPhoto, strUrl);

        // A cache hit is shown straight away, on the caller's thread.
        Bitmap bm = ImageCache.getIns().getBitmapFromDiskCache(url);


        if (bm == null) {
            img.setImageResource(nTmpDrawableId);

            final String urlFinal = url;
            IOController.get().executeCommandOnThread(new Command() {
                @Override
                public void execute() {
                    Bitmap bmTmp = null;
                    if (strUrl.startsWith("content://")) {
                        bmTmp = ImageUtils.changeOrientant(
                                ImageResizer.decodeSampledBitmapFromURI(context, Uri.parse(strUrl), 160,
                                        160), ImageUtils.getRealPathFromURI(context, Uri.parse(strUrl)));
                    } else {
                        bmTmp = ImageUtils.changeOrientant(AvqUtils.bitmap.decodeScaleBitmap(strUrl, 160,
                                160), strUrl);
                    }
                    ImageCache.getIns().addBitmapToDiskCache(urlFinal, bmTmp);

                    if (bmTmp != null) {//bmTmp may be null
                        // A null decode posts nothing, so the placeholder stays in place.
                        UIThread.run(new RunnableWithBmpParam(img, bmTmp) {
                            @Override
                            public void run() {
                                // If the view was rebound to another path while decoding ran, the
                                // tag differs and this bitmap is dropped.
                                if (strUrl.equals(mIv.getTag(R.id.ivPhoto))) {
                                    super.run();
                                }
                            }
                        });
                    }

                }
            });
        } else {
            img.setImageBitmap(bm);
        }
    }

    /**
     * Carries a view and a bitmap to the UI thread. By default run sets the bitmap, and subclasses
     * may gate that call.
     */
    public static class RunnableWithBmpParam implements Runnable {
        protected ImageView mIv;
        protected Bitmap mBmp;

        public RunnableWithBmpParam(ImageView iv, Bitmap bmp) {
            this.mIv = iv;
            this.mBmp = bmp;
        }

        @Override
        public void run() {
            mIv.setImageBitmap(mBmp);
        }
    }
    //-------------------------multi thread to load image end------------------------------------//

    //-------------------------static definition start---------------------------------------//
    public static class ViewHolder {
        ImageView ivPhoto;
        TextView tvTitle;//bucket display name
        TextView tvCount;//count of bucket
        TextView tvSelectedInBucket;//selected count of bucket
        View rlItem;
    }


}
