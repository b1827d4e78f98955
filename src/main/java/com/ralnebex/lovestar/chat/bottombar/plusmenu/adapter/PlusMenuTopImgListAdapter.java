/*
 * Shows a take-photo tile followed by one thumbnail per recent image, and tracks which thumbnails
 * the user has ticked. Position 0 is the header, and each later position p maps to dataList index
 * p - 1, so getItemCount, onBindViewHolder and getIdByPos all shift by one. Thumbnails load
 * through Glide, and a load listener sets the image's load flag and shows or hides the check box.
 * Both click paths refuse to act until that flag is true, or while the pairing-approval limit is
 * set. The selectedImages list is shared state: checkBoxClick adds or removes entries, and each
 * change, plus each bind while the list is non-empty, is reported to onClickCheckBox.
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
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.domain.RecentImageData;
import com.ralnebex.lovestar.login.single.utils.SingleUtils;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.RoundedImageView;
import com.ralnebex.lovestar.widget.alertdialog.OkDialog;
import com.ralnebex.lovestar.widget.imageview.ImageViewWithSelector;

import java.util.ArrayList;
import java.util.List;

public class PlusMenuTopImgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Target size in pixels for Glide's override, so each thumbnail decodes at 100 x 106 dp. The
     * value is converted once, when the class loads.
     */
    private static final int GOAL_WIDTH = ViewUtils.dip2px(100f);
    private static final int GOAL_HEIGHT = ViewUtils.dip2px(106f);
    /**
     * getItemViewType returns the header type only for position 0; every other row is general.
     */
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_GENERAL = 1;
    private List<RecentImageData> dataList = new ArrayList<>();
    /**
     * Ticked images, matched to dataList entries by id plus a non-empty uri rather than by
     * reference, so a tick survives setData swapping in a new list.
     */
    private List<RecentImageData> selectedImages = new ArrayList<>();
    private Context context;
    private OnImageViewListener listener;

    public PlusMenuTopImgListAdapter(Context context, List<RecentImageData> dataList, OnImageViewListener listener) {
        this.context = context;
        // The caller's list is stored directly, not copied, so later edits to it appear on the
        // next bind.
        this.dataList = dataList;
        this.listener = listener;
    }

    public void setData(List<RecentImageData> dataList) {
        this.dataList = dataList;
        // Rebinds every row; ticks are restored from selectedImages during the bind.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the header view type gets the take-photo layout; every other row inflates the
        // thumbnail layout with a check box.
        return viewType == ITEM_TYPE_HEADER ?
                new HeadHolder(
                        LayoutInflater.from(context).inflate(R.layout.image_list_take_photo_item, parent, false)
                ) :
                new GeneralHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_plus_image, parent, false)
                );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows need no per-position binding, because their click listener is set once in
        // the HeadHolder constructor.
        if (holder instanceof GeneralHolder) {
            onBindViewHolder((GeneralHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header, so 5 images give 6 rows; a null list still yields the
        // header alone.
        return dataList != null ? 1 + dataList.size() : 1;
    }

    /**
     * Returns false when the tap is refused (image not loaded yet, or pairing limit), and true
     * once the selection has been updated and reported.
     */
    private boolean checkBoxClick(GeneralHolder holder, int position) {
        if (!holder.image.isLoadSuccess()) {
            ToastUtil.show(context, context.getString(R.string.loading_not_allow_choose));
            return false;
        }

        if (SingleUtils.getLimitByPairingNotApprove()) {
            showLimitByNotApproveDialog();
            return false;
        }

        // Reads the check box's current state. When it reports not selected, matching entries are
        // removed; otherwise this item is appended.
        if (!holder.checkBox.isSelectedWithSelector()) {
            for (int i = 0; i < selectedImages.size(); i++) {
                RecentImageData trueData = selectedImages.get(i);
                // position is an adapter position here, so this lookup uses it unshifted.
                if (trueData.getId() == dataList.get(position).getId() &&
                        !Strings.isNullOrEmpty(trueData.getUri())) {
                    selectedImages.remove(i);
                }
            }
        } else {
            RecentImageData trueData = dataList.get(position);
            selectedImages.add(trueData);
        }

        // The listener always receives the whole selection list, not just the item that changed.
        if (listener != null) {
            listener.onClickCheckBox(selectedImages);
        }
        return true;
    }

    /**
     * Recycled holders keep their previous tick, so each bind clears it before setCheckBoxStatus
     * re-applies the stored selection.
     */
    private void initCheckBox(GeneralHolder holder) {
        holder.checkBox.setSelectorPosition(ImageViewWithSelector.SelectorPosition.Right_Bottom);
        holder.checkBox.setSelectedWithSelector(false);
    }

    private void onBindViewHolder(final GeneralHolder holder, final int position) {
        // Shifts past the header, for example adapter position 3 binds dataList[2].
        int trueIndex = position - 1;
        if (trueIndex < 0 || trueIndex >= dataList.size()) {
            return;
        }

        // Order matters: the reset must come before setCheckBoxStatus, or it would wipe the
        // restored tick. Listeners are attached before the load starts.
        initCheckBox(holder);
        setCheckIconListener(trueIndex, holder);
        setImageOnClickListener(trueIndex, holder);
        // setImageValue first clears the load flag, so taps are refused until Glide reports
        // success for this uri.
        setImageValue(holder, dataList.get(trueIndex).getUri());
        setCheckBoxStatus(trueIndex, holder);
    }

    /**
     * position is a dataList index. The row is ticked if any stored entry has the same id and a
     * non-empty uri.
     */
    private void setCheckBoxStatus(int position, GeneralHolder holder) {
        if (selectedImages.size() > 0) {
            for (RecentImageData data : selectedImages) {
                if (dataList.get(position).getId() == data.getId() &&
                        !Strings.isNullOrEmpty(data.getUri())) {
                    holder.checkBox.setSelectedWithSelector(true);
                }
            }

            // While anything is selected, every bind re-reports the full list, even without a tap.
            if (listener != null) {
                listener.onClickCheckBox(selectedImages);
            }
        }
    }

    /**
     * Both the selector tap and the image tap inside the widget go through checkBoxClick; only the
     * selector callback passes its result back to the widget.
     */
    private void setCheckIconListener(final int position, final GeneralHolder holder) {
        holder.checkBox.setListener(new ImageViewWithSelector.OnImgViewAndSelectorListener() {
            @Override
            public boolean onClickSelector(View view) {
                // position here is the already-shifted trueIndex passed in from onBindViewHolder.
                return checkBoxClick(holder, position);
            }

            @Override
            public void onClickImageView(View view) {
                checkBoxClick(holder, position);
            }
        });
    }

    /**
     * Opening a preview uses the same two gates as ticking. The callback receives the dataList
     * index, not the adapter position.
     */
    private void setImageOnClickListener(final int position, final GeneralHolder holder) {
        holder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (!holder.image.isLoadSuccess()) {
                    ToastUtil.show(context, context.getString(R.string.loading_not_allow_choose));
                    return;
                }

                if (SingleUtils.getLimitByPairingNotApprove()) {
                    showLimitByNotApproveDialog();
                    return;
                }

                if (listener != null) {
                    // savePreviewBitmap is called before getSourceBitmap is read for the listener.
                    holder.image.savePreviewBitmap();
                    listener.onClickImage(position, holder.image.getSourceBitmap());
                }
            }

        });
    }

    /**
     * Both branches return false from their listeners, so Glide still places the loaded image or
     * the error drawable itself. On failure the check box is hidden, so a broken thumbnail cannot
     * be ticked.
     */
    private void setImageValue(final GeneralHolder holder, String uri) {
        holder.image.setLoadSuccess(false);
        try {
            // GIFs are decoded as a still bitmap, with the source cached on disk and the GIF badge
            // shown. Other files load as drawables with the badge hidden.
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
                                holder.checkBox.setVisibility(View.GONE);
                                VdsAgent.onSetViewVisibility(holder.checkBox, View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean b,
                                                           boolean b1) {
                                holder.image.setLoadSuccess(true);
                                holder.checkBox.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(holder.checkBox, View.VISIBLE);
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
                                holder.checkBox.setVisibility(View.GONE);
                                VdsAgent.onSetViewVisibility(holder.checkBox, View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable glideDrawable, String s,
                                                           Target<GlideDrawable> target, boolean b, boolean b1) {
                                holder.image.setLoadSuccess(true);
                                holder.checkBox.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(holder.checkBox, View.VISIBLE);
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
     * Replaces the selection by reference without notifying; visible ticks change only on the next
     * bind.
     */
    public void setSelectedImages(ArrayList<RecentImageData> selectedImages) {
        this.selectedImages = selectedImages;
    }

    /**
     * 根据位置获取ID
     */
    public String getIdByPos(int position) {
        // Takes an adapter position and subtracts one for the header, so position 1 reads
        // dataList[0]. With no list it returns an empty string.
        if (dataList == null) {
            return "";
        }
        return String.valueOf(dataList.get(position - 1).getId());
    }

    /**
     * Shows the limit dialog instead of calling onClickTakePhoto while the pairing-approval limit
     * is set.
     */
    private final class HeadHolder extends RecyclerView.ViewHolder {

        HeadHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (SingleUtils.getLimitByPairingNotApprove()) {
                        showLimitByNotApproveDialog();
                        return;
                    }
                    listener.onClickTakePhoto();
                }
            });
        }
    }

    /**
     * Shared by the header, image and check-box paths whenever the pairing-approval limit blocks
     * an action.
     */
    private void showLimitByNotApproveDialog() {
        OkDialog okDialog = new OkDialog(context);
        okDialog.setMessageRes(R.string.limitByParingNotApprove);
        okDialog.show();
    }

    /**
     * Child views are looked up once per holder and reused across binds.
     */
    private final class GeneralHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView image;
        private final ImageView gifIcon;
        private final ImageViewWithSelector checkBox;

        GeneralHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            gifIcon = itemView.findViewById(R.id.ivGifIcon);
            checkBox = itemView.findViewById(R.id.rbCheck);
        }
    }

    /**
     * Callbacks to the host: onClickImage gets a dataList index, and onClickCheckBox gets the
     * entire current selection.
     */
    public interface OnImageViewListener {

        void onClickTakePhoto();

        void onClickImage(int position, Bitmap bitmap);

        void onClickCheckBox(List<RecentImageData> selectedList);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header.
        return position == 0 ? ITEM_TYPE_HEADER : ITEM_TYPE_GENERAL;
    }
}
