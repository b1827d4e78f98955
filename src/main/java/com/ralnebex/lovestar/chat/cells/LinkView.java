/*
 * Builds a link preview card: a vertical text block with a title of up to two lines and a
 * description, and a vertical bar drawn along its left edge. setUrl adds a missing scheme and asks
 * LinkUrlParseManager for cached metadata. If the cache has neither a title nor a description, it
 * starts a load, and the load's callback fills the view only when the result still matches the
 * current url. setData then shows or hides the title and description and reports success or
 * failure through the optional IonDrawCallback.
 */
package com.ralnebex.lovestar.chat.cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.core.util.Callback;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.model.common.UrlMetadata;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.IScroll;
import com.ralnebex.lovestar.http.LinkData;
import com.ralnebex.lovestar.http.LinkUrlParseManager;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;

public final class LinkView extends LinearLayout {

    private static final int DESC_TEXT_SIZE = 14;
    private static final int TITLE_TEXT_SIZE = 15;
    /**
     * Kept so setData can check whether the host implements IScroll, and so initView can read the
     * user's text size setting.
     */
    private final Context context;
    private final Paint paint = new Paint();
    private TextView title;
    private TextView desc;
    private UrlMetadata urlMetadata;
    /**
     * True gives the title and description theme colours and false makes both white; initView
     * reads it once, so it must be set before initView runs.
     */
    private boolean useDefaultColor = true;
    private boolean showLeftLine = true;
    private String url;
    private int maxContentLine = 6;
    private IonDrawCallback onDrawCallback;
    /**
     * Colour resource id for the left bar; the default 0 makes dispatchDraw fall back to the
     * destruct colour.
     */
    private int lineColor;

