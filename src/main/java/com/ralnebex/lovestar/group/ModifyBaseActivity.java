/*
 * Base screen for editing a value: tapping the done button on the right bar runs validate, then
 * onSaveData, and closes the screen only when saving succeeds.
 */
package com.ralnebex.lovestar.group;

import android.os.Bundle;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithCreate;

public abstract class ModifyBaseActivity extends ShanLiaoActivityWithCreate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightBarText(R.string.done);
    }

    @Override
    protected void onRightButtonClick() {
        if (!validate()) {
            return;
        }
        if (onSaveData()) {
            super.onBackPressed();
        }
    }

    /**
     * Return true to close the screen; false keeps it open.
     */
    protected abstract boolean onSaveData();

    protected boolean validate() {
        return true;
    }
}
