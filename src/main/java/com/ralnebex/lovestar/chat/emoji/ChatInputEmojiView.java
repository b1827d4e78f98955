/*
 * Drives the emoji panel of a chat input: a ViewPager of emoji pages, a dot indicator and a
 * scrolling bottom bar of emoji groups, all kept in step. setEmotionChatWidget wires the views and
 * starts a background load of all emotion data. The result is posted back to the UI thread and
 * applied through onResumeRefresh. Paging moves the bottom-bar selection, and tapping a bar item
 * jumps to that group's first page or opens the emotion shop. selectedId and selectedPageItem
 * carry the current position across reloads, which are also triggered by onResume, a broadcast and
 * a finished sticker download.
 */
package com.ralnebex.lovestar.chat.emoji;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.sendbox.ISendboxManager;
import com.lanvevo.android.sendbox.SendboxAbstract;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.ralnebex.inno.lovestar.client.javabehind.agent.manager.LbHttpServerManager;
import com.ralnebex.inno.lovestar.client.javabehind.facade.StickerFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.StickerPack;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.emoji.adapter.BottomEmotionBarAdapter;
import com.ralnebex.lovestar.chat.emoji.adapter.BottomEmotionPageAdapter;
import com.ralnebex.lovestar.chat.emoji.emojidata.DefaultEmotionData;
import com.ralnebex.lovestar.chat.emoji.logic.EmotionDataLogic;
import com.ralnebex.lovestar.chat.emoji.logic.EmotionSortLogic;
import com.ralnebex.lovestar.chat.emoji.model.EmotionDataBean;
import com.ralnebex.lovestar.chat.emoji.model.ItemBottom;
import com.ralnebex.lovestar.chat.emoji.model.ItemPage;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.message.SendBoxManager;
import com.ralnebex.lovestar.setting.myself.emotionshop.EmotionShopActivity;
import com.ralnebex.lovestar.setting.myself.emotionshop.EmotionShopDetailActivity;
import com.ralnebex.lovestar.widget.PageControlView;
import com.ralnebex.lovestar.widget.button.DownloadButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天表情输入视图
 */
