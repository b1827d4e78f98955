/*
 * Shows a non-cancelable dialog with an auto-advancing pager of promotion images, where tapping a
 * page opens its promotion. The constructor copies image URLs from the promotion list and then
 * builds the views. The pager reports 100 pages and maps each one onto the real list by modulo,
 * and finishUpdate and the autoplay runnable jump without animation away from both ends. Autoplay
 * starts when the dialog is shown, pauses on touch down or move and on hide, and resumes on touch
 * up. Each selected page is reported as shown through PromotionStatisticsHelper, and closing the
 * dialog or tapping an image appends promotion ids to a per-user saved string before dismissing.
 */
package com.ralnebex.lovestar.homepage.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.ImmutableList;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.PromotionType;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.SystemPromotion;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.homepage.PromotionUtils;
import com.ralnebex.lovestar.statistics.PromotionStatisticsHelper;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.promotionfilter.PromotionClickRedirectDispatcher;

import java.util.ArrayList;
import java.util.List;

public class PromotionDialog extends Dialog {

    //假的bannerSize 用于控制无限滚动
    private static final int FAKE_BANNER_SIZE = 100;
    //默认真实的bannerSize
    private int DEFAULT_BANNER_SIZE;

    /**
     * Image URLs in the same order as promotionList, so one index selects both a promotion and its
     * image.
     */
    private List<String> urlList = new ArrayList<>();

    private static final int DELAY_TIME = 2000;
    private Context context;
    //广告位轮播列表
    private List<SystemPromotion> promotionList;
    //轮播指示器
    private BannerIndicator bannerIndicator;
    /**
     * Last selected page. onPageSelected and the autoplay runnable write it, and the runnable
     * advances from it.
     */
    private int mBannerPosition = 0;
    /**
     * True from touch down or move until touch up. While it is set, the autoplay runnable skips
     * its advance.
     */
    private boolean mIsUserTouched = false;

    /**
     * Promotions recorded by saveShowedPromotion, kept without duplicates.
     */
    private List<SystemPromotion> showedPromotionList = new ArrayList<>();
    private NoScrollViewPager banner;

    /**
     * The URL list is built before the views because initViews sizes the indicator and decides
     * scrolling from urlList.
     */
    public PromotionDialog(Context context, List<SystemPromotion> promotionList) {
        super(context, R.style.register_rp_dialog_style);
        this.context = context;
        this.promotionList = promotionList;
        convertUrlList(promotionList);
        initViews(context);
    }

