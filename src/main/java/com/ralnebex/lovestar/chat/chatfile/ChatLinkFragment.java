/*
 * Shows a chat's shared links as a list grouped by time, with a title row per group, and lets the
 * user open, copy, select and delete them. A LinkedHashMap of link groups is flattened by the
 * inner adapter into one list of check items, each group giving a title item followed by one item
 * per link. Scrolling to the bottom asks the presenter for the next page, and the presenter's
 * results come back through refreshData, which rebuilds the flat list. In choose mode, taps toggle
 * the items' checked flags, and the delete menu sends the checked links to the presenter and
 * removes them locally. onViewCreated must run initExtra, initView, initUI and initDeleteMenu in
 * that order, because the later steps use the views, strings and menu that the earlier ones set
 * up.
 */
package com.ralnebex.lovestar.chat.chatfile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.presenter.ChatLinkPresenter;
import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerChatLinkItemData;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatLink;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatLinkRow;
import com.ralnebex.lovestar.chat.sharemedia.ChatLinkCheckItem;
import com.ralnebex.lovestar.chat.sharemedia.MediaUtil;
import com.ralnebex.lovestar.chat.talkmodule.ChatImagePreviewManager;
import com.ralnebex.lovestar.utils.ApplicationUtil;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogClickListener;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogItem;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogMenu;
import com.ralnebex.lovestar.widget.listdialog.PopListItemType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ChatLinkFragment extends ChatFileBaseFragment implements PopListDialogClickListener {
    /**
     * Host screen, set in onViewCreated; its isChooseMode flag decides whether taps select rows or
     * open links.
     */
    protected TabFileActivity activity;

    /**
     * Link groups in insertion order, keyed by a Long; the adapter is built from this same map, so
     * refreshData replaces its contents instead of assigning a new map.
     */
    protected LinkedHashMap<Long, List<ChatLink>> resultList = new LinkedHashMap<>();

    //本地的链接数据列表
    private List<ChatLinkCheckItem> chatLinkitemList = new ArrayList<>();

    //是否服务器上的数据已经全部获取完
    protected boolean hasGetAllData = true;

    //chatLinkPresenter对象 ，用于工作层的调用
    protected ChatLinkPresenter chatLinkPresenter;

    //是否已经滑到底部
    protected boolean isScollToEnd = false;
    protected ListView listView;

    protected ChatLinkAdapter adapter;

    protected RelativeLayout emptyLayout;

    protected long roomId;
    protected RoomType roomType = RoomType.UNKNOWN;

    /**
     * Menu item id passed to addItem in setDeleteMenuCountAndShow and matched in
     * onPopListItemClick.
     */
    protected static final int DELETE = 0;
    /**
     * Built once in initDeleteMenu; its items are rebuilt each time it is shown.
     */
    protected PopListDialogMenu deleteMenu;
    /**
     * Prefix and suffix around the selected count shown in tvSelectNum by checkSelectEmpty.
     */
    protected String tvSelectText;
    protected String tvSeletctTextName;
    /**
     * Called before initView, so a subclass can set fields such as roomId, roomType and
     * chatLinkPresenter before any listener or adapter uses them.
     */
    protected abstract void initExtra();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_chat_link, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView must come before initUI and initDeleteMenu, because checkSelectEmpty and the
        // delete click use the views, the strings and the menu together.
        super.onViewCreated(view, savedInstanceState);
        // The host must be a TabFileActivity, or this cast throws ClassCastException.
        activity = (TabFileActivity) getActivity();
        // Clears the shared preview manager's data before this screen builds its own list.
        ChatImagePreviewManager.getInstance().ClearAllData();
        initExtra();
        initView(view);
        initUI();
        initDeleteMenu();
    }

    /**
     * Format is called with no arguments, so each string is returned as it is, as long as it holds
     * no format specifiers.
     */
    protected void initUI() {
        tvSelectText = String.format(getString(R.string.has_selected));
        tvSeletctTextName = String.format(getString(R.string.has_selected_name));
    }

    public void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lstChatList);
        // Paging takes two steps: onScroll marks that the last row is visible, and the next idle
        // state triggers the load, so a single fling loads at most one page.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The flag is reset only after loadNextPageIfNeed has run, because that method
                // reads isScollToEnd again.
                if (isScollToEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    loadNextPageIfNeed();
                    isScollToEnd = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with firstVisibleItem 10, visibleItemCount 5 and totalItemCount 15,
                // lastItem is 15 and equals the total, so the bottom has been reached.
                int lastItem = firstVisibleItem + visibleItemCount;
                // The totalItemCount > 0 check keeps an empty list from reporting that it reached
                // the end.
                if (lastItem == totalItemCount && totalItemCount > 0) {
                    isScollToEnd = true;
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Positions are shifted down by one before lookup, so position 0 is ignored.
                if (adapter.getCount() == 0) {
                    return;
                }
                if (position == 0) {
                    return;
                }
                // Choose mode updates both the item's flag and the visible checkbox directly, so
                // the row changes without notifyDataSetChanged.
                if (activity.isChooseMode) {
                    ChatLinkCheckItem itemData = adapter.getChatLinkCheckItem(position - 1);
                    CheckBox checkBoxAnim = (CheckBox) view.findViewById(R.id.checkbox);
                    // A time-title row has no checkbox and is not selectable.
                    if (checkBoxAnim == null) {
                        return;
                    }
                    if (itemData.isChecked()) {
                        itemData.setChecked(false);
                        checkBoxAnim.setChecked(false);
                    } else {
                        itemData.setChecked(true);
                        checkBoxAnim.setChecked(true);
                    }
                    // Refreshes the delete button and the selected-count label for the new
                    // selection.
                    checkSelectEmpty();
                } else {
                    // Outside choose mode, only a row with exactly one link opens a web view; a
                    // row with several links relies on its own clickable text views.
                    ChatLinkCheckItem checkedData = (ChatLinkCheckItem) adapter.getItem(position - 1);
                    List<ServerChatLinkItemData> linkDataList = checkedData.getChatLinkData().getLinkList();
                    if (linkDataList.size() == 1) {
                        String url = linkDataList.get(0).getUrl();
                        ApplicationUtil.getInstance().gotoWebView(getActivity(), url);
                    }
                }
            }
        });
        adapter = new ChatLinkAdapter(activity, resultList);
        listView.setAdapter(adapter);
        llBottomBar = (LinearLayout) view.findViewById(R.id.linkllBottomBar);
        tvDelete = (TextView) view.findViewById(R.id.linkTvDelete);
        tvSelectNum = (TextView) view.findViewById(R.id.linkTvSelectNum);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.emptyShow);
        // The delete tap only opens a confirm menu; the deletion itself happens in
        // onPopListItemClick.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Guards against an empty selection even though checkSelectEmpty also makes the
                // button unclickable at zero.
                if (adapter.getSelectedItemNum() == 0) {
                    ToastUtil.show(getActivity(), R.string.toast_have_not_chosen_link);
                    return;
                }
                setDeleteMenuCountAndShow();
            }
        });

        //长按事件复制到剪贴板
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // getItem clamps a negative index to 0, so a long press at position 0 reads the
                // first entry instead of throwing.
                ChatLinkCheckItem checkedData = (ChatLinkCheckItem) adapter.getItem(position - 1);
                List<ServerChatLinkItemData> linkDataList = checkedData.getChatLinkData().getLinkList();
                // Only rows with a single link are copied; for other rows the press is still
                // consumed without any feedback.
                if (linkDataList.size() == 1) {
                    String linkText = linkDataList.get(0).getUrl();
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text", linkText);
                    cmb.setPrimaryClip(clip);
                    ToastUtil.show(activity, activity.getString(R.string.copy_link_success));
                }

                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    @Override
    public void checkSelectEmpty() {
        if (isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emptyLayout, View.VISIBLE);
            // With nothing left to show, the host is asked to leave select mode and to update its
            // right bar for this fragment.
            activity.setCancelModel(this);
            activity.rightBarIsVisible(this);
        } else {
            int itemNum = adapter.getSelectedItemNum();
            // At zero selected, the delete button gets the disabled icon and colour, becomes
            // unclickable, and the count label is hidden.
            if (itemNum == 0) {
                tvDelete.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.disable_delete, 0, 0);
                tvDelete.setTextColor(getResources().getColor(R.color.black20));
                tvDelete.setClickable(false);
                tvSelectNum.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvSelectNum, View.GONE);
            } else {
                tvDelete.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.delete, 0, 0);
                tvDelete.setTextColor(getResources().getColor(R.color.love_text_color));
                tvDelete.setClickable(true);
                // For 3 selected items this gives tvSelectText, then "3", then tvSeletctTextName;
                // %S upper-cases its argument, which does not change digits.
                tvSelectNum.setText(String.format(tvSelectText + "%S" + tvSeletctTextName, itemNum + ""));
                tvSelectNum.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvSelectNum, View.VISIBLE);
            }
        }
    }

    /**
     * 取消页面选择的复选框 和标志位值
     */
    @Override
    public void resetCheckList() {

        // Only the flags are cleared; rows redraw with unchecked boxes the next time the adapter
        // rebuilds them.
        for (ChatLinkCheckItem itemLink : chatLinkitemList) {
            itemLink.setChecked(false);
        }
    }

    @Override
    public boolean isEmpty() {
        // BaseAdapter reports empty when getCount is 0, so this means the flat list holds no title
        // and no link entries.
        return adapter.isEmpty();
    }

    /**
     * Flattens the grouped links into chatLinkitemList, which belongs to the fragment and is also
     * used by resetCheckList, and builds a title row or a content row for each entry.
     */
    class ChatLinkAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        /**
         * Layout params reused for every single-link row and every link text view, so each addView
         * call gets the same objects.
         */
        private RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams
            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        private LinearLayout.LayoutParams LinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        private LinearLayout.LayoutParams LineLayoutParams = new
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

        /**
         * One span instance, applied to every multi-link text view to set the link colour and
         * remove the underline.
         */
        private NoUnderlineSpan mNoUnderlineSpa;

        /**
         * Builds the flat list from the given map right away, so getCount is correct before the
         * first layout.
         */
        public ChatLinkAdapter(final Context context, LinkedHashMap<Long, List<ChatLink>> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            refreshData(data);
            this.mNoUnderlineSpa = new NoUnderlineSpan();
        }

        /**
         * Collects, in list order, the ChatLink of every entry whose checked flag is set.
         */
        public List<ChatLink> getCheckedLinkDataList() {
            List<ChatLink> result = new ArrayList<>();
            for (int i = 0; i < chatLinkitemList.size(); ++i) {
                if (chatLinkitemList.get(i).isChecked()) {
                    result.add(chatLinkitemList.get(i).getChatLinkData());
                }
            }
            return result;
        }

        /**
         * 更新数据
         *
         * @param data
         */
        public void refreshData(LinkedHashMap<Long, List<ChatLink>> data) {
            // Each group adds a title entry that wraps its first link, followed by one entry per
            // link; a map with two groups of 2 and 3 links gives 7 entries.
            chatLinkitemList.clear();

            for (Map.Entry<Long, List<ChatLink>> entry : data.entrySet()) {
                List<ChatLink> itemList = entry.getValue();
                // Each group's list must hold at least one link, because its first link supplies
                // the title's timestamp.
                ChatLinkCheckItem tempItem = new ChatLinkCheckItem(itemList.get(0));
                tempItem.setIsTimeTitle(true);
                chatLinkitemList.add(tempItem);
                for (int i = 0; i < itemList.size(); ++i) {
                    ChatLinkCheckItem itemData = new ChatLinkCheckItem(itemList.get(i));
                    chatLinkitemList.add(itemData);
                }
            }
        }


        /**
         * 获取指定的ChatLinkCheckItem对象
         */
        public ChatLinkCheckItem getChatLinkCheckItem(int index) {
            return chatLinkitemList.get(index);
        }

        @Override
        public int getCount() {
            return chatLinkitemList.size();
        }

        @Override
        public Object getItem(int position) {
            // Negative positions are read as 0 instead of throwing.
            int newPosition = position < 0 ? 0 : position;
            return chatLinkitemList.get(newPosition);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Title and content rows use different holders, so a recycled view is reused only when its
         * tag matches the needed holder, and a new view is inflated otherwise.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The entry's isTimeTitle flag, not getItemViewType, decides which layout is used.
            ChatLinkCheckItem itemData = (ChatLinkCheckItem) getItem(position);
            //显示时间标题
            if (itemData.getIsTimeTitle()) {
                HolderTitle holderTitle = null;
                if (convertView == null) {
                    holderTitle = new HolderTitle();
                    convertView = LayoutInflater.from(context).inflate(R.layout.chatting_item_link_time, parent, false);
                    holderTitle.title = (TextView) convertView.findViewById(R.id.linkTime);
                    convertView.setTag(holderTitle);
                } else {
                    Object tag = convertView.getTag();
                    if (tag instanceof HolderTitle) {
                        holderTitle = (HolderTitle) tag;
                    } else {
                        holderTitle = new HolderTitle();
                        convertView = LayoutInflater.from(context).inflate(R.layout.chatting_item_link_time, null);
                        holderTitle.title = (TextView) convertView.findViewById(R.id.linkTime);

                        convertView.setTag(holderTitle);
                    }
                }
                // The title shows the result of MediaUtil.paserTimeToYM on the timestamp of the
                // group's first link.
                holderTitle.title.setText(MediaUtil.paserTimeToYM(itemData.getChatLinkData().getTimestamp()));
            } else {
                HolderContent holderContent = null;
                if (convertView == null) {
                    holderContent = new HolderContent();
                    convertView = LayoutInflater.from(context).inflate(R.layout.chatting_item_link_content, null);
                    holderContent.rootLayout = (LinearLayout) convertView.findViewById(R.id.linkivRootLayout);
                    holderContent.animCheckBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                    holderContent.chatLinkRow = new ChatLinkRow(context);
                    convertView.setTag(holderContent);
                } else {
                    Object tag = convertView.getTag();
                    if (tag instanceof HolderContent) {
                        holderContent = (HolderContent) tag;
                    } else {
                        holderContent = new HolderContent();
                        convertView = LayoutInflater.from(context).inflate(R.layout.chatting_item_link_content, null);
                        holderContent.rootLayout = (LinearLayout) convertView.findViewById(R.id.linkivRootLayout);
                        holderContent.animCheckBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                        holderContent.chatLinkRow = new ChatLinkRow(context);
                        convertView.setTag(holderContent);
                    }
                }

                // The number of links decides the layout: one reuses the holder's ChatLinkRow, and
                // more than one builds a text view for each URL.
                int linkMount = itemData.getChatLinkData().getLinkList().size();
                // A recycled row still holds the child views from its last binding, so they are
                // removed before new ones are added.
                if (holderContent.rootLayout.getChildCount() != 0) {
                    holderContent.rootLayout.removeAllViews();
                }
                //根据linkMount的数目来动态的添加控件
                if (linkMount == 1) {
                    // The ChatLinkRow may have been hidden by an earlier multi-link binding of
                    // this holder, so it is made visible again.
                    holderContent.chatLinkRow.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holderContent.chatLinkRow, View.VISIBLE);
                    String url = itemData.getChatLinkData().getLinkList().get(0).getUrl();
                    holderContent.chatLinkRow.setLinkUrl(url);
                    holderContent.rootLayout.addView(holderContent.chatLinkRow, relativeLayoutParams);
                } else if (linkMount > 1) {
                    // Hides the ChatLinkRow, which the removeAllViews call above has already
                    // detached from the row.
                    if (holderContent.chatLinkRow != null) {
                        holderContent.chatLinkRow.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(holderContent.chatLinkRow, View.GONE);
                    }
                    // The shared params get weight 1 and 20dp side and 10dp bottom margins, so
                    // every URL gets the same spacing.
                    for (int i = 0; i < linkMount; ++i) {
                        LinearLayoutParams.weight = 1;
                        String url = itemData.getChatLinkData().getLinkList().get(i).getUrl();

                        TextView textView = new TextView(context);
                        textView.setSingleLine();
                        textView.setText(url);
                        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        textView.setTextColor(context.getResources().getColor(R.color.link_text_color));
                        // Web URLs in the text are made into links, and LinkMovementMethod lets
                        // taps on them open the links.
                        textView.setAutoLinkMask(Linkify.WEB_URLS);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        CharSequence text = textView.getText();
                        // The no-underline span is applied over the whole text only when the text
                        // is Spannable; otherwise the default link style remains.
                        if (text instanceof Spannable) {
                            Spannable spannableString = (Spannable) textView.getText();
                            int end = spannableString.length();
                            // 改为UnderlineSpan，下划线可禁掉
                            spannableString.setSpan(mNoUnderlineSpa, 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }

                        // A focusable child in a ListView row can keep the row from receiving item
                        // clicks, so the view stays clickable for its links but is not focusable.
                        textView.setFocusable(false);
                        textView.setClickable(true);
                        LinearLayoutParams.setMargins(ViewUtils.dip2px(20), 0, ViewUtils.dip2px(20), ViewUtils.dip2px(10));
                        holderContent.rootLayout.addView(textView, LinearLayoutParams);
                    }
                }
                LineLayoutParams.setMargins(ViewUtils.dip2px(20), 0, 0, 0);
                // The checkbox is shown only in choose mode and is set from the item's flag, so a
                // recycled row never keeps the checked state of another item.
                if (activity.isChooseMode) {
                    holderContent.animCheckBox.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holderContent.animCheckBox, View.VISIBLE);
                    if (itemData.isChecked()) {
                        holderContent.animCheckBox.setChecked(true);
                    } else {
                        holderContent.animCheckBox.setChecked(false);
                    }
                } else {
                    holderContent.animCheckBox.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(holderContent.animCheckBox, View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Counts every checked entry by a full scan; it drives the delete guard, the count label
         * and the menu text.
         */
        public int getSelectedItemNum() {
            int count = 0;
            for (int i = 0; i < chatLinkitemList.size(); ++i) {
                if (chatLinkitemList.get(i).isChecked()) {
                    ++count;
                }
            }

            return count;
        }

        /**
         * Holder for title rows; its tag type is how getView tells a recycled title row apart from
         * a content row.
         */
        class HolderTitle {
            TextView title;
        }

        /**
         * Holder for content rows; chatLinkRow is created once for each holder and added again on
         * each single-link binding.
         */
        class HolderContent {
            LinearLayout rootLayout;
            ChatLinkRow chatLinkRow;
            CheckBox animCheckBox;
        }

        /**
         * 刷新从服务器上获取的链接数据
         *
         * @param list 新的链接数据信息
         */
        public void refreshWithDatalist(LinkedHashMap<Long, List<ChatLink>> list) {
            // Builds the same flat title-and-links structure as refreshData, then notifies the
            // list to redraw.
            chatLinkitemList.clear();

            for (Map.Entry<Long, List<ChatLink>> entry : list.entrySet()) {
                List<ChatLink> itemList = entry.getValue();

                // The group list must not be empty, since its first link becomes the title entry.
                ChatLinkCheckItem tempItem = new ChatLinkCheckItem(itemList.get(0));
                tempItem.setIsTimeTitle(true);
                chatLinkitemList.add(tempItem);

                for (int i = 0; i < itemList.size(); ++i) {
                    ChatLinkCheckItem itemData = new ChatLinkCheckItem(itemList.get(i));
                    chatLinkitemList.add(itemData);
                }
            }
            // Without this call the ListView would keep drawing the old rows.
            this.notifyDataSetChanged();
        }

        /**
         * 从删除的数据后刷新本地的适配器
         *
         * @param deletedList
         */
        public void refreshAfterDeleteData(List<ChatLink> deletedList) {

            // For each deleted link, only the first non-title entry with a matching uuid is
            // removed, so a duplicated uuid in the list loses one entry per deletion.
            for (int deleteNum = 0; deleteNum < deletedList.size(); ++deleteNum) {
                for (int i = 0; i < chatLinkitemList.size(); ++i) {
                    if (chatLinkitemList.get(i).getIsTimeTitle()) {
                        continue;
                    }
                    // Entries with a null uuid never match and are never removed here.
                    String uuid = chatLinkitemList.get(i).getItemUuid();
                    if (uuid != null && uuid.equals(deletedList.get(deleteNum).getUuid())) {
                        // The inner loop stops right after the removal, so the shifted indices are
                        // never read again.
                        chatLinkitemList.remove(i);
                        break;
                    }
                }
            }
            // Groups emptied by the deletion would leave title rows without links, so those are
            // pruned before the redraw.
            checkEmptyTitle();
            this.notifyDataSetChanged();
        }

        /**
         * Removes title entries with no links under them by walking backward: a title at the end
         * is removed, and of two titles in a row the earlier one is removed.
         */
        public void checkEmptyTitle() {
            int consecutive = 0;
            // Walking from the end keeps the indices still to visit valid after each removal.
            for (int i = chatLinkitemList.size() - 1; i >= 0; --i) {
                if (chatLinkitemList.get(i).getIsTimeTitle()) {
                    // The size is read again after each removal, so trailing titles are removed
                    // one after another; for example [T, C, T, T] becomes [T, C].
                    if (i == chatLinkitemList.size() - 1) {
                        chatLinkitemList.remove(i);
                    } else {
                        ++consecutive;
                        // The count resets on each link entry, so a title directly after another
                        // title is the second in its run and is the one with no links.
                        if (consecutive > 1) {
                            chatLinkitemList.remove(i);
                        }
                    }
                } else {
                    consecutive = 0;
                }
            }
            // A single remaining entry can only be a title, so it is cleared to let the list
            // report empty.
            if (chatLinkitemList.size() == 1) {
                chatLinkitemList.clear();
            }
        }

        /**
         * Extends UnderlineSpan but does not call the parent, so the text gets the link colour and
         * no underline.
         */
        class NoUnderlineSpan extends UnderlineSpan {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Sets the colour directly so that the span, not the autolink style, decides how
                // the link is drawn.
                ds.setColor(context.getResources().getColor(R.color.link_text_color));
                ds.setUnderlineText(false);
            }
        }
    }

    /**
     * The error code is not read; the empty view is shown only if nothing is loaded, so existing
     * rows stay visible after a failed page.
     */
    public void workError(int code) {
        if (adapter != null) {
            if (adapter.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(emptyLayout, View.VISIBLE);
                activity.setRightBarVisibel(false);
            }
        }
        // The toast is shown whether or not the list was empty.
        ToastUtil.show(activity, R.string.response_parameter_error);
    }

    /**
     * 加载开始运行的更新
     */
    public void refreshData(LinkedHashMap<Long, List<ChatLink>> list, boolean hasAll) {
        // Stored even when the list is empty, so a last empty page still stops further paging.
        hasGetAllData = hasAll;
        // An empty result leaves the current rows in place and shows the empty view only if there
        // were none.
        if (list == null || list.size() == 0) {
            if (adapter.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(emptyLayout, View.VISIBLE);
                activity.setRightBarVisibel(false);
            }
            return;
        }
        // Non-empty data turns the right bar into the choose action and hides the empty view
        // before the rebuild.
        activity.setRightBarText(R.string.choose);
        emptyLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(emptyLayout, View.GONE);
        // The map is cleared and refilled instead of replaced, because the adapter was built from
        // this same map instance.
        resultList.clear();
        resultList.putAll(list);
        // The adapter's refreshData rebuilds the list without notifying, so checkEmptyTitle and
        // notifyDataSetChanged follow it.
        adapter.refreshData(resultList);
        // Removes title entries left with no links before the list is drawn.
        adapter.checkEmptyTitle();
        adapter.notifyDataSetChanged();
        // Checked again because checkEmptyTitle can remove every entry.
        if (adapter.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emptyLayout, View.VISIBLE);
            activity.setRightBarVisibel(false);
        }
    }


    /**
     * 加载下一页消息，对应滚动事件到最底部时执行该函数
     */
    private void loadNextPageIfNeed() {
        // Loads only while the server may still have more pages and the end-of-list flag is still
        // set; a subclass must have set chatLinkPresenter by now.
        if (!hasGetAllData && isScollToEnd) {
            chatLinkPresenter.loadNextPage();
        }
    }

    private void deleteLink(boolean isSelectAll) {
        // Checked again here because the selection may change between opening the menu and
        // confirming it.
        if (adapter.getSelectedItemNum() == 0) {
            ToastUtil.show(getActivity(), getString(R.string.toast_have_not_chosen_link));
            return;
        }

        // The checked links are collected before the local removal, since refreshAfterDeleteData
        // removes those same entries.
        List<ChatLink> checkedLinkDataList = adapter.getCheckedLinkDataList();
        // The presenter is sent a uuid-to-cursor map; the local list is pruned right after,
        // without waiting for a server reply.
        Map<String, Long> kvMap = ListToMap(checkedLinkDataList);

        //调用工作层删除链接
        chatLinkPresenter.deleteLink(kvMap);

        //刷新本地链接数据
        adapter.refreshAfterDeleteData(checkedLinkDataList);
        // Updates the empty view and the bottom bar once the rows are gone.
        checkSelectEmpty();
    }


    /**
     * 转换数据为服务器接口需要的数组结构
     *
     * @param list chatLink的链表
     * @return 转换后的Map结构数据
     */
    private Map<String, Long> ListToMap(List<ChatLink> list) {
        // Each uuid maps to its cursor; if two links share a uuid, the later one's cursor replaces
        // the earlier one.
        Map<String, Long> result = new HashMap<>();
        for (int i = 0; i < list.size(); ++i) {
            result.put(list.get(i).getUuid(), list.get(i).getCursor());
        }

        return result;
    }

    private void setDeleteMenuCountAndShow() {
        // The menu is cleared each time so it holds one item whose text uses the current selected
        // count.
        deleteMenu.removeAllItem();
        // The selected count is filled into the delete_link_count string when the menu opens.
        String textToRemoveView = String.format(getString(R.string.delete_link_count), adapter.getSelectedItemNum());
        deleteMenu.addItem(PopListItemType.NORMAL, textToRemoveView, DELETE);
        deleteMenu.show();
    }

    /**
     * The menu sends its item clicks back to onPopListItemClick on this fragment.
     */
    private void initDeleteMenu() {
        deleteMenu = new PopListDialogMenu(getActivity());
        deleteMenu.setItemListener(this);
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onPopListItemClick(int id, PopListDialogItem item, int position) {
        // DELETE and DELETE_LOCAL both call deleteLink with false, and DELETE_BY_SUPERVISOR calls
        // it with true; any other id is ignored.
        switch (id) {
            case DELETE:
                deleteLink(false);
                break;
            case DELETE_LOCAL:
                deleteLink(false);
                break;
            case DELETE_BY_SUPERVISOR:
                deleteLink(true);
                break;
            default:
                break;
        }
    }

    //无操作方法备用
    protected void sendLink() {
    }
}
