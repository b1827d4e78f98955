/*
 * Shows one sticker pack's detail page and drives the download of that pack. The page has a logo,
 * name, description, version text, a thumbnail grid and a download button. Data arrives two ways:
 * requestDataFromServer fetches pack details once in onCreate, and requestData reloads the cached
 * pack on a worker thread on every resume. Both store into sticker and m_data and then call
 * refreshUI, which fills the views, picks the button state and, while a download task record
 * exists, registers this activity as a SendBoxManager observer. onClick starts the download task,
 * and SendBoxManager reports back through onProgress and onUpdate, which move the progress bar and
 * switch the button state.
 */
package com.ralnebex.lovestar.setting.myself.emotionshop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.sendbox.ISendboxManager;
import com.lanvevo.android.sendbox.SendboxAbstract;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.sticker.HttpOutboundGetStickerPackDetailsRequestData;
import com.ralnebex.inno.lovestar.client.javabehind.agent.manager.LbHttpServerManager;
import com.ralnebex.inno.lovestar.client.javabehind.facade.StickerFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.Sticker;
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.StickerPack;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.sticker.GetStickerPackDetailsResponseData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.emoji.model.PageContentType;
import com.ralnebex.lovestar.components.popmenu.ItemPreviewGridView;
import com.ralnebex.lovestar.components.recycling.RecyclingImageView;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.message.SendBoxManager;
import com.ralnebex.lovestar.setting.myself.aboutme.AboutMeActivity;
import com.ralnebex.lovestar.skin.SkinManager;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class EmotionShopDetailActivity extends ShanLiaoActivityWithBack
        implements View.OnClickListener, ISendboxManager.SendBoxManagerCallback {
    public static final int STATUS_DOWNLOAD_CONFIRM = 0x101;
    public static final int STATUS_DOWNLOADING      = 0x103;
    public static final int STATUS_DOWNLOAD_SUCCESS = 0x104;
    private static final int STATUS_DOWNLOAD_UPDATE = 0x99;

    /**
     * Width divided by height for the logo area; a 1080 px wide area gets 1080 / 1.7475728 = 618
     * px of height.
     */
    private static final float LOGO_ASPECT_RATIO = 1.7475728f;

    private TextView               m_tvName;
    private TextView               m_tvDescription;
    private ItemPreviewGridView    m_gvPreview;
    private TextView               m_tvButton;
    private ProgressBar            m_pbButton;
    private RelativeLayout         m_rlButton;
    private RecyclingImageView     m_ivLogo;
    /**
     * Stickers of the pack; the field is replaced as a whole by each load, and the grid adapter
     * reads it directly.
     */
    private List<Sticker>          m_data            = new ArrayList<>();
    /**
     * Download task record for this pack, or null when none exists; onClick sets it when it starts
     * a task.
     */
    private SendboxAbstract        m_sendboxModel;
    /**
     * Current button state, written only through setButtonStatus; onClick and refreshUI read it to
     * decide what to do next.
     */
    private Integer                m_status          = STATUS_DOWNLOAD_CONFIRM;
    /**
     * Ensures the button group's slide-in animation plays only on the first refreshUI of this
     * activity instance.
     */
    private boolean                m_isButtonAnimated;
    private RelativeLayout         m_rlButtonGroup;
    private MyGridViewAdapter      m_adapter;
    private EmotionShopScrollView  m_svDetail;
    /**
     * Animation file paths for the preview grid's proxy, rebuilt by setData from m_data.
     */
    private List<String>           m_previewGridView_data = new ArrayList<>();
    private StickerPack sticker;
    private TextView               m_tvCopyright;
    private RelativeLayout         m_rlPreview;
    private View                   m_lineButton;
    /**
     * Pack id from the intent; it is 0 when the extra is absent.
     */
    private long            stickerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShanliaoTitle(getString(R.string.emotionshopdetail_title));
        setDefaultDataListenerMode(false);
        setContentView(R.layout.activity_myself_emotion_detail);
        // Must run before requestDataFromServer, which sends stickerId in its request.
        initIntentExtra();
        initUIListener();
        requestDataFromServer();
        // Runs after initUIListener because setThemeStyle dereferences m_rlPreview and
        // m_gvPreview, which are null before the views are looked up.
        setThemeStyle();
    }

    @Override
    protected void setThemeStyle() {
        super.setThemeStyle();
        m_rlPreview.setBackgroundColor(SkinManager.get().getCurrent().getMainBackGroundColor());
        m_gvPreview.setBackgroundColor(SkinManager.get().getCurrent().getMainBackGroundColor());
        EmotionShopScrollView svDetail = (EmotionShopScrollView) findViewById(R.id.svDetail);
        if (null != svDetail) {
            svDetail.setBackgroundColor(SkinManager.get().getCurrent().getMainBackGroundColor());
        }
    }

    @Override
    protected void onResume() {
        requestData();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the superclass; any other result code returns without
        // calling super.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initIntentExtra() {
        stickerId = getIntent().getLongExtra("INTENT_KEY_LONG", 0);
        // Looks up an existing task with the same two keys that onClick passes to startTask, so a
        // download started earlier is found again when the page reopens; the result may be null.
        m_sendboxModel = SendBoxManager.get().getRecord(1800, stickerId);
    }

    private void initUIListener() {
        final View rlPreview = findViewById(R.id.rlLogo);
        if (rlPreview != null) {
            // The logo height depends on the laid-out width, so it is set in the first global
            // layout pass.
            rlPreview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int scrollWidth = rlPreview.getWidth();
                    int totalHeight = (int) (scrollWidth / LOGO_ASPECT_RATIO);
                    ViewGroup.LayoutParams lp = rlPreview.getLayoutParams();
                    lp.height = totalHeight;
                    // Removed after the first pass so the height is computed once rather than on
                    // every layout.
                    rlPreview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
        m_ivLogo = (RecyclingImageView) findViewById(R.id.ivLogo);
        m_lineButton = findViewById(R.id.lineButton);
        m_rlButtonGroup = (RelativeLayout) findViewById(R.id.rlButtonGroup);
        m_rlPreview = (RelativeLayout) findViewById(R.id.rlPreview);
        m_rlButton = (RelativeLayout) findViewById(R.id.rlButton);
        m_tvName = (TextView) findViewById(R.id.tvName);
        m_tvDescription = (TextView) findViewById(R.id.tvDescription);
        m_gvPreview = (ItemPreviewGridView) findViewById(R.id.gvPreview);
        m_pbButton = (ProgressBar) findViewById(R.id.pbButton);
        m_tvButton = (TextView) findViewById(R.id.tvButton);
        m_svDetail = (EmotionShopScrollView) findViewById(R.id.svDetail);
        m_tvCopyright = (TextView) findViewById(R.id.tvCopyright);
        m_adapter = new EmotionShopDetailActivity.MyGridViewAdapter();
        m_gvPreview.setSelector(R.drawable.bg_transparent);
        m_gvPreview.setAdapter(m_adapter);
        // The proxy gives the grid the animation paths and the enclosing scroll view, instead of
        // the thumbnail data the adapter shows.
        m_gvPreview.setProxy(new ItemPreviewGridView.IPreviewGridViewData() {
            @Override
            public List<String> getData() {
                return m_previewGridView_data;
            }

            @Override
            public ScrollView getParentScrollView() {
                return m_svDetail;
            }
        });
        m_gvPreview.setCurrentType(PageContentType.GIF);
        m_rlButtonGroup.setOnClickListener(this);
    }

    private void setData() {
        m_previewGridView_data.clear();
        if (m_data != null) {
            for (Sticker item : m_data) {
                // Each entry is the resource folder joined with the animation file name, while the
                // adapter joins the same folder with the image file name.
                m_previewGridView_data.add(item.getResourceFolder() + item.getAnimationFilename());
            }
        }
    }

    /**
     * Does nothing until a pack has been loaded, so calls made before either load finishes are
     * harmless.
     */
    private void refreshUI() {
        if (sticker == null) {
            return;
        }
        String imageurl = sticker.getImageUrl();
        m_ivLogo.loadImage(imageurl, R.drawable.bg_cdcdcd);
        m_tvName.setText(sticker.getName());
        final Drawable drawable = sticker.isMembershipRequired() ? ViewUtils.getDrawableResource(R.drawable.ic_vip_label_emoji) : null;
        m_tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        m_tvDescription.setText(sticker.getIntroduction());
        m_tvCopyright.setText(sticker.getVersion());
        setData();
        m_adapter.notifyDataSetChanged();
        //表情包已下载则不再监听下载进度，直接显示已下载
        if (StickerFacade.INSTANCE.isStickerPackDownloaded(stickerId)) {
            SendBoxManager.get().removeUuidOberver(m_rlButtonGroup);
            setButtonStatus(STATUS_DOWNLOAD_SUCCESS);
        } else {
            // A running task wins over the stored state; otherwise the last state is kept, falling
            // back to the confirm state.
            if (m_sendboxModel != null && m_sendboxModel.isRunning()) {
                setButtonStatus(STATUS_DOWNLOADING);
            } else if (m_status != null) {
                setButtonStatus(m_status);
            } else {
                setButtonStatus(STATUS_DOWNLOAD_CONFIRM);
            }
            if (m_sendboxModel != null) {
                // Keeps this activity receiving progress for the task, with the button group as
                // the view passed back as who.
                SendBoxManager.get().observeUuid(this, m_sendboxModel, m_sendboxModel.getUuid(), m_rlButtonGroup, 0);
            } else {
                SendBoxManager.get().removeUuidOberver(m_rlButtonGroup);
            }
        }
        // Reveals the hidden button group and separator line with a pull-up animation, only on the
        // first refresh.
        if (!m_isButtonAnimated) {
            m_isButtonAnimated = true;
            m_rlButtonGroup.setVisibility(View.VISIBLE);
            m_lineButton.setVisibility(View.VISIBLE);
            m_rlButtonGroup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_pullup));
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        // Clicks are ignored while downloading or once downloaded, and before any pack data
        // exists.
        if (m_status == STATUS_DOWNLOAD_SUCCESS || m_status == STATUS_DOWNLOADING) {
            return;
        }
        if (sticker == null) {
            return;
        }
        if (m_status == STATUS_DOWNLOAD_UPDATE) {
            gotoUpdateActivity();
            return;
        }
        // The button switches to the progress bar before the task starts; refreshUI then attaches
        // the observer for the new task record.
        setButtonStatus(STATUS_DOWNLOADING);
        List<String> source = new ArrayList<>();
        source.add(LbHttpServerManager.INSTANCE.getDownloadEmotionURL());
        m_sendboxModel = SendBoxManager.get().startTask(1800, stickerId, sticker.getName(),
                                                        null, source, null);
        refreshUI();
    }

    private void gotoUpdateActivity() {
        startActivity(new Intent(this, AboutMeActivity.class));
    }

    /**
     * Stores the state first so later clicks and refreshes see it, then shows either the text
     * button or the progress bar.
     */
    private void setButtonStatus(int status) {
        this.m_status = status;
        switch (status) {
            case STATUS_DOWNLOAD_CONFIRM: {
                m_rlButton.setBackgroundResource(R.drawable.bg_download_emotion);
                m_tvButton.setText(getString(R.string.download));
                m_tvButton.setTextColor(getResources().getColor(R.color.white));
                m_rlButton.setVisibility(View.VISIBLE);
                m_pbButton.setVisibility(View.GONE);
                break;
            }
            case STATUS_DOWNLOAD_SUCCESS: {
                setStatusDownloadSuccessBackground(m_rlButton, SkinManager.get().getCurrent().getMainBackGroundColor());
                m_tvButton.setTextColor(Color.GRAY);
                m_tvButton.setText(getString(R.string.downloaded));
                m_rlButton.setVisibility(View.VISIBLE);
                m_pbButton.setVisibility(View.GONE);
                break;
            }
            case STATUS_DOWNLOAD_UPDATE: {
                m_tvButton.setText(getString(R.string.about_update));
                m_tvButton.setTextColor(Color.WHITE);
                m_rlButton.setVisibility(View.VISIBLE);
                m_pbButton.setVisibility(View.GONE);
                break;
            }
            case STATUS_DOWNLOADING: {
                // Only the progress bar is visible here; the text button reappears when another
                // state is set.
                m_rlButton.setVisibility(View.GONE);
                m_pbButton.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Builds a rounded shape with a 20 dp radius, a 1 px grey border and the given fill, which
     * setButtonStatus gives the skin's page background.
     */
    private void setStatusDownloadSuccessBackground(View view, int backgroundCorlor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(ViewUtils.dip2px(20.0f));
        int strokeColor = Color.parseColor("#b2b3ad");
        gd.setStroke(1, strokeColor);
        gd.setColor(backgroundCorlor);
        view.setBackgroundDrawable(gd);
    }

    @Override
    public void onDelete(SendboxAbstract model, int iconResid) {

    }

    @Override
    public void onProgress(SendboxAbstract model, int progress, View who, int iconResid) {
        if (who != null) {
            // Counts finished tasks as 100 each plus the current task's percentage; 2 of 4 tasks
            // done with the third at 50 gives (200 + 50) / 4 = 62.
            int progress1 = (model.getDownloadedTaskCount() * 100 + progress) / model.getAllTaskCount();
            m_pbButton.setIndeterminate(false);
            m_pbButton.setProgress(progress1);
        }
    }

    @Override
    public void onUpdate(SendboxAbstract model, View who, int iconResid) {
        if (who != null) {
            // Percentage of finished tasks only; 2 of 4 gives 50.
            int progress1 = model.getDownloadedTaskCount() * 100 / model.getAllTaskCount();
            m_pbButton.setProgress(progress1);
            // Statuses 97 and 98 put the bar into indeterminate mode, 99 restores the download
            // button, and 100 shows the downloaded state; other values change only the progress.
            switch (model.getStatus()) {
                case 97:
                case 98:
                    m_pbButton.setIndeterminate(true);
                    break;
                case 99:
                    setButtonStatus(STATUS_DOWNLOAD_CONFIRM);
                    break;
                case 100:
                    setButtonStatus(STATUS_DOWNLOAD_SUCCESS);
                    break;
            }
        }
    }

    /**
     * Reads the cached pack and stickers off the main thread, then posts refreshUI to the UI
     * thread because it touches views.
     */
    private void requestData() {
        IOController.get().executeCommandOnThread(() -> {
            sticker = StickerFacade.INSTANCE.getStickerPackFromCache(stickerId);
            m_data = StickerFacade.INSTANCE.getStickerListFromCache(stickerId);
            UiHandlers.post(() -> refreshUI());
        });
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    /**
     * 从服务器获取数据
     */
    public void requestDataFromServer() {
        HttpOutboundGetStickerPackDetailsRequestData httpOutboundRequestData =
                new HttpOutboundGetStickerPackDetailsRequestData(stickerId);
        // Only a successful response of the pack details type updates the data; any other reply
        // leaves the page as it is.
        StickerFacade.INSTANCE.sendGetStickerPackDetailsRequest(packetData -> {
            if (packetData.isOperationSuccessful() && packetData instanceof GetStickerPackDetailsResponseData) {
                GetStickerPackDetailsResponseData responseData = (GetStickerPackDetailsResponseData) packetData;
                m_data = responseData.getStickerList();
                sticker = responseData.getStickerPack();
                refreshUI();
            }
        }, httpOutboundRequestData);
    }

    private class MyGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is read from the current m_data, so the adapter follows each replacement
            // of that list once notifyDataSetChanged runs.
            return m_data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EmotionShopDetailActivity.ViewHolder holder;
            View view = null;
            // A recycled row already carries its holder in its tag, so inflation happens only for
            // new rows.
            if (convertView == null) {
                holder = new EmotionShopDetailActivity.ViewHolder();
                view = layoutInflater.inflate(R.layout.item_emotionshop_detail_recyclingimageview, null);
                holder.iv = (RecyclingImageView) view.findViewById(R.id.ivRecyclingImageView);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (EmotionShopDetailActivity.ViewHolder) view.getTag();
            }
            // Guards against a position beyond the current list, leaving the row's previous image
            // in place.
            if (m_data.size() > position) {
                Sticker item = m_data.get(position);
                // Sets R.id.downloader_view_skiptransition_key on the image view before each
                // thumbnail load.
                holder.iv.setTag(R.id.downloader_view_skiptransition_key, Boolean.TRUE);
                holder.iv.loadImage(item.getResourceFolder() + item.getImageFilename(), R.drawable.ic_emotionshop_thumbnail_default);
            }
            return view;
        }
    }

    /**
     * Holds the thumbnail view of one grid cell, stored in the row's tag.
     */
    private class ViewHolder {
        RecyclingImageView iv;
    }
}
