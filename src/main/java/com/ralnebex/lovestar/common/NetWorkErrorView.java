/*
 * Builds a network-error placeholder with an image, a description and a retry label, merging XML
 * attributes with defaults. The constructor reads the attributes, fills any missing ones with
 * default resources, inflates the child layout, pushes the values into the child views, and wires
 * the retry click. That order matters, because the child views exist only after inflation. A retry
 * tap is forwarded to whichever RetryClickListener is set at that moment.
 */
package com.ralnebex.lovestar.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

public class NetWorkErrorView extends LinearLayout {
    private Context context;

    private TextView tvErrorDes, tvRetry;
    private ImageView ivErrorView;

    private Drawable errorViewDrawable;
    private String errorDes;
    private String errorRetryTxt;

    public NetWorkErrorView(Context context) {
        this(context, null);
    }

    public NetWorkErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetWorkErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        try {
            // 获取属性
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NetWorkErrorView);
            if (array != null) {
                // 获取属性值
                errorViewDrawable = array.getDrawable(2);
                errorDes = array.getString(0);
                errorRetryTxt = array.getString(1);

                // The values have already been read out, so the array can go back to its pool
                // here.
                array.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty string from XML counts as missing, just like null, and gets the default text.
        checkValueValid();

        intView();
        setValue();
        addListener();
    }

    private void addListener() {
        // The listener is read on each click, so it can be set after construction; if it is null,
        // the tap does nothing.
        tvRetry.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            RetryClickListener retryClickListener = this.retryClickListener;
            if (retryClickListener != null) {
                retryClickListener.onRetry();
            }
        });
    }

    private RetryClickListener retryClickListener;

    public void setRetryClickListener(RetryClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;
    }

    public interface RetryClickListener {
        void onRetry();
    }

    private void setValue() {
        // The drawable is set as the view's background, not as its image source.
        ViewUtils.setBackgroundDrawable(ivErrorView, errorViewDrawable);
        tvErrorDes.setText(errorDes);
        tvRetry.setText(errorRetryTxt);
    }

    private void checkValueValid() {
        if (errorViewDrawable == null) {
            errorViewDrawable = ViewUtils.getDrawableResource(R.drawable.network_error);
        }
        if (Strings.isNullOrEmpty(errorDes)) {
            errorDes = ViewUtils.strings(R.string.network_error_des);
        }

        if (Strings.isNullOrEmpty(errorRetryTxt)) {
            errorRetryTxt = ViewUtils.strings(R.string.network_error_retry);
        }
    }

    private void intView() {
        // Inflates with this view as the root, so the layout's views become its children; the
        // findViewById calls depend on this.
        LayoutInflater.from(context).inflate(R.layout.widget_network_error, this);
        ivErrorView = (ImageView) findViewById(R.id.ivErrorView);
        tvErrorDes = (TextView) findViewById(R.id.tvErrorDes);
        tvRetry = (TextView) findViewById(R.id.tvRetry);
    }
}
