/*
 * Builds and shows a modal progress dialog whose content is a spinner or a custom view. Setters on
 * ProgressHelper store styling and text in fields and return this for chaining. The inner
 * ProgressDialog reads those fields only in onCreate, which Android runs when the dialog is first
 * shown, so settings made after the first show are not applied. setView records the content view
 * and, when it implements Determinate or Indeterminate, keeps a typed reference so maximum
 * progress and animation speed can be pushed to it.
 */
package com.ralnebex.lovestar.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.progress.base.Determinate;
import com.ralnebex.lovestar.progress.base.Indeterminate;
import com.ralnebex.lovestar.progress.view.BackgroundLayout;
import com.ralnebex.lovestar.progress.view.SpinView;

public class ProgressHelper
{
    public enum Style
    {
        SPIN_INDETERMINATE,
    }

    /**
     * Created once in the constructor; every content change goes through its setView.
     */
    private ProgressDialog progressDialog;

    private Context context;

    private float cornerRadius;

    private float dimAmount;

    private int windowColor;

    private int animateSpeed;

    private boolean cancellable;

    private String label;

    private String detailsLabel;

    private int maxProgress;

    private boolean isAutoDismiss;

    private ProgressHelper(Context context)
    {
        this.context = context;
        progressDialog = new ProgressDialog(context);

        // Defaults: a dimAmount of 0 means the window behind is not darkened even though
        // FLAG_DIM_BEHIND is set; the corner radius is 10 and auto-dismiss is on.
        dimAmount = 0;
        windowColor = context.getResources().getColor(R.color.progress_dialog_default_bg);
        animateSpeed = 1;
        cornerRadius = 10;
        isAutoDismiss = true;

        setStyle(Style.SPIN_INDETERMINATE);
    }

    public static ProgressHelper create(Context context)
    {
        return new ProgressHelper(context);
    }

    /**
     * SPIN_INDETERMINATE is the only style, so view is always a SpinView here, and it becomes the
     * view setView holds.
     */
    public void setStyle(Style style)
    {
        View view = null;
        switch (style)
        {
            case SPIN_INDETERMINATE:
                view = new SpinView(context);
                break;

        }
        progressDialog.setView(view);
    }

    public ProgressHelper setDimAmount(float amount)
    {
        // Values outside 0 to 1 are ignored and the previous amount is kept, so 1.5 leaves the
        // default 0.
        if (0 <= amount && amount <= 1)
        {
            dimAmount = amount;
        }
        return this;
    }


    public ProgressHelper setWindowColor(int color)
    {
        windowColor = color;
        return this;
    }


    public ProgressHelper setCornerRadius(float radius)
    {
        cornerRadius = radius;
        return this;
    }

    public ProgressHelper setCancellable(boolean cancellable)
    {
        this.cancellable = cancellable;
        return this;
    }

    public ProgressHelper setAnimateSpeed(int scale)
    {
        animateSpeed = scale;
        return this;
    }

    public ProgressHelper setLabel(String label)
    {
        this.label = label;
        return this;
    }

    public ProgressHelper setDetailsLabel(String label)
    {
        detailsLabel = label;
        return this;
    }

    public ProgressHelper setMaxProgress(int max)
    {
        this.maxProgress = max;
        return this;
    }

    public ProgressHelper setAutoDismiss(boolean isAutoDismiss)
    {
        this.isAutoDismiss = isAutoDismiss;
        return this;
    }

    public ProgressHelper setCustomView(View view)
    {
        // A null passed to setStyle's path through setView is silently skipped, but here a null
        // throws.
        if (view == null)
        {
            throw new RuntimeException("Custom view must not be null!");
        }
        progressDialog.setView(view);
        return this;
    }

    public ProgressHelper show()
    {
        // The guard stops repeated calls from showing the dialog twice; VdsAgent is notified only
        // when it actually shows.
        if (!isShowing())
        {
            progressDialog.show();
            VdsAgent.showDialog(progressDialog);
        }
        return this;
    }

    public boolean isShowing()
    {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void dismiss()
    {
        if (isShowing())
        {
            progressDialog.dismiss();
        }
    }

    private class ProgressDialog extends Dialog
    {
        private Determinate mDeterminateView;
        private Indeterminate mIndeterminateView;

        private View mView;

        public ProgressDialog(Context context)
        {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // requestWindowFeature must come before setContentView, or Android rejects it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.progresshud_hud);
            Window window = getWindow();
            // A transparent window background lets the rounded BackgroundLayout define the visible
            // shape.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = dimAmount;
            window.setAttributes(lp);

            // Touches outside never cancel; the back key cancels only when setCancellable(true)
            // was called, since the default is false.
            setCanceledOnTouchOutside(false);

            setCancelable(cancellable);
            initViews();
        }

        private void initViews()
        {
            BackgroundLayout backgroundLayout = (BackgroundLayout) findViewById(R.id.background);
            backgroundLayout.setBaseColor(windowColor);
            backgroundLayout.setCornerRadius(cornerRadius);
            FrameLayout container = (FrameLayout) findViewById(R.id.container);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // mView is whatever setView last accepted, which is a SpinView by default.
            container.addView(mView, params);

            if (mDeterminateView != null)
            {
                mDeterminateView.setMax(maxProgress);
            }

            if (mIndeterminateView != null)
            {
                // The int speed widens to the float the interface takes.
                mIndeterminateView.setAnimationSpeed(animateSpeed);
            }

            // Labels keep their layout visibility unless text was set before the dialog was
            // created.
            if (label != null)
            {
                TextView labelLabel = (TextView) findViewById(R.id.label);
                labelLabel.setText(label);
                labelLabel.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(labelLabel, View.VISIBLE);
            }
            if (detailsLabel != null)
            {
                TextView detailsLabel = (TextView) findViewById(R.id.details_label);
                detailsLabel.setText(ProgressHelper.this.detailsLabel);
                detailsLabel.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(detailsLabel, View.VISIBLE);
            }
        }

        public void setProgress(int progress)
        {
            if (mDeterminateView != null)
            {
                mDeterminateView.setProgress(progress);
                // With max 100, progress of 100 or more dismisses the dialog when auto-dismiss is
                // on; without a Determinate view, progress is ignored.
                if (isAutoDismiss && progress >= maxProgress)
                {
                    dismiss();
                }
            }
        }

        public void setView(View view)
        {
            if (view == null)
            {
                return;
            }
            // A view implementing neither interface leaves earlier typed references in place, and
            // one implementing both fills both.
            if (view instanceof Determinate)
            {
                mDeterminateView = (Determinate) view;
            }
            if (view instanceof Indeterminate)
            {
                mIndeterminateView = (Indeterminate) view;
            }
            mView = view;
        }
    }
}
