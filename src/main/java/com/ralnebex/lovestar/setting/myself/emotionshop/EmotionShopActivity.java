/*
 * Shows sticker packs read from the local cache, lets the user download a pack, open its detail
 * screen or remove a downloaded one, and draws download progress on each row's button. onCreate
 * fills the list from cache. onResume rebuilds the map of running download tasks from
 * SendBoxManager and then asks the server for the list, and a successful reply reloads from cache
 * again. The adapter, the button listener and the send-box callbacks share three pieces of state:
 * data_emotion, runningTask (keyed "1800/" plus pack id) and buttonStatus (keyed by thumbnail
 * URL). Cache reads and removals run through IOController, and the finished list is handed back
 * through UiHandlers before it replaces data_emotion.
 */
package com.ralnebex.lovestar.setting.myself.emotionshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.sendbox.ISendboxManager;
import com.lanvevo.android.sendbox.SendboxAbstract;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.client.common.base.utils.Command;
import com.ralnebex.inno.lovestar.client.javabehind.agent.manager.LbHttpServerManager;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.StickerFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.StickerPackListItem;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.sticker.GetStickerPackListResponseData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.components.recycling.RecyclingImageView;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.message.SendBoxManager;
import com.ralnebex.lovestar.setting.myself.aboutme.AboutMeActivity;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EmotionShopActivity extends ShanLiaoActivityWithBack implements ISendboxManager.SendBoxManagerCallback {

    /**
     * Passed with the detail screen's intent. Only an OK result coming back under this code
     * triggers a server refresh.
     */
    private static final int REQUEST_CODE_REFRESH = 2;
    /**
     * Filled with new download tasks by the button listener and replaced as a whole by
     * initRunningTask. getView reads it to decide whether a row's pack is downloading.
     */
    private Map<String, SendboxAbstract> runningTask = new HashMap<String, SendboxAbstract>();
    private List<StickerPackListItem> data_emotion = new ArrayList<StickerPackListItem>();
    /**
     * Keeps the last button status per thumbnail URL so a recycled row can restore it. Written by
     * setProgressStatus and the button listener.
     */
    private Map<String, Integer> buttonStatus = new HashMap<String, Integer>();
    private MyListViewAdapter adapter;
    /**
     * The button's tag is a weak reference to its row holder, set in getView. If the reference is
     * no longer valid, the click is ignored.
     */
    private View.OnClickListener downLoadBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            WeakReference<ViewHolder> weakReference = (WeakReference<ViewHolder>) v.getTag();
            if (!AvqUtils.Weak.isValidWeak(weakReference)) {
                return;
            }
            EmotionDownloadButton _viewButton = (EmotionDownloadButton) v;
            ViewHolder holder = weakReference.get();
            TextView tvStatus = (TextView) _viewButton.findViewById(R.id.tvSuccess);
            StickerPackListItem model = null;
            String url = null;
            // Only type 1800 resolves a pack and a download URL. Any other type leaves model null
            // and returns at the next check.
            switch (holder.sendboxModelType) {
                case 1800:
                    model = data_emotion.get(holder.position);
                    url = LbHttpServerManager.INSTANCE.getDownloadEmotionURL();
                    break;
            }
            if (model == null) return;
            /**
             * 移除已经下载表情，中途又点击下载
             */
            if (tvStatus.getText().equals("移除") && !model.isDownloaded()) {
                tvStatus.setText("下载中");
            }
            // Routing order: a downloaded pack is removed, whatever the button status. Otherwise
            // 259 or 260 opens the detail screen, 153 opens AboutMeActivity, 257 starts a
            // download, and any other status only advances the button.
            if (model.isDownloaded()) {
                final StickerPackListItem finalModel = model;
                IOController.get().executeCommandOnThread(new Command() {
                    @Override
                    public void execute() {
                        StickerFacade.INSTANCE.removeDownloadedStickerPack(finalModel.getStickerPack().getId());
                    }
                });
                // Reloads the list so the row stops showing the pack as downloaded.
                getEmotionListFromCache();
            } else if (_viewButton.getStatus() == 259
                    || _viewButton.getStatus() == 260) {
                gotoDetailActivity(model.getStickerPack().getId());
            } else if (_viewButton.getStatus() == 153) {
                gotoUpdateActivity();
            } else if (_viewButton.getStatus() != 257) {
                // Advances the button without starting a task, and records the new status so
                // rebinding keeps it.
                buttonStatus.put(model.getStickerPack().getThumbnailUrl(), _viewButton.nextStatus());
            } else {
                buttonStatus.put(model.getStickerPack().getThumbnailUrl(), _viewButton.nextStatus());

                List<String> urls = new ArrayList<String>();
                urls.add(url);

                // Starts one task with the pack id, name, thumbnail URL and the single download
                // URL. A null result means no task was created, so nothing is recorded or redrawn.
                SendboxAbstract sendbox = SendBoxManager.get().startTask(
                        holder.sendboxModelType, model.getStickerPack().getId(),
                        model.getStickerPack().getName(),
                        model.getStickerPack().getThumbnailUrl(), urls, null);
                if (null == sendbox) return;

                switch (holder.sendboxModelType) {
                    case 1800:
                        // The key format must match the lookup in getView and the keys built in
                        // initRunningTask.
                        runningTask.put("1800/" + model
                                .getStickerPack().getId(), sendbox);
                        break;
                }
                // Redraws so getView finds the new task, shows it as running and attaches the
                // progress observer to the row.
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void gotoUpdateActivity() {
        Intent intent = new Intent(this, AboutMeActivity.class);
        startActivity(intent);
    }

    @Override
    protected void setThemeStyle() {
        super.setThemeStyle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultDataListenerMode(false);
        setContentView(R.layout.activity_myself_mymotionlist);
        setShanliaoTitle(getString(R.string.emotionshop));
        initView();
        getEmotionListFromCache();
    }

    @Override
    protected void onResume() {
        // Rebuilds running tasks before the server request, so rows redrawn after the reply
        // already see current downloads.
        initRunningTask();
        requestEmotionListFromServer();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initRunningTask() {
        // Only records of type 1800 are fetched. Keys are built from type and id in the same
        // "type/id" form that getView looks up.
        List<SendboxAbstract> sendboxAbstracts = SendBoxManager.get().getAllRecordByMutipleTypes(1800);
        Map<String, SendboxAbstract> these = new HashMap<String, SendboxAbstract>();
        for (SendboxAbstract sendboxAbstract : sendboxAbstracts) {
            these.put(sendboxAbstract.getType() + "/" + sendboxAbstract.getId(), sendboxAbstract);
        }
        // Assigns a new map instead of merging, so tasks no longer returned by SendBoxManager are
        // dropped.
        runningTask = these;
    }

    private void initView() {
        ListView listView = (ListView) findViewById(R.id.lvEmotion);
        adapter = new MyListViewAdapter();
        if (listView != null) {
            listView.setAdapter(adapter);
            // Tapping a row outside its button opens the detail screen for that pack.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    StickerPackListItem model = data_emotion.get(position);
                    if (model != null) {
                        gotoDetailActivity(model.getStickerPack().getId());
                    }
                }
            });
        }
    }

    /**
     * Rows mirror data_emotion. getItem always returns null, so the listeners read data_emotion by
     * position instead.
     */
    private class MyListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data_emotion.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row wires the button listener and the progress bar once. A reused row takes
            // its holder from the view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.item_emotionshop, null);
                holder.ivIcon = (RecyclingImageView) convertView.findViewById(R.id.ivEmotion);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.item_pbDownload = (ProgressBar) convertView
                        .findViewById(R.id.item_pbDownload);
                holder.viewButton = (EmotionDownloadButton) convertView
                        .findViewById(R.id.viewButton);
                holder.viewButton.setPro(holder.item_pbDownload);
                holder.ivNew = (ImageView) convertView.findViewById(R.id.ivNew);
                holder.ivEmotionVipTagView = (ImageView) convertView.findViewById(R.id.ivEmotionVipTagView);
                holder.viewButton.setOnClickListener(downLoadBtnClickListener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            StickerPackListItem model = data_emotion.get(position);
            // Every row is bound as type 1800, the only type the button listener and the task keys
            // handle.
            holder.sendboxModelType = 1800;
            boolean downloaded = model.isDownloaded();
            SendboxAbstract sendbox = runningTask.get("1800/"
                    + model.getStickerPack().getId());
            holder.position = position;
            holder.tvTitle.setText(model.getStickerPack().getName());
            holder.ivIcon.setTag(R.id.downloader_view_skiptransition_key, true);
            holder.ivIcon.loadImage(model.getStickerPack().getThumbnailUrl(), true);
            holder.ivNew.setVisibility(model.getStickerPack().isNew() ? View.VISIBLE : View.GONE);

            // A fresh weak reference on each bind lets a click read the holder's current position
            // without the button keeping the holder alive.
            holder.viewButton.setTag(new WeakReference<ViewHolder>(holder));
            ViewUtils.setViewVisibility(model.getStickerPack().isMembershipRequired(), holder.ivEmotionVipTagView);
            holder.viewButton.setVipEmotion(model.getStickerPack().isMembershipRequired());

            // Downloaded packs show 260 and drop any observer. Otherwise a running task shows 259,
            // a recorded status other than 260 is restored, and anything else shows 257. Example:
            // a removed pack whose key still holds 260, with no task, shows 257.
            if (downloaded) {
                SendBoxManager.get().removeUuidOberver(convertView);
                setProgressStatus(holder.viewButton, 260,
                        model.getStickerPack().getThumbnailUrl());
            } else {
                Integer btnStatus = buttonStatus.get(model.getStickerPack().getThumbnailUrl());
                if (sendbox != null && sendbox.isRunning()) {
                    setProgressStatus(holder.viewButton, 259,
                            model.getStickerPack().getThumbnailUrl());
                } else if (btnStatus != null
                        && btnStatus != 260) {
                    setProgressStatus(holder.viewButton, btnStatus, model.getStickerPack()
                            .getThumbnailUrl());
                } else {
                    setProgressStatus(holder.viewButton, 257,
                            model.getStickerPack().getThumbnailUrl());
                }
                // Observing with the row view means onProgress and onUpdate receive this view,
                // whose tag is the holder. Without a task, any observer left from the row's
                // previous pack is removed.
                if (null != sendbox) {
                    SendBoxManager.get().observeUuid(EmotionShopActivity.this, sendbox,
                            sendbox.getUuid(), convertView, 0);
                } else {
                    SendBoxManager.get().removeUuidOberver(convertView);
                }
            }
            return convertView;
        }

    }

    private void gotoDetailActivity(long id) {
        Intent intent = new Intent(EmotionShopActivity.this, EmotionShopDetailActivity.class);
        // The pack id travels under this key to EmotionShopDetailActivity.
        intent.putExtra("INTENT_KEY_LONG", id);
        gotoActivityForResult(intent, REQUEST_CODE_REFRESH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_REFRESH:
                requestEmotionListFromServer();
                break;
        }

    }

    /**
     * position and sendboxModelType are reset on every bind and read back by the button listener.
     */
    private class ViewHolder {
        RecyclingImageView ivIcon;
        TextView tvTitle;
        ProgressBar item_pbDownload;
        ImageView ivNew;
        ImageView ivEmotionVipTagView;
        EmotionDownloadButton viewButton;
        int sendboxModelType;
        int position;
    }

    /**
     * Records the status under the URL even when the button is null, so a later bind can restore
     * it.
     */
    private void setProgressStatus(EmotionDownloadButton _viewButton, int statusDownload,
            String url) {
        if (_viewButton != null) {
            _viewButton.setStatus(statusDownload);
        }
        buttonStatus.put(url, statusDownload);
    }

    @Override
    public void onProgress(SendboxAbstract sendboxAbs, int progress, View view,
            int sendboxModelType) {
        if (view != null) {
            ViewHolder holder = (ViewHolder) view.getTag();
            // Overall percent: each finished subtask counts 100, plus the current subtask's
            // progress, divided by the subtask count. Example: 1 of 2 done and the current one at
            // 40 gives (100 + 40) / 2 = 70.
            progress = (sendboxAbs.getDownloadedTaskCount() * 100 + progress)
                    / sendboxAbs.getAllTaskCount();
            holder.viewButton.setProgress(progress);
        }
    }

    @Override
    public void onUpdate(SendboxAbstract sendboxAbs, View view, int sendboxModelType) {
        if (view != null) {
            ViewHolder holder = (ViewHolder) view.getTag();
            // Counts only finished subtasks. For example, 1 of 2 done gives 50.
            int progress = sendboxAbs.getDownloadedTaskCount() * 100
                    / sendboxAbs.getAllTaskCount();
            holder.viewButton.setProgress(progress);
            switch (sendboxAbs.getStatus()) {
                // Statuses 97 and 98 switch the bar to indeterminate. 99 puts the button back to
                // 257, recorded under the key returned by getJson. 100 reloads the list from
                // cache.
                case 97:
                    holder.viewButton.getProgressBar().setIndeterminate(true);
                    break;
                case 98:
                    holder.viewButton.getProgressBar().setIndeterminate(true);
                    break;
                case 99:
                    setProgressStatus(holder.viewButton, 257,
                            sendboxAbs.getJson());
                    break;
                case 100:
                    getEmotionListFromCache();
                    break;
            }
        }
    }

    @Override
    public void onDelete(SendboxAbstract sendboxAbs, int sendboxModelType) {

    }

    public void getEmotionListFromCache() {

        // Off the UI thread, reads the cache, drops membership packs for unbound users and sorts
        // the rest. The result is then posted back to replace the list and redraw.
        IOController.get().executeCommandOnThread(() -> {
            List<StickerPackListItem> list = StickerFacade.INSTANCE.getStickerPackListFromCache();
            exceptVipEmotionIfUnbound(list);
            // 根据表情id排序
            Collections.sort(list, (lhs, rhs) -> {
                Long lhsId = lhs.getStickerPack().getId();
                Long rhsId = rhs.getStickerPack().getId();
                return rhsId.compareTo(lhsId);
            });

            UiHandlers.post(() -> {
                // Swaps the reference instead of mutating the old list, so the adapter only ever
                // sees a fully filtered and sorted list.
                data_emotion = list;
                adapter.notifyDataSetChanged();
            });
        });
    }

    /**
     * Filters in place. A null or empty list returns at once. Membership-required packs are
     * removed only when MeFacade reports no bound user.
     */
    private void exceptVipEmotionIfUnbound(List<StickerPackListItem> data_emotion) {
        if (data_emotion == null || data_emotion.isEmpty()) {
            return;
        }
        boolean isBoundUser = MeFacade.INSTANCE.getBoundUser() != null;
        // Removing through the iterator avoids a ConcurrentModificationException during the loop.
        Iterator<StickerPackListItem> iterator = data_emotion.iterator();
        while (iterator.hasNext()) {
            StickerPackListItem next = iterator.next();
            if (!isBoundUser
                    && next.getStickerPack().isMembershipRequired()) {
                iterator.remove();
            }
        }
    }

    public void requestEmotionListFromServer() {
        // The reply's content is not read here. A successful GetStickerPackListResponseData only
        // triggers a reload from cache.
        StickerFacade.INSTANCE.sendGetStickerPackListRequest(resData -> {
            if (resData.isOperationSuccessful()) {
                if (resData instanceof GetStickerPackListResponseData) {
                    getEmotionListFromCache();
                }
            }
        });
    }
}