    /**
     * Null or empty input returns early, which leaves urlList empty and DEFAULT_BANNER_SIZE at 0.
     */
    private void convertUrlList(List<SystemPromotion> promotionList) {
        if (promotionList == null || promotionList.isEmpty()) {
            return;
        }
        urlList.clear();
        for (SystemPromotion promotion : promotionList) {
            urlList.add(promotion.getImageUrl());
        }
        // Real promotion count; it is the divisor in every mapping from page to real index.
        DEFAULT_BANNER_SIZE = urlList.size();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Centers the window and sizes it to its content. The gravity edit goes into the window's
        // attribute object, and setLayout then applies those attributes.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Reports the promotion on the current page as shown again. Nothing happens if banner is null.
     */
    public void parentActivityResume() {
        if (null == banner) {
            return;
        }
        // Pager items count fake pages. Any item maps onto the real list by modulo; for example,
        // 3 promotions and item 7 report index 1.
        int currentItem = banner.getCurrentItem() % promotionList.size();
        setPromotionShowed(currentItem);
    }

    private void initViews(Context context) {
        View rootView = ViewUtils.inflateView(LayoutInflater.from(context), R.layout.promotion_dialog);
        // The back key and outside taps do not close the dialog; the close button and image taps
        // call dismiss.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        setContentView(rootView);

        banner = rootView.findViewById(R.id.promotionBanner);
        // With a single image, setAllowScroll gets false and the indicator is hidden further down.
        banner.setAllowScroll(urlList.size() > 1);
        bannerIndicator = rootView.findViewById(R.id.bannerIndicator);

        bannerIndicator.setMargins(ViewUtils.dip2px(5), ViewUtils.dip2px(5),
                ViewUtils.dip2px(5), ViewUtils.dip2px(5));

        bannerIndicator.setIndicatorSource(ViewUtils.getDrawableResource(R.drawable.shape_banner_point_bg_enable),
                ViewUtils.getDrawableResource(R.drawable.shape_banner_point_bg_disable),
                ViewUtils.dip2px(10));
        // One indicator dot per image.
        bannerIndicator.setImageIndicator(urlList.size());
        ViewUtils.setViewVisibility(urlList.size() > 1, bannerIndicator);
        BannerAdapter bannerAdapter = new BannerAdapter();
        banner.setAdapter(bannerAdapter);
        banner.addOnPageChangeListener(bannerAdapter);
        // Touch down or move pauses autoplay and touch up restarts it. Returning false leaves the
        // event to the pager, so swipes still work. ACTION_UP falls through to default, which only
        // breaks.
        banner.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    mIsUserTouched = true;
                    stop();
                    break;
                case MotionEvent.ACTION_UP:
                    mIsUserTouched = false;
                    start();
                default:
                    break;
            }
            return false;
        });
        rootView.findViewById(R.id.fl_close).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            saveShowedPromotion();
            dismiss();
        });
        // Autoplay begins only once the dialog is on screen.
        this.setOnShowListener(dialog -> start());
    }

    @Override
    public void hide() {
        // Removing the pending autoplay callback before hiding keeps it from advancing a pager
        // that is no longer visible.
        stop();
        super.hide();
    }

    @Override
    public void dismiss() {
        // dismiss also runs the overridden hide, so autoplay stops on dismiss as well.
        super.dismiss();
        hide();
    }

    /**
     * Adds the first promotion of the list to showedPromotionList and builds an id string from
     * that list with PromotionUtils.getIdStr. It stores the string under PROMOTION_SHOWED_ID plus
     * the user id. A value already stored is kept in front with a comma; for example, a stored
     * "12" and a new "15" give "12,15".
     */
    private void saveShowedPromotion() {
        SystemPromotion systemPromotion = promotionList.get(0);
        if (!showedPromotionList.contains(systemPromotion)) {
            showedPromotionList.add(systemPromotion);
        }

        String lastIdStr = UserDefaultUtils.loadString("PROMOTION_SHOWED_ID" + Me.get().getUserId());
        ImmutableList<SystemPromotion> consumedPromotionList = convertList(showedPromotionList);
        String idStr = PromotionUtils.getIdStr(consumedPromotionList);
        if (!Strings.isNullOrEmpty(lastIdStr)) {
            idStr = lastIdStr + "," + idStr;
        }
        UserDefaultUtils.saveString("PROMOTION_SHOWED_ID" + Me.get().getUserId(), idStr);
    }

    /**
     * 创建ImageView
     */
    private ImageView createImageView(String url, final SystemPromotion systemPromotion) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide loads the image asynchronously once CoreUtil has added the resource prefix, and
        // the source data is kept in the disk cache.
        Glide.with(context).load(CoreUtil.addResourcePrefix(url)).fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv);
        // A tap saves the ids and dismisses first, then counts the click and dispatches the
        // redirect. Any exception from these steps is logged and swallowed, so the dialog stays
        // closed if dismiss has already run.
        iv.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            try {
                saveShowedPromotion();
                dismiss();
                PromotionStatisticsHelper.get().clickPromotion(systemPromotion.getId(), PromotionType.HOME_PAGE_WINDOWS);
                PromotionClickRedirectDispatcher.dispatch(context, systemPromotion, true);
            } catch (Exception e) {
                Logger.info("[socket] : " + e.getMessage());
            }
        });
        return iv;
    }

    private TextView createLeftTopTag(SystemPromotion promotion) {
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.shape_window_center_event_tag_bg);
        // GAME shows the game label; every other type, PRODUCT included, shows the shop label.
        textView.setText(promotion.getEventType() == SystemPromotion.EventType.GAME ? R.string.banner_mini_label_game : R.string.banner_mini_label_shop);
        textView.setPadding(ViewUtils.dip2px(9), ViewUtils.dip2px(4), ViewUtils.dip2px(9), ViewUtils.dip2px(4));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        return textView;
    }


    /**
     * Builds the pages and also listens for page changes, which keeps the indicator and the shown
     * statistics in step with the pager.
     */
    private class BannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //获取要创建的position
            int creatPosition = position % DEFAULT_BANNER_SIZE;
            // The index is the page modulo the real count; with 3 promotions, page 7 builds
            // promotion 1. Pages that differ by a multiple of the count build separate views of
            // the same promotion.
            SystemPromotion promotion = promotionList.get(creatPosition);
            String imageUrl = urlList.get(creatPosition);
            FrameLayout pageLayout = new FrameLayout(context);
            pageLayout.addView(createImageView(imageUrl, promotion));
            // Only GAME and PRODUCT promotions get the tag. It is added after the image, so it
            // draws above it at FrameLayout's default top-start place.
            if (promotion.getEventType() == SystemPromotion.EventType.GAME || promotion.getEventType() == SystemPromotion.EventType.PRODUCT) {
                pageLayout.addView(createLeftTopTag(promotion), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }
            container.addView(pageLayout);
            return pageLayout;
        }

        @Override
        public int getCount() {
            // Returns 100 whatever the real count. A single promotion still yields 100 pages, but
            // start never posts then.
            return FAKE_BANNER_SIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view returned by instantiateItem, because each page is built as a fresh
            // FrameLayout.
            container.removeView((View) object);
        }

        /**
         * Jumps without animation keep the pager away from both ends, each onto a page showing the
         * same promotion; with 3 promotions, page 0 jumps to 3 and page 99 to 3.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            //无限轮播逻辑
            int currentItem = banner.getCurrentItem();
            // For 7 promotions, page 99 lands on 7 + 99 % 7 = 8, and 8 % 7 = 1, the same as 99 %
            // 7.
            if (currentItem == 0) {

                //滚动第一页 滚动到真实bannerSize位置
                banner.setCurrentItem(DEFAULT_BANNER_SIZE, false);

            } else if (currentItem == FAKE_BANNER_SIZE - 1) {

                //滚动到最后一个页面 切换到显示同一广告的真实位置
                banner.setCurrentItem(DEFAULT_BANNER_SIZE + (FAKE_BANNER_SIZE - 1) % DEFAULT_BANNER_SIZE, false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Autoplay continues from the page the user swiped to, because the runnable advances
            // from mBannerPosition.
            mBannerPosition = position;
            final int realPosition = position % DEFAULT_BANNER_SIZE;
            // Every selection, whether made by swipe, autoplay or an end jump that changes the
            // page, reports the real promotion as shown.
            setPromotionShowed(realPosition);
            //多于一个广告位时更新指示器选中项
            if (bannerIndicator != null && urlList.size() > 1) {
                bannerIndicator.setSelectItem(realPosition);
            }
        }
    }

    /**
     * Reports one exposure with type HOME_PAGE_WINDOWS. An out-of-range index or any failure in
     * the call is printed and ignored.
     */
    private void setPromotionShowed(int realPosition) {
        try {
            SystemPromotion promotion = promotionList.get(realPosition);
            PromotionStatisticsHelper.get().resumePromotion(promotion.getId(), PromotionType.HOME_PAGE_WINDOWS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reschedules itself every run. While the user is touching, it skips the advance but keeps the
     * loop alive. On reaching page 99, it jumps without animation to a page showing the same
     * promotion as page 99 instead of animating onto the last fake page.
     */
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            //如果当前用户不接触页面 则切换
            if (!mIsUserTouched) {
                // With 4 promotions, page 98 leads to 99, so the pager jumps to 4 + 99 % 4 = 7,
                // which shows promotion 3 just as page 99 would.
                mBannerPosition = (mBannerPosition + 1) % FAKE_BANNER_SIZE;
                if (mBannerPosition == FAKE_BANNER_SIZE - 1) {
                    banner.setCurrentItem(DEFAULT_BANNER_SIZE + (FAKE_BANNER_SIZE - 1) % DEFAULT_BANNER_SIZE, false);
                } else {
                    banner.setCurrentItem(mBannerPosition, true);
                }
            }
            // Reposts on every run; the loop ends only when stop removes the callback.
            start();
        }
    };

    private void stop() {
        // Removes any pending run, so touches and hide pause the loop.
        UiHandlers.removeCallback(delayRunnable);
    }

    private void start() {
        // With zero or one image nothing is posted, so autoplay never runs.
        if (urlList.size() > 1) {
            UiHandlers.postDelayed(delayRunnable, DELAY_TIME);
        }
    }

    /**
     * Copies into a Guava ImmutableList and returns an empty list for null or empty input. The
     * builder throws on a null element.
     */
    private ImmutableList<SystemPromotion> convertList(List<SystemPromotion> promoList) {
        ImmutableList.Builder<SystemPromotion> imBuilder = new ImmutableList.Builder<>();
        if (promoList == null || promoList.isEmpty()) {
            return imBuilder.build();
        }
        for (SystemPromotion promotion : promoList) {
            imBuilder.add(promotion);
        }
        return imBuilder.build();
    }

}
