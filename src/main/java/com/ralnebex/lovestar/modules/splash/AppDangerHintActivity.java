/*
 * Screen with a titled navigation bar and a single hint text. Pressing back kills the whole app
 * process instead of finishing the activity.
 */
package com.ralnebex.lovestar.modules.splash;

import android.os.Bundle;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mainview.ShanLiaoActivity;

public final class AppDangerHintActivity extends ShanLiaoActivity {

    private TextView tvHintInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initNavigationBar();

        setContentView(R.layout.activity_danger_hint);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The view lookup is deferred to the first onResume and skipped on later resumes once
        // tvHintInfo is set.
        if (tvHintInfo == null) {
            initView();
        }
    }

    @Override
    public void onBackPressed() {
        // Kills the process directly, and super.onBackPressed is never called.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void initNavigationBar() {
        getNavigationBar().setShanliaoTitle(getString(R.string.lovebank_danger_hint));
    }

    private void initView() {
        tvHintInfo = findViewById(R.id.tvHintInfo);
        tvHintInfo.setText(R.string.validation_error_label);
    }
}
