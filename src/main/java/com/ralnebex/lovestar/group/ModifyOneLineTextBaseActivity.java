/*
 * Forces the edit field of the text editing screen to a single line.
 */
package com.ralnebex.lovestar.group;

import android.widget.EditText;

public abstract class ModifyOneLineTextBaseActivity extends ModifyTextBaseActivity {

    @Override
    protected void setModifyTextMaxLine(EditText edtModifyText) {
        edtModifyText.setLines(1);
        edtModifyText.setSingleLine();
    }
}
