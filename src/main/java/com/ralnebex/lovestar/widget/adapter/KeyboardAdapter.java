/*
 * RecyclerView adapter that shows one key per string in dataKey and types into an EditText at its
 * cursor. Position 9 keeps its label but gets a tinted background. Position 11 shows an icon
 * instead of text and works as backspace. Every other key, including position 9, inserts its
 * string at the cursor. Each row's minimum height is the given keyboard height split by
 * COLUMN_COUNT.
 */
package com.ralnebex.lovestar.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.recycler.CommonViewHolder;

/**
 * 键盘按键列表（9宫格）
 */

public class KeyboardAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final String[] dataKey;
    private final EditText et_input;
    private final int keyboardHeight;
    /**
     * These are positions in dataKey with special handling. If there are fewer than 12 keys, the
     * clear key never appears.
     */
    private final int IDENTITY_KEY = 9;
    private final int CLEAR_KEY = 11;

    private final int COLUMN_COUNT = 4;


    public KeyboardAdapter(Context context, String[] dataKey, EditText editText, int height) {
        this.context = context;
        this.dataKey = dataKey;
        this.et_input = editText;
        this.keyboardHeight = height;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast to Activity means the adapter must be built with an Activity context.
        CommonViewHolder viewHolder = CommonViewHolder.createViewHolder((Activity) context, parent, R.layout.grid_item_virtual_keyboard, 0);
        ((View) viewHolder.itemView.findViewById(R.id.rl_keyboard_root)).setMinimumHeight(keyboardHeight / COLUMN_COUNT);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
        if (position == IDENTITY_KEY) {
            commonViewHolder.setText(R.id.btn_keys, dataKey[position]);
            commonViewHolder.getView(R.id.rl_keyboard_root).setBackgroundColor(ContextCompat.getColor(context, R.color.white20));
        } else if (position == CLEAR_KEY) {
            // The clear key gets no text, so dataKey[11] is never shown; only the icon is.
            View keyIcon = commonViewHolder.getView(R.id.iv_Keys);
            keyIcon.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(keyIcon, View.VISIBLE);
            commonViewHolder.getView(R.id.rl_keyboard_root).setBackgroundColor(ContextCompat.getColor(context, R.color.white20));
        } else {
            commonViewHolder.setText(R.id.btn_keys, dataKey[position]);
        }

        // The listener captures the position from this binding. Each rebind replaces it with the
        // listener for the key now shown.
        commonViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                int cursorPos = et_input.getSelectionStart();
                Editable editable = et_input.getText();
                if (position == CLEAR_KEY) {
                    if (editable != null) {
                        if (editable.length() > 0) {
                            // This removes the single character before the cursor. When the cursor
                            // is at the start, nothing is removed.
                            if (cursorPos > 0) {
                                editable.delete(cursorPos - 1, cursorPos);
                            }
                        }
                    }
                } else {
                    // The key's string is inserted at the cursor rather than appended, so typing
                    // in the middle of the text works.
                    editable.insert(cursorPos, dataKey[position]);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataKey.length;
    }


}
