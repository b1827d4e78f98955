/*
 * Shows one thumbnail per recent image, with no header tile and no selection tracking, so the
 * adapter position equals the dataList index throughout. Each bind attaches a click listener and
 * starts a Glide load whose listener sets the image's load flag. A click reaches
 * OnImageViewListener.onClickImage only after that flag is true. GIFs are drawn as a still bitmap
 * with a badge shown; other images load as drawables with the badge hidden.
 */
package com.ralnebex.lovestar.chat.bottombar.plusmenu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.domain.RecentImageData;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 逻辑与 PlusMenuTopImgListAdapter 相似，差别在于前者不带拍照功能，且后者带图片选择checkbox功能
 */
public class PlusMenuTopImgListWithoutTakeCameraAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Target size in pixels for Glide's override, 100 x 106 dp converted when the class loads.
     */
    private static final int GOAL_WIDTH = ViewUtils.dip2px(100f);
    private static final int GOAL_HEIGHT = ViewUtils.dip2px(106f);
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_GENERAL = 1;
    private List<RecentImageData> dataList = new ArrayList<>();
    private Context context;
    private OnImageViewListener listener;

    public PlusMenuTopImgListWithoutTakeCameraAdapter(Context context, List<RecentImageData> dataList, OnImageViewListener listener) {
        this.context = context;
        // The caller's list is stored directly, not copied, so later changes to it show up on the
        // next bind.
        this.dataList = dataList;
        this.listener = listener;
    }

    public void setData(List<RecentImageData> dataList) {
        this.dataList = dataList;
        // Rebinds every row from the new list.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, which matches getItemViewType returning a single type; every
        // row uses the layout without a check box.
        return new GeneralHolder(LayoutInflater.from(context).inflate(R.layout.item_plus_image_no_checkbox, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GeneralHolder) {
            onBindViewHolder((GeneralHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // No header slot, so the row count equals the list size, and a null list gives zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    private void onBindViewHolder(final GeneralHolder holder, final int position) {
        // Positions outside the current list leave the holder as it was.
        if (position < 0 || position >= dataList.size()) {
            return;
        }

        // The listener is attached before the load starts, and the load clears the flag that the
        // listener checks.
        setImageOnClickListener(position, holder);
        setImageValue(holder, dataList.get(position).getUri());
    }

    /**
     * The captured position is both the adapter position and the dataList index passed to
     * onClickImage.
     */
    private void setImageOnClickListener(final int position, final GeneralHolder holder) {
        holder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // A tap before Glide has delivered the image only shows a toast.
                if (!holder.image.isLoadSuccess()) {
                    ToastUtil.show(context, context.getString(R.string.loading_not_allow_choose));
                    return;
                }

                if (listener != null) {
                    // savePreviewBitmap is called before getSourceBitmap is read for the callback.
                    holder.image.savePreviewBitmap();
                    listener.onClickImage(position, holder.image.getSourceBitmap());
                }
            }

        });
    }

    /**
     * Clears the load flag first so a recycled holder cannot be clicked on its old image. Both
     * listeners only update the flag and return false, so Glide still sets the loaded image or the
     * error drawable.
     */
    private void setImageValue(final GeneralHolder holder, String uri) {
        holder.image.setLoadSuccess(false);
        try {
            // The GIF branch decodes a still bitmap and caches the source data on disk.
            if (FileUtil.isGif(uri)) {
                Glide.with(context)
                        .load(uri)
                        .asBitmap()
                        .centerCrop()
                        .error(R.drawable.album_load_failure)
                        .listener(new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                                holder.image.setLoadSuccess(false);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean b,
                                                           boolean b1) {
                                holder.image.setLoadSuccess(true);
                                return false;
                            }
                        })
                        .override(GOAL_WIDTH, GOAL_HEIGHT)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.image);
                ViewUtils.setViewShow(holder.gifIcon);
            } else {
                Glide.with(context)
                        .load(uri)
                        .centerCrop()
                        .error(R.drawable.album_load_failure)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                                holder.image.setLoadSuccess(false);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable glideDrawable, String s,
                                                           Target<GlideDrawable> target, boolean b, boolean b1) {
                                holder.image.setLoadSuccess(true);
                                return false;
                            }
                        })
                        .override(GOAL_WIDTH, GOAL_HEIGHT)
                        .into(holder.image);
                ViewUtils.setViewHide(holder.gifIcon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据位置获取ID
     */
    public String getIdByPos(int position) {
        // Uses the position directly, since there is no header, and returns an empty string when
        // no list is set.
        if (dataList == null) {
            return "";
        }
        return String.valueOf(dataList.get(position).getId());
    }

    /**
     * Child views are looked up once per holder and reused across binds.
     */
    private final class GeneralHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView image;
        private final ImageView gifIcon;

        GeneralHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            gifIcon = itemView.findViewById(R.id.ivGifIcon);
        }
    }

    public interface OnImageViewListener {

        /**
         * Receives the dataList index and the image's source bitmap.
         */
        void onClickImage(int position, Bitmap bitmap);
    }

    @Override
    public int getItemViewType(int position) {
        // Always the general type; no position produces a header.
        return  ITEM_TYPE_GENERAL;
    }

}
