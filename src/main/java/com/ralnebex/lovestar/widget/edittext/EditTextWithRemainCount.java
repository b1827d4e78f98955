/*
 * Inflates a layout and ties its count-checking edit box to a label that shows how many counts
 * remain. The constructor inflates first, then sets the box's maximum and shows this maximum minus
 * the weighted count of the trimmed text. An external watcher recomputes that value after each
 * edit. getMainLayout hands the inflated view to the caller to attach.
 */
package com.ralnebex.lovestar.widget.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralnebex.lovestar.R;

/**
 * 带剩余字数显示的编辑框
 */
public class EditTextWithRemainCount {
    /**
     * Zero leaves the edit box's own maximum as it is, but the label is still computed from this
     * field.
     */
    protected int m_nMaxLength = 0;
    protected Context m_context;
    protected View m_vMainLayout;

    public EditTextWithRemainCount(Context context, int nLayoutResourceID, int nMaxLength) {
        this.m_context = context;
        this.m_nMaxLength = nMaxLength;
        initLayout(nLayoutResourceID);
        initRemainCount();
    }

    protected void initLayout(int nLayoutResourceID) {
        LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's XML layout parameters are not applied here.
        m_vMainLayout = inflater.inflate(nLayoutResourceID, null);
    }

    protected void initRemainCount() {
        if (null == m_vMainLayout) {
            return;
        }
        final EditTextWithCountCheck edtModifyText = (EditTextWithCountCheck) m_vMainLayout.findViewById(R.id.edtModifyText);
        if (m_nMaxLength != 0 && edtModifyText != null) {
            edtModifyText.setMaxCount(m_nMaxLength);
        }

        final TextView tvRemainCount = (TextView) m_vMainLayout.findViewById(R.id.tvRemainCount);
        // If either view is missing, no label is shown or updated.
        if (edtModifyText == null || tvRemainCount == null) {
            return;
        }

        // With a maximum of 20 and "hello" charged 1 per char, the label shows 15.
        int nRemainCount = m_nMaxLength - edtModifyText.getTextCheckLength(edtModifyText.getTextString());

        tvRemainCount.setText(String.valueOf(nRemainCount));

        // This takes the box's single external slot, replacing any watcher set earlier. It runs
        // after the box's own trimming, so the label reflects the trimmed text.
        edtModifyText.addTextChangedExtListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strSendAmount = editable.toString().trim();
                int nRemainCount = m_nMaxLength - edtModifyText.getTextCheckLength(strSendAmount);
                tvRemainCount.setText(String.valueOf(nRemainCount));
            }
        });
    }

    public View getMainLayout() {
        return m_vMainLayout;
    }
}
