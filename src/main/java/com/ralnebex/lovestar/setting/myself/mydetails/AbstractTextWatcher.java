package com.ralnebex.lovestar.setting.myself.mydetails;

import android.text.Editable;
import android.text.TextWatcher;

/** A TextWatcher that does nothing, for watchers that need only some of its calls. */
public abstract class AbstractTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