public class ChatInputEmojiView extends RelativeLayout implements BottomEmotionBarAdapter.BottomBarClickListener,
        BottomEmotionPageAdapter.OnSendCustomEmotionListener, ISendboxManager.SendBoxManagerCallback, BottomEmotionPageAdapter.OnExposedVipEmojiListener {

    private final Context context;
    private LayoutInflater inflater;
    /**
     * Cleared in onPause. A load that finishes while this is false is discarded instead of
     * applied.
     */
    private boolean isForeground = true;
    private IChatBottomEmotionWidget chatWidget;
    private ViewPager vpEmotion;
    private PageControlView pcvEmotion;
    private ChatBottomHorizontalScrollView horizontalBottomBar;
    private BottomEmotionBarAdapter bottomAdapter;
    private BottomEmotionPageAdapter pageAdapter;
    private List<ItemBottom> bottomData = new ArrayList<>();
    private List<ItemPage> pageData = new ArrayList<>();

    /**
     * Id of the selected bottom-bar group; starts at the default emotion group.
     */
    private String selectedId = ItemBottom.getDefaultEmotionId();
    /**
     * Page last reached by paging, used to restore the exact page after a reload. It becomes null
     * whenever setBottomBarSelection runs.
     */
    private ItemPage selectedPageItem;

    private BroadcastReceiver updateCustomEmotion = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            if (intent == null || context == null) {
                return;
            }
            // Only broadcasts carrying this extra as true reload the panel. They take the onResume
            // path, so they do nothing before a widget is set.
            boolean isWidget = intent.getBooleanExtra("UPDATE_CUSTOM_EMOTION", false);
            if (isWidget) {
                onResume();
            }
        }
    };

    public ChatInputEmojiView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.fragment_chatbottombar_sub_gif, this, true);
        // Registered for the view's lifetime; onDestroy, through removeBroadcast, is the matching
        // unregister.
        registerBroadCast();
    }

    public void setEmotionChatWidget(IChatBottomEmotionWidget widget) {
        this.chatWidget = widget;

        // Views and adapters are wired first with the current lists, which start empty. The
        // background load then replaces the lists and refreshes the adapters.
        initViews(this);
        loadEmotionWithThread();
    }

    private void initViews(View viewRoot) {
        if (chatWidget == null) {
            return;
        }
        // The ViewPager and indicator belong to the hosting widget's layout rather than this view,
        // so they are looked up through whichever of the three widget classes it is.
        if (chatWidget instanceof ChatInputBottomWidget) {
            vpEmotion = ((ChatInputBottomWidget) chatWidget).findViewById(R.id.viewpageEmotion);
            pcvEmotion = ((ChatInputBottomWidget) chatWidget).findViewById(R.id.pagecontrol_splashEmotion);
        } else if (chatWidget instanceof OnlyUseEmotionWidget) {
            vpEmotion = ((OnlyUseEmotionWidget) chatWidget).findViewById(R.id.viewpageEmotion);
            pcvEmotion = ((OnlyUseEmotionWidget) chatWidget).findViewById(R.id.pagecontrol_splashEmotion);
        } else if (chatWidget instanceof ArticleReplyEmotionWidget) {
            vpEmotion = ((ArticleReplyEmotionWidget) chatWidget).findViewById(R.id.viewpageEmotion);
            pcvEmotion = ((ArticleReplyEmotionWidget) chatWidget).findViewById(R.id.pagecontrol_splashEmotion);
        }

        horizontalBottomBar = viewRoot.findViewById(R.id.hzlvBottomBar);
        // This view is the click listener, so bar taps arrive in onBottomItemClick.
        bottomAdapter = new BottomEmotionBarAdapter(context, this);
        bottomAdapter.setBottomData(bottomData);
        horizontalBottomBar.setAdapter(bottomAdapter);

        // The page adapter gets the widget's message edit box and reports sends, detail and VIP
        // events back to this view.
        pageAdapter = new BottomEmotionPageAdapter(context, chatWidget.getEdtMessageContent(), this);
        pageAdapter.setPageData(pageData);
        pageAdapter.setOnExposedVipEmojiListener(this);
        vpEmotion.setAdapter(pageAdapter);
        vpEmotion.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {

                final ItemPage pageItem = pageData.get(position);
                selectedPageItem = pageItem;
                setPageControl(pageItem);

                // The bar moves only when paging crosses into another group. setBottomBarSelection
                // then clears selectedPageItem, so a later reload opens that group's first page.
                if (pageItem.bottomBarId != null && !pageItem.bottomBarId.equals(selectedId)) {

                    setBottomBarSelection(pageItem.bottomBarId);
                    horizontalBottomBar.smoothScrollToPosition(getBottomBarPosition(pageItem.bottomBarId));
                }

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Initialises the dots for page 0. This does nothing while pageData is still empty.
        setPageDot(0);
    }

    @Override
    public void onBottomItemClick(View item) {
        // The tag holds the adapter's ViewHolder, whose position indexes bottomData.
        final BottomEmotionBarAdapter.ViewHolder vh = (BottomEmotionBarAdapter.ViewHolder) item.getTag();
        if (vh == null) {
            return;
        }
        final ItemBottom bottom = bottomData.get(vh.position);
        // -1 marks a bar item without a page of its own, so the pager stays put. Passing false
        // jumps without animation.
        if (bottom.firstPageIndex != -1) {
            vpEmotion.setCurrentItem(bottom.firstPageIndex, false);
        }

        // Types 1, 3 and 5 change the bar selection; otherwise TYPE_ADD opens the emotion shop.
        if (bottom.type == 1 || bottom.type == 3 || bottom.type == 5) {
            setBottomBarSelection(bottom.getId());
        } else if (bottom.type == ItemBottom.TYPE_ADD) {
            // 打开表情商店
            Intent it = new Intent(getContext(), EmotionShopActivity.class);
            it.putExtra("INTENT_KEY_USERID", Me.get().getUserId());
            it.putExtra("INTENT_KEY_FROM", getClass().getCanonicalName());
            getContext().startActivity(it);
        }

    }

    @Override
    public void sendEmotionMsg(ChatMessage msg) {
        if (chatWidget != null) {
            chatWidget.sendMsg(msg);
        }
    }

    private void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralnebex.lovestarbankACTION_UPDATE_CUSTOM_EMOTION");
        // Registered with the app's broadcast manager, so only broadcasts sent through it with
        // this action arrive.
        LiaoBroadcastManager.getInstance().registerReceiver(updateCustomEmotion, filter);
    }

    private void unRegisterBroadCast() {
        LiaoBroadcastManager.getInstance().unregisterReceiver(updateCustomEmotion);
    }

    /**
     * 页面每次重新显示时调用
     */
    public void onResume() {
        // Set before the null check, so a load already in flight can still apply once the page is
        // visible again.
        isForeground = true;
        if (chatWidget == null) {
            return;
        }

        loadEmotionWithThread();
    }

    /**
     * 页面不可见处理
     */
    public void onPause() {
        isForeground = false;
        // Persists the recently used emotions each time the page is hidden.
        EmotionSortLogic.getInstance().saveUsedEmotion();
    }

    /**
     * 页面销毁时调用
     */
    public void onDestroy() {
        // Clears the cached default-emotion records, then stops listening for the update
        // broadcast.
        DefaultEmotionData.getInstance().cleanRecords();
        removeBroadcast();
    }

    public void removeBroadcast() {
        unRegisterBroadCast();
    }

    /**
     * 加载表情
     */
    private void loadEmotionWithThread() {
        IOController.get().queueExecutTask(() -> {
            EmotionDataLogic logic = EmotionDataLogic.getInstance();
            // A widget that shows only default emotions gets no extra entries. chatWidget is read
            // on the IO thread here.
            logic.setNeedAddMore(!chatWidget.isOnlyShowDefaultEmotion());
            final EmotionDataBean dataBean = logic.getAllEmotionData();
            // Views may only be touched on the UI thread, so the lists are swapped in there. If
            // the page went to the background meanwhile, the result is dropped and the next
            // onResume loads again.
            UiHandlers.post(() -> {
                if (isForeground) {
                    bottomData = dataBean.bottomList;
                    pageData = dataBean.pageList;
                    onResumeRefresh();
                }
            });
        });
    }

    /**
     * Linear search by id; returns null when bottomData is null or holds no match.
     */
    private ItemBottom getBottomBarItem(String bottomBarId) {
        if (bottomData == null) {
            return null;
        }

        for (int i = 0; i < bottomData.size(); i++) {

            final ItemBottom item = bottomData.get(i);
            if (bottomBarId.equals(item.getId())) {
                return bottomData.get(i);
            }

        }
        return null;
    }

    /**
     * 根据bottombarid获取它在bottombar中的位置信息
     */
    private int getBottomBarPosition(String bottomBarId) {
        // Missing data, a null id or an id not in the bar all map to position 0, the first bar
        // item.
        if (bottomData == null || bottomBarId == null) {
            return 0;
        }

        for (int i = 0; i < bottomData.size(); i++) {

            final ItemBottom item = bottomData.get(i);
            if (bottomBarId.equals(item.getId()))
                return i;
        }
        return 0;
    }

    /**
     * 重新加载原先所在界面
     */
    private void onResumeRefresh() {
        if (pageAdapter != null) {
            pageAdapter.setPageData(pageData);
        }

        if (bottomAdapter != null) {
            bottomAdapter.setBottomData(bottomData);
        }

        // Restores the page as the group's first page plus the offset of the last paged-to page,
        // if that page belongs to the same group. For example, firstPageIndex 4 and pageIndex 2
        // give page 6. An unknown group gives page 0.
        ItemBottom item = getBottomBarItem(selectedId);
        int position = 0;
        if (item != null) {
            position = item.firstPageIndex;
            if (selectedPageItem != null && selectedId != null) {
                if (selectedId.equals(selectedPageItem.bottomBarId))
                    position += selectedPageItem.pageIndex;
            }
        }

        if (vpEmotion != null)
            vpEmotion.setCurrentItem(position);
        setPageDot(position);
        // Re-applies the selection to the rebuilt bar views; this also clears selectedPageItem.
        setBottomBarSelection(selectedId);
    }

    private void setBottomBarSelection(String bottomBarId) {
        // Before initViews the bar is absent, and nothing changes, not even selectedId.
        if (horizontalBottomBar == null) {
            return;
        }

        selectedId = bottomBarId;
        if (bottomAdapter != null) {
            bottomAdapter.setSelectedId(selectedId);
        }

        selectedPageItem = null;
        int position = getBottomBarPosition(bottomBarId);
        horizontalBottomBar.setSelection(position);
    }

    /**
     * 设置对应的点
     */
    private void setPageControl(ItemPage pageItem) {
        if (pcvEmotion == null || pageItem == null) {
            return;
        }

        // && binds tighter than ||, so dots are hidden when either resIds or resUrls is present
        // but empty. They are drawn otherwise, including when both are null.
        if (pageItem.resIds != null && pageItem.resIds.length == 0 || pageItem.resUrls != null && pageItem.resUrls.length == 0) {
            pcvEmotion.setNeedDraw(false);
        } else {
            pcvEmotion.setNeedDraw(true);
        }

        // totalPage is this group's page count and pageIndex the page within it.
        pcvEmotion.setCount(pageItem.totalPage);
        pcvEmotion.setPosition(pageItem.pageIndex);
    }

    /**
     * 设置页面显示点
     */
    private void setPageDot(int one) {
        // Guards the index. For example, with 3 pages, one = 3 returns without touching the dots.
        if (pageData == null || pageData.size() <= one) {
            return;
        }
        setPageControl(pageData.get(one));
    }

    @Override
    public void onProgress(SendboxAbstract sa, int progress, View tagView, int position) {
        if (!(tagView instanceof DownloadButton)) {
            return;
        }
        // Combines finished tasks and the current task's percentage into an overall percent. For
        // example, 2 of 4 done with the current task at 50 gives (200 + 50) / 4 = 62.
        progress = sa.getDownloadedTaskCount() * 100 + progress;
        progress = progress / sa.getAllTaskCount();
        // Values from 99 up are not shown here; completion is handled in onUpdate.
        if (progress < 99) {
            ((DownloadButton) tagView).setProgress(progress);
        }
    }

    @Override
    public void onUpdate(SendboxAbstract sa, View tagView, int position) {
        if (!(tagView instanceof DownloadButton)) {
            return;
        }
        // Integer percent of finished tasks; for example, 3 of 3 done gives 100.
        int progress = sa.getDownloadedTaskCount() * 100 / sa.getAllTaskCount();
        // Reloads only when all tasks are done and the sticker pack is recorded as downloaded, so
        // the new pack shows up in the panel.
        if (progress == 100 && StickerFacade.INSTANCE.isStickerPackDownloaded(sa.getId())) {
            // context is cast to Activity, so this path needs the view to have been built with an
            // Activity context.
            UiHandlers.post(new UiRunnable((Activity) context) {
                @Override
                public void run() {
                    onResume();
                }
            });
        }
    }

    @Override
    public void onDelete(SendboxAbstract sa, int position) {

    }

    @Override
    public void onEmojiDetail(long emotionId) {
        gotoEmojiDetailActivity(emotionId);
    }

    @Override
    public void onVipSubscription() {
        gotoVipSubscriptionActivity();
    }

    private void gotoEmojiDetailActivity(long emotionId) {
        Intent emojiIntent = new Intent(context, EmotionShopDetailActivity.class);
        emojiIntent.putExtra("INTENT_KEY_LONG", emotionId);
        context.startActivity(emojiIntent);
    }

    private void gotoVipSubscriptionActivity() {

    }

    @Override
    public void onDownload(StickerPack sp, DownloadButton callback) {
        List<String> list = new ArrayList<String>();
        list.add(LbHttpServerManager.INSTANCE.getDownloadEmotionURL());
        // Queues one download task for the pack, with the emotion download endpoint as its only
        // URL.
        SendboxAbstract sa = SendBoxManager.get().startTask(1800, sp.getId(), sp.getName(), sp.getThumbnailUrl(), list, null);
        sa.setShowTip(false);
        // Registers this view as the task's callback with the button as the tag view. Progress
        // then reaches onProgress and updates reach onUpdate.
        SendBoxManager.get().observeUuid(this, sa, sa.getUuid(), callback, 0);
    }
}
