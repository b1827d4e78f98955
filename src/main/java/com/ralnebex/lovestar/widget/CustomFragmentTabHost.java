/*
 * A FragmentTabHost that logs each attach to a window and catches an IllegalStateException thrown
 * by the base attach, logging it instead of letting it propagate.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.fragment.app.FragmentTabHost;

import com.lanvevo.android.utils.TcLog;

public class CustomFragmentTabHost extends FragmentTabHost {

    private static final String TAG = "CustomFragmentTabHost";

    public CustomFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        TcLog.d("MainActivity", "FragmentTabHost onAttachedToWindow()");
        try {
            // If this throws, the rest of the base attach is skipped.
            super.onAttachedToWindow();
        } catch (IllegalStateException e) {
            Log.e(TAG, e.getLocalizedMessage());
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
