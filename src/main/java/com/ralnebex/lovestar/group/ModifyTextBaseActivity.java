/*
 * Text editing screen built on the save flow of its parent. onCreate builds a counting edit field
 * layout and fills it with the subclass's default text and hint. validate checks the minimum
 * length before any save. Subclasses supply the maximum length, default text and hint. Submitting
 * the same text as the default closes the screen without calling onSaveData.
 */
package com.ralnebex.lovestar.group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.widget.edittext.EditTextWithByteCountCheck;
import com.ralnebex.lovestar.widget.edittext.EditTextWithRemainCount;

public abstract class ModifyTextBaseActivity extends ModifyBaseActivity {
    protected EditTextWithByteCountCheck m_edtModifyText;
    protected Context m_context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is built, since getVibrateAlertDialogExtraLayout passes m_context
        // into the layout wrapper.
        m_context = this;

        setContentView(getVibrateAlertDialogExtraLayout());

        // Runs after setContentView so findViewById can find the field; the abstract getters are
        // called here, so they must not depend on state a subclass sets up after super.onCreate.
        initEditTextView();
        initModifyInfo();
    }

    public View getVibrateAlertDialogExtraLayout() {
        EditTextWithRemainCount layout = new EditTextWithRemainCount(m_context,
                getLayoutResource(), getModifyTextMaxLength());

        return layout.getMainLayout();
    }

    protected int getLayoutResource() {
        return R.layout.activity_modifytextbase;
    }

    protected void initEditTextView() {
        m_edtModifyText = (EditTextWithByteCountCheck) findViewById(R.id.edtModifyText);
        m_edtModifyText.setMinCount(getModifyTextMinLength());
        setModifyTextMaxLine(m_edtModifyText);
        final String defaultText = getDefaultEditText();
        if (defaultText != null) {
            m_edtModifyText.setText(defaultText);
            // Puts the cursor after the preset text.
            m_edtModifyText.setSelection(m_edtModifyText.getText().length());
        }
    }

    protected void initModifyInfo() {
        String info = getModifyInfoString();
        m_edtModifyText.setHint(info);
    }

    protected void setModifyTextMaxLine(EditText edtModifyText) {
    }

    @Override
    protected boolean validate() {
        String editText = m_edtModifyText.getTextString();
        int minTextLength = getModifyTextMinLength();
        // The toast shows the required minimum, e.g. a minimum of 2 fills 2 into the format
        // string.
        if (!m_edtModifyText.checkTextMin(editText)) {
            String toastText = String.format(getString(R.string.activity_modifytextbase_info_format_minlength), minTextLength);
            ToastUtil.show(m_context, toastText);
            return false;
        }
        String defaultText = getDefaultEditText();
        if (defaultText == null) {
            return true;
        }
        // Unchanged text: just close without saving
        if (editText.compareTo(defaultText) == 0) {
            finish();
            return false;
        }
        return true;
    }

    protected abstract int getModifyTextMaxLength();

    protected abstract String getDefaultEditText();

    protected abstract String getModifyInfoString();

    protected int getModifyTextMinLength() {
        return 0;
    }
}
