/*
 * Builds and shows a dialog with a title above a vertical list of clickable text rows. Callers
 * fill a Builder, which gathers the title, the cancelable flag and the rows into a DialogParams.
 * create() hands that DialogParams to the dialog, and onCreate later turns each
 * SimpleListDialogItem into an inflated TextView, with dividers between rows. Whether the title is
 * hidden comes from the static isNoTitle flag, which every Builder constructor overwrites, so the
 * most recently constructed Builder decides for any dialog created after it.
 */
package com.ralnebex.lovestar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.skin.SkinManager;
import com.ralnebex.lovestar.utils.DrawableUtils;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的列表对话框，有title、列表项
 */
public class SimpleListDialog extends Dialog {
    /**
     * Parameters from the Builder. They are set only by the private constructor that create()
     * calls, and onCreate reads them.
     */
    private DialogParams P;
    /**
     * Static, so one value is shared by every instance. Each Builder constructor writes it and
     * onCreate reads it, so its value when onCreate runs decides whether the title and its divider
     * are hidden.
     */
    public static boolean isNoTitle = false;

    /**
     * Uses the platform dialog theme. P is filled in by the private constructor below.
     */
    public SimpleListDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
    }

    private SimpleListDialog(DialogParams params) {
        this(params.mContext);
        this.P = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 采用透明背景色
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before content is set, so the no-title request comes
        // before setContentView. The transparent window background lets the layout's own
        // background show.
        this.getWindow().setBackgroundDrawable(DrawableUtils.newTransparentDrawableInstance());

        this.setContentView(R.layout.dialog_container);
        TextView titleTextView = (TextView) this.findViewById(R.id.tvDialogTitle);
        // The title is set even when it is hidden below. It comes from Builder.setTitle and may be
        // null.
        titleTextView.setText(P.mTitle);

        // 列表项容器
        LinearLayout itemContainer = (LinearLayout) this.findViewById(R.id.llDialogItemContainer);
        // The divider is made INVISIBLE rather than GONE, so it still takes its space in the
        // layout. Each visibility change is also reported to VdsAgent.
        if(isNoTitle){
            titleTextView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(titleTextView, View.GONE);
            View titleDivider = findViewById(R.id.dialogDivider);
            titleDivider.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(titleDivider, View.INVISIBLE);
        }

        // Rows are added in the order addItem was called. An empty list leaves the container
        // empty.
        for (int i = 0; i < P.mItems.size(); i++) {
            SimpleListDialogItem item = P.mItems.get(i);
            TextView textView = (TextView) ViewUtils.inflateView(LayoutInflater.from(this.getContext()),
                    R.layout.dialog_item);
            // An explicit Drawable wins, then a positive resource id; otherwise any left drawable
            // from the item layout is cleared. The Drawable-based item constructor sets
            // mDrawableId to 0, so the two never mix.
            if (item.mDrawable != null) {
                textView.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
            } else if (item.mDrawableId > 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(item.mDrawableId, 0, 0, 0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // Only positive ids are applied. The two-argument addItem passes -1, so its rows keep
            // the id from the item layout.
            if (item.mTextViewId > 0) {
                textView.setId(item.mTextViewId);
            }
            // Gravity 0 keeps the gravity from the item layout. The addItem overloads without a
            // gravity argument pass 0.
            if (item.mTextGravity != 0) {
                textView.setGravity(item.mTextGravity);
            }
            textView.setText(item.mText);
            // The listener is attached as given. The dialog adds no dismiss of its own here, so
            // the listener has to close the dialog if that is wanted.
            textView.setOnClickListener(item.mOnClickListener);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            itemContainer.addView(textView, layoutParams);

// 加入分隔线
            if (i < P.mItems.size() - 1) {
                // A divider goes after every row but the last, so n rows give n-1 dividers. With 3
                // rows the container holds row, divider, row, divider, row.
                ImageView dividerView = (ImageView) ViewUtils.inflateView(LayoutInflater.from(this.getContext()),
                        R.layout.item_diliver);
                // The divider color is read from the skin that is current when onCreate runs.
                dividerView.setBackgroundColor(SkinManager.get().getCurrent().getMainDividerColor());

                LinearLayout.LayoutParams mClassicHistoryBtnLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                itemContainer.addView(dividerView, mClassicHistoryBtnLayoutParams);
            }
        }

    }

    /**
     * 对话框构造器
     */
    public static class Builder {
        /**
         * Collects everything passed to the setters and addItem. create() hands this same object,
         * not a copy, to each dialog it builds.
         */
        private final DialogParams P;

        /**
         * Writes the shared static isNoTitle, which affects any dialog whose onCreate runs
         * afterwards, not just dialogs from this Builder.
         */
        public Builder(Context context, boolean noTitile) {
            P = new DialogParams(context);
            isNoTitle = noTitile;
        }

        /**
         * Clears isNoTitle, so the dialog shows its title and divider.
         */
        public Builder(Context context) {
            P = new DialogParams(context);
            isNoTitle = false;
        }

        public Context getContext() {
            return P.mContext;
        }

        public Builder setTitle(int titleResid) {
            // Resolves the string resource at once through the builder's Context.
            P.mTitle = P.mContext.getText(titleResid);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            P.mCancelable = cancelable;
            return this;
        }


        /**
         * 根据构造器内的参数构造对话框
         */
        public SimpleListDialog create() {
            final SimpleListDialog dialog = new SimpleListDialog(P);
            dialog.setTitle(P.mTitle);
            dialog.setCancelable(P.mCancelable);
            // Close-on-outside-touch is turned on only for a cancelable dialog. For a
            // non-cancelable one this setting is left untouched. Cancelable defaults to true in
            // DialogParams.
            if (P.mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }

            return dialog;
        }

        public SimpleListDialog show() {
            // Each call builds a new dialog from the same params, shows it and reports it to
            // VdsAgent.
            SimpleListDialog dialog = this.create();
            dialog.show();
            VdsAgent.showDialog(dialog);
            return dialog;
        }

        /**
         * 添加Item
         */
        public void addItem(CharSequence text, android.view.View.OnClickListener itemOnClickListener) {
            // Passes drawable id 0 and TextView id -1, so the row has no icon and keeps the
            // layout's id.
            this.addItem(0, -1, text, itemOnClickListener);
        }

        /**
         * 添加Item，可设置TextView的id
         */
        public void addItem(int textViewId, CharSequence text, android.view.View.OnClickListener itemOnClickListener) {
            this.addItem(0, textViewId, text, itemOnClickListener);
        }

        /**
         * 添加Item，可设置图片、TextView的id
         */
        public void addItem(int drawableId, int textViewId, CharSequence text,
                            android.view.View.OnClickListener itemOnClickListener) {
            // Gravity 0 makes onCreate keep the layout's text gravity.
            this.addItem(drawableId, textViewId, text, 0, itemOnClickListener);
        }

        /**
         * 添加Item，可设置图片、TextView的id、文字对齐方式
         */
        public void addItem(int drawableId, int textViewId, CharSequence text, int textGravity,
                            android.view.View.OnClickListener itemOnClickListener) {
            // Items are appended, so duplicates are allowed and the row order follows the call
            // order.
            P.mItems.add(new SimpleListDialogItem(drawableId, textViewId, text, textGravity, itemOnClickListener));
        }

        /**
         * 添加Item，可设置图片、TextView的id
         */
        public void addItem(Drawable drawable, int textViewId, CharSequence text,
                            android.view.View.OnClickListener itemOnClickListener) {
            this.addItem(drawable, textViewId, text, 0, itemOnClickListener);
        }

        /**
         * 添加Item，可设置图片、TextView的id、文字对齐方式
         */
        public void addItem(Drawable drawable, int textViewId, CharSequence text, int textGravity,
                            android.view.View.OnClickListener itemOnClickListener) {
            P.mItems.add(new SimpleListDialogItem(drawable, textViewId, text, textGravity, itemOnClickListener));
        }

    }

    /******************************************************************************************************
     ******************************************** 参数类 ***************************************************
     *******************************************************************************************************/

    static class DialogParams {

        protected Context mContext;
        protected CharSequence mTitle;
        /**
         * Final list owned by the params. Rows are only ever appended to it.
         */
        protected final List<SimpleListDialogItem> mItems;
        /**
         * Defaults to cancelable, which create() also turns into close-on-outside-touch.
         */
        protected boolean mCancelable = true;

        protected DialogParams(Context context) {
            mContext = context;

            mItems = new ArrayList<>();
        }
    }
    /******************************************************************************************************
     ******************************************** 参数类 结束***************************************************
     *******************************************************************************************************/

    /******************************************************************************************************
     ******************************************** 对话列表的Item类 ***************************************************
     *******************************************************************************************************/
    static class SimpleListDialogItem {

        /**
         * Resource id of the left icon. It is used only when mDrawable is null and the id is
         * positive.
         */
        protected int mDrawableId;
        protected Drawable mDrawable;
        /**
         * Applied to the row's TextView only when positive.
         */
        protected int mTextViewId;
        protected CharSequence mText;
        /**
         * Gravity flags for the row text. 0 keeps the layout default.
         */
        protected int mTextGravity;
        protected android.view.View.OnClickListener mOnClickListener;

        public SimpleListDialogItem(int drawableid, int textViewId, CharSequence text, int textGravity,
                                    android.view.View.OnClickListener onClickListener) {
            mDrawable = null;
            mDrawableId = drawableid;
            mTextViewId = textViewId;
            mText = text;
            mTextGravity = textGravity;
            mOnClickListener = onClickListener;
        }

        public SimpleListDialogItem(Drawable drawable, int textViewId, CharSequence text, int textGravity,
                                    android.view.View.OnClickListener onClickListener) {
            mDrawableId = 0;
            mDrawable = drawable;
            mTextViewId = textViewId;
            mText = text;
            mTextGravity = textGravity;
            mOnClickListener = onClickListener;
        }
    }
    /******************************************************************************************************
     ******************************************** 对话列表的Item类 结束***************************************************
     *******************************************************************************************************/
}
