/*
 * Abstract base for chat file list fragments that offers a two-option delete popup and leaves
 * selection and list handling to subclasses. The fragment registers itself as the popup's item
 * listener, so a subclass handles the click and can tell the options apart by the constants
 * DELETE_LOCAL and DELETE_BY_SUPERVISOR.
 */
package com.ralnebex.lovestar.chat.chatfile;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogClickListener;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogMenu;
import com.ralnebex.lovestar.widget.listdialog.PopListItemType;

/**
 * 聊天页面文件统一操作
 */
public abstract class ChatFileBaseFragment extends Fragment implements PopListDialogClickListener {
    /**
     * Created on the first showDeletePop call and reused after that, bound to the activity present
     * at that moment.
     */
    private PopListDialogMenu deletePopup;
    /**
     * 删除（跟监护人一起）
     */
    protected static final int DELETE_BY_SUPERVISOR = 22;
    /**
     * 仅本地删除
     */
    protected static final int DELETE_LOCAL = 21;

    /**
     * These views are not assigned in this class, so subclasses must bind them before use.
     */
    protected TextView tvSelectNum;
    protected LinearLayout llBottomBar;
    protected TextView tvDelete;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 显示弹框选择可删除的选项
     */
    public void showDeletePop() {
        // Call only while the fragment is attached, because the popup is built from getActivity().
        if (deletePopup == null) {
            deletePopup = new PopListDialogMenu(getActivity());
            deletePopup.setItemListener(this);
        }
        // The reused popup is cleared and refilled on every call, so it holds only these two
        // entries.
        deletePopup.removeAllItem();
        // The trailing constant tags each entry so the click handler can tell which delete mode
        // was chosen.
        deletePopup.addItem(PopListItemType.NORMAL, getString(R.string.activity_groupchat_serverdelete_cancel), DELETE_LOCAL);
        deletePopup.addItem(PopListItemType.NORMAL, getString(R.string.activity_groupchat_serverdelete_ok), DELETE_BY_SUPERVISOR);
        deletePopup.show();
    }

    /**
     * 检查当前选中列表是否为空
     */
    public abstract void checkSelectEmpty();

    /**
     * 重置选中列表
     */
    public abstract void resetCheckList();

    public abstract boolean isEmpty();

    /**
     * 提供列表adapter
     */
    public abstract BaseAdapter getAdapter();
}