    public LinkView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        initView();
    }

    public LinkView(Context context) {
        this(context, null);
    }

    /**
     * The colour and mode are stored before initView because initView styles the text views only
     * once; changing them later would not restyle the text.
     */
    public LinkView(Context context, int color, boolean isDestructMode) {
        super(context, null);
        this.context = context;
        lineColor = color;
        useDefaultColor = isDestructMode;
        initView();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 必须调用父方法，不然无法绘制子view
        super.dispatchDraw(canvas);
        if (!showLeftLine) {
            return;
        }
        // Only a positive value is treated as a resource id; zero or a negative value uses the
        // default colour.
        if (lineColor > 0) {
            paint.setColor(getResources().getColor(lineColor));
        } else {
            paint.setColor(getResources().getColor(R.color.convo_name_destruct_color));
        }
        paint.setStrokeWidth(ViewUtils.dip2px(2));
        // The bar runs at x = 11dp from the top down to the height minus 22dp, matching the 22dp
        // bottom margin of the content area, so it ends where the text block ends; the text's 18dp
        // left margin keeps it clear of the bar.
        canvas.drawLine(ViewUtils.dip2px(11), 0, ViewUtils.dip2px(11), getHeight() - ViewUtils.dip2px(22), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setLeftLineVisible(boolean visible) {
        showLeftLine = visible;
    }

    /**
     * Applied on the next setData that has a non-empty description, so text already shown keeps
     * its old line limit.
     */
    public void setMaxContentLine(int maxLine) {
        maxContentLine = maxLine;
    }

    /**
     * Only a positive distance is applied; zero or a negative value leaves the -2dp top margin set
     * in initView.
     */
    public void setTitleDecDistance(float distance) {
        LayoutParams param = (LayoutParams) desc.getLayoutParams();
        if (distance > 0) {
            param.topMargin = (int) distance;
            desc.setLayoutParams(param);
        }
    }

    public void setUrl(String url) {
        if (!Strings.isNullOrEmpty(url)) {
            //有些没有http协议头的，所以需要自己加上
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            this.url = url;
            getUrlMetadataForNetwork();
        } else {
            this.url = "";
        }
    }

    /**
     * The callback is stored before setUrl so that a cache hit, which calls setData at once, can
     * already report through it.
     */
    public void setUrl(String url, IonDrawCallback callback) {
        onDrawCallback = callback;
        setUrl(url);
    }

    private void getUrlMetadataForNetwork() {
        // Metadata with neither a title nor a description counts as a cache miss, the same test
        // setData uses for failure.
        urlMetadata = LinkUrlParseManager.get().getUrlMetadataFormCache(url);
        if (urlMetadata == null || (Strings.isNullOrEmpty(urlMetadata.getDesc()) && Strings.isNullOrEmpty(urlMetadata.getTitle()))) {
            //如果发现LinkData为null，走正常的数据拉取，然后更新界面
            LinkUrlParseManager.get().load(url, loadCallback);
        } else {
            // On the main thread the data is shown at once without scrolling; otherwise it is
            // posted to the main thread and the host is asked to scroll.
            if (UiHandlers.isMainThread()) {
                setData(true);
            } else {
                UiHandlers.post(() -> setData(false));
            }
        }
    }

    /**
     * A late result is dropped unless its url matches, ignoring case, the url set by the latest
     * setUrl call.
     */
    private final Callback<LinkData> loadCallback = new Callback<LinkData>() {
        @Override
        public void execute(LinkData linkData) {
            if (linkData != null && Strings.equalsIgnoreCase(url, linkData.getUrl())) {
                urlMetadata = linkData.getUrlMetadata();
                setData(false);
            }
        }
    };

    private void initView() {
        // The null check makes initView build the children only once.
        if (title == null) {
            // 内容区域
            LinearLayout abstractArea = new LinearLayout(getContext());
            abstractArea.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lpAbstractAreaLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpAbstractAreaLayout.leftMargin = ViewUtils.dip2px(18);
            lpAbstractAreaLayout.bottomMargin = ViewUtils.dip2px(22);
            lpAbstractAreaLayout.rightMargin = ViewUtils.dip2px(7);
            addView(abstractArea, lpAbstractAreaLayout);
            // 标题区域
            LinearLayout titleArea = new LinearLayout(getContext());
            LinearLayout.LayoutParams lpTitleAreaLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A negative margin pulls the title area up by 3dp.
            lpTitleAreaLayout.topMargin = -ViewUtils.dip2px(3);
            abstractArea.addView(titleArea, lpTitleAreaLayout);
            // 标题图标
            CustomRoundImage titleIcon = new CustomRoundImage(getContext());
            LinearLayout.LayoutParams lpTitleIcon = new LinearLayout.LayoutParams(ViewUtils.dip2px(15), ViewUtils.dip2px(15));
            lpTitleIcon.topMargin = ViewUtils.dip2px(5);
            lpTitleIcon.rightMargin = ViewUtils.dip2px(4);
            titleIcon.setLayoutParams(lpTitleIcon);
            titleIcon.setRadius(ViewUtils.dip2px(2));
            titleArea.addView(titleIcon);
            titleIcon.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(titleIcon, GONE);
            // Neither titleArea nor its icon is made visible anywhere in this class; the title
            // TextView is added directly to abstractArea instead.
            titleArea.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(titleArea, GONE);
            title = new TextView(getContext());
            // The user's offset is added to both base sizes; an offset of 2 gives a 17sp title and
            // a 16sp description.
            float textSize = UserDefaultUtils.getTextSize(context);
            title.setTextSize(TITLE_TEXT_SIZE + textSize);
            if (useDefaultColor) {
                title.setTextColor(getResources().getColor(R.color.font_color_title));
            } else {
                title.setTextColor(getResources().getColor(R.color.white));
            }
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            abstractArea.addView(title, lpTitle);
            // 摘要区域
            LinearLayout descLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams lpLayoutDesc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            abstractArea.addView(descLayout, lpLayoutDesc);
            // 摘要内容
            desc = new TextView(getContext());
            desc.setTextSize(DESC_TEXT_SIZE + textSize);
            // This is still the default 6 because no setter can run before the constructor;
            // setData applies the current value again.
            desc.setMaxLines(maxContentLine);
            desc.setSingleLine(false);
            desc.setEllipsize(TextUtils.TruncateAt.END);
            if (useDefaultColor) {
                desc.setTextColor(getResources().getColor(R.color.font_color_content));
            } else {
                desc.setTextColor(getResources().getColor(R.color.white));
            }
            LinearLayout.LayoutParams lpDesc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            lpDesc.rightMargin = ViewUtils.dip2px(5);
            lpDesc.topMargin = -ViewUtils.dip2px(2);
            desc.setLayoutParams(lpDesc);
            descLayout.addView(desc);
        }
    }

    /**
     * ignoreScroll true skips asking the host to scroll.
     */
    private void setData(boolean ignoreScroll) {
        // On failure nothing in the view changes; only onShowFailLinkView is reported.
        if (urlMetadata == null || (Strings.isNullOrEmpty(urlMetadata.getDesc()) && Strings.isNullOrEmpty(urlMetadata.getTitle()))) {
            if (onDrawCallback != null) {
                onDrawCallback.onShowFailLinkView();
            }
            return;
        }

        if (!ignoreScroll) {
            // Only a host context that implements IScroll is asked to scroll to the bottom for the
            // link.
            if (context instanceof IScroll) {
                ((IScroll) context).scrollToBottomForLink();
            }
        }

        if (Strings.isNullOrEmpty(urlMetadata.getTitle())) {
            title.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(title, GONE);
        } else {
            title.setText(urlMetadata.getTitle());
            title.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(title, VISIBLE);
        }

        if (Strings.isNullOrEmpty(urlMetadata.getDesc())) {
            //如果摘要没有进行拉去，直接不展示了
            desc.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(desc, GONE);
        } else {
            desc.setMaxLines(maxContentLine);
            desc.setText(urlMetadata.getDesc());
            desc.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(desc, VISIBLE);
        }
        setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(this, VISIBLE);
        if (onDrawCallback != null) {
            onDrawCallback.onShowLinkView();
        }
    }

    /**
     * Implemented by the caller of setUrl(String, IonDrawCallback): one method is called when
     * content is shown, the other when the metadata has no title and no description.
     */
    public interface IonDrawCallback {

        void onShowLinkView();

        void onShowFailLinkView();
    }
}
