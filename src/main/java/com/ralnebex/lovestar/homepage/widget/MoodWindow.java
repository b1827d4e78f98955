/*
 * Popup that lists selectable moods in a grid and sends a change-mood request for the one tapped.
 * Each grid position maps to a mood id one higher than its index, and tapping the current mood
 * only closes the popup. For a new mood it tells the PreChangeMoodListener first, closes, and
 * queues the request through IOController; the reply is handled on the UI thread, shown as a
 * toast, and reported back to the listener as success or failure. While showing, the host Activity
 * window is dimmed to half alpha, and the dismiss listener restores it.
 */
package com.ralnebex.lovestar.homepage.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.Utils;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.LbHttpOutboundChangeMyMoodPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.homepage.mood.MoodUtils;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.utils.ResponseErrorCtrl;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.recycler.CommonViewHolder;

import java.util.ArrayList;

public class MoodWindow extends PopupWindow {
    public RecyclerView moodRecyclerView;
    public ArrayList<MoodObject> moodObjects;
    private Context context;
    private View view;
    private PreChangeMoodListener preChangeMoodListener;

    public void setPreChangeMoodListener(PreChangeMoodListener preChangeMoodListener) {
        this.preChangeMoodListener = preChangeMoodListener;
    }

    public MoodWindow(Context context) {
        this(context, null);
    }

    public MoodWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoodWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        view = ViewUtils.inflateView(LayoutInflater.from(context), R.layout.mood_window);
        moodRecyclerView = view.findViewById(R.id.moodRecyclerView);
        // Four items per row.
        moodRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        initMoodData();
        MoodAdapter moodAdapter = new MoodAdapter();
        moodRecyclerView.setAdapter(moodAdapter);
        setAnimationStyle(R.style.withdrawal_help_style);
        setContentView(view);
        setWidth(ViewUtils.dip2px(200));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_transparent));
        // Undoes the dimming applied in showAsDropDown whenever the popup is dismissed.
        setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    private void initMoodData() {
        moodObjects = new ArrayList<>();
        // Drawables are matched to mood_type_text by index, so the string array must have no more
        // entries than this array; position i later becomes mood id i + 1.
        int[] imgRes = {R.drawable.mood_smile, R.drawable.mood_happy, R.drawable.mood_sad, R.drawable.mood_angry, R.drawable.mood_sleepy, R.drawable.mood_cool, R.drawable.mood_sick, R.drawable.mood_color};
        Resources resources = context.getResources();
        String[] moodTypeText = resources.getStringArray(R.array.mood_type_text);
        for (int i = 0; i < moodTypeText.length; i++) {
            moodObjects.add(new MoodObject(moodTypeText[i], false, imgRes[i]));
        }
    }

    private class MoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Casts the context to Activity, so the popup must be built with an Activity context.
            return CommonViewHolder.createViewHolder((Activity) context, parent, R.layout.item_mood_content, 0);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof CommonViewHolder) {
                MoodObject object = moodObjects.get(position);
                // Only the last item gets a 12dp top margin and a 35×37dp image.
                if ((position + 1) == moodObjects.size()) {
                    ViewGroup.LayoutParams layoutParams = ((CommonViewHolder) holder).getView(R.id.ivMood).getLayoutParams();
                    ViewGroup.MarginLayoutParams itemViewLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                    itemViewLayoutParams.topMargin = ViewUtils.dip2px(12);
                    layoutParams.height = ViewUtils.dip2px(37);
                    layoutParams.width = ViewUtils.dip2px(35);
                }
                ((CommonViewHolder) holder).setText(R.id.tvMoodTitle, object.content)
                        .setImageResource(R.id.ivMood, object.ids);
                holder.itemView.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    // Mood ids are 1-based list positions: tapping the third item (position 2)
                    // requests mood 3.
                    final int moodId = position + 1;
                    LbHttpOutboundChangeMyMoodPacketData data = new LbHttpOutboundChangeMyMoodPacketData(moodId);
                    // Picking the mood already stored in Me closes the popup with no request and
                    // no listener call.
                    if (Me.get().getMoodId() == moodId) {
                        dismiss();
                        return;
                    }
                    // The listener is told before the request so the host can show the new icon
                    // right away; the request is queued only after dismiss.
                    if (preChangeMoodListener != null)
                        preChangeMoodListener.setPreChangeMoodRes(moodId);
                    dismiss();
                    IOController.get().queueExecuteJavaBehindTask(() ->
                            sendChangeMyMoodRequest(data, position));
                });
            }
        }

        @Override
        public int getItemCount() {
            return moodObjects.size();
        }
    }

    /**
     * Only an Activity context has a window to dim; for any other context the call does nothing.
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // 设置背景颜色变暗
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = bgAlpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    /**
     * One grid entry: its label text, and its drawable resource id in ids.
     */
    class MoodObject {
        String content;
        int ids;
        boolean isChoose;

        public MoodObject(String content, boolean isChoose, int ids) {
            this.content = content;
            this.ids = ids;
            this.isChoose = isChoose;
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Dims before showing; the dismiss listener set in the constructor sets alpha back to 1.
        setBackgroundAlpha(0.5f);
        super.showAsDropDown(anchor, xoff, yoff);
        VdsAgent.showAsDropDown(this, anchor, xoff, yoff);
    }

    private void sendChangeMyMoodRequest(LbHttpOutboundChangeMyMoodPacketData data, int position) {
        // The reply is posted to the UI thread and dropped if the host Activity has already
        // finished, so then no toast or listener call happens.
        MeFacade.INSTANCE.sendChangeMyMoodRequest(data, response -> UiHandlers.post(() -> {
            if (context instanceof Activity && Utils.isActivityFinished((Activity) context)) return;
            if (response.isOperationSuccessful()) {
                // The success toast appends the mood's text, looked up with the same position + 1
                // id that was sent.
                ToastUtil.show(context, context.getString(R.string.change_mood) + MoodUtils.getImageResText(position + 1), Gravity.CENTER);
            } else {
                // A few result codes map to their own toast; any other code goes to
                // ResponseErrorCtrl's default handling.
                switch (response.getResult()) {
                    case 2071:
                        ToastUtil.show(context, context.getString(R.string.same_as_current_mood));
                        break;
                    case 2070:
                        ToastUtil.show(context, context.getString(R.string.invalid_mood_type));
                        break;
                    case 8:
                        ToastUtil.show(context, R.string.have_no_permission);
                        break;
                    case 5:
                        ToastUtil.show(context, R.string.response_parameter_error);
                        break;
                    case 40003:
                        ToastUtil.show(context, R.string.unbounded_relationship);
                        break;
                    default:
                        ResponseErrorCtrl.ResponseDefaultError(context, response);
                        break;
                }
            }
            // Runs after any toast, for success and failure alike, letting a listener such as
            // LoveMoodAvatar put back the old icon when the change failed.
            if (preChangeMoodListener != null)
                preChangeMoodListener.setFinalChangeMoodSucceed(response.isOperationSuccessful());
        }));
    }

    /**
     * Implemented by the host view: setPreChangeMoodRes fires before the request, and
     * setFinalChangeMoodSucceed once its reply arrives, unless the Activity finished meanwhile.
     */
    public interface PreChangeMoodListener {
        /**
         * @param moodId 用户心情
         */
        void setPreChangeMoodRes(int moodId);


        /**
         * @param isSucceed 心情是否改变成功
         */
        void setFinalChangeMoodSucceed(boolean isSucceed);
    }
}
