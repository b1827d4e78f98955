/*
 * Decides which home-page promotion slots to show and fills them from server promotions, where
 * each slot is a swipeable image view paired with a close-button view. Each promotion is reduced
 * to an "imageUrl_linkUrl_title" key, and two strings are cached per user id and network
 * environment through UserDefaultUtils: the last promotion key list and the keys of the slots that
 * were visible. setCurrentPromotions compares the new keys with the cached list. On its first full
 * run in an instance it restores the saved visibility, and afterwards it redraws only when the
 * content changed. saveCurrentPromotionVisibleStatus writes the visibility cache from the views'
 * visibility and url tags, and the next first-time run reads it back.
 */
package com.ralnebex.lovestar.homepage.controller;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.PromotionType;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.defer.LbConfig;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.SystemPromotion;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.homepage.widget.SwipeRightPromotionImageView;
import com.ralnebex.lovestar.statistics.PromotionStatisticsHelper;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.glide.GlideImageLoader;
import com.ralnebex.lovestar.utils.promotionfilter.PromotionClickRedirectDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 广告显示逻辑控制器
 */
public final class ScreenBorderPromotionDisplayController {

    /**
     * Prefix of the cached content-list key; getLastPromotionContentKey appends the user id and
     * network environment, so each user and environment keeps its own cache.
     */
    private static final String LAST_PROMOTION_LIST_KEY = "LAST_PROMOTION_LIST_KEY";
    private static final String LAST_PROMOTION_VISIBLE_KEY = "LAST_PROMOTION_VISIBLE_KEY";
    private static final String UNDERLINE_SEPARATOR = "_";
    /**
     * Joins entries in both cached strings; entries themselves contain underscores, so a different
     * character is used between them.
     */
    private static final String LAST_PROMOTION_VISIBLE_SEPARATOR = "￥";
    private Context context;
    /**
     * Stays true until a call to setCurrentPromotions gets past both early returns; the no-slot
     * and no-promotion paths leave it set.
     */
    private boolean isFirstTimeShowWhenAppProcessCreated = true;

    public ScreenBorderPromotionDisplayController(Context context) {
        this.context = context;
    }

    /**
     * 设置当前广告服务器端的广告
     *
     * @param promotions           当前加载的广告数据
     * @param promotionViewPairKey 每一格可见时，分别存在promotionViewPairKey和promotionViewPairValue中
     *                             （其中promotionViewPairKey时广告图片、promotionViewPairValue是关闭滑动广告图片按钮）
     */
    public void setCurrentPromotions(final List<SystemPromotion> promotions, List<Pair<SwipeRightPromotionImageView, ImageView>> promotionViewPairKey) {
        // Computed before the null checks because convertCurrentPromotionContentList turns a null
        // list into an empty one, which the early-return paths still save.
        List<String> currentBreastContentList = convertCurrentPromotionContentList(promotions);
        // Without slots nothing can be drawn, but the content is still recorded so a later call
        // compares against it.
        if (promotionViewPairKey == null || promotionViewPairKey.size() == 0) {
            // 如果当前没有初始化广告位置，那么不需要加载数据
            saveLastPromotionContent(currentBreastContentList);
            return;
        }

        // Saving the empty list here stores null, so the next non-empty load counts as changed and
        // shows everything.
        if (promotions == null || promotions.isEmpty()) {
            // 如果没有数据返回，并且广告位置存在时，那么只要全部不显示广告
            saveLastPromotionContent(currentBreastContentList);
            hideAllPromotionPairViews(promotionViewPairKey);
            return;
        }
        // First run: changed content shows all slots; unchanged content falls back to the saved
        // visibility cache.
        if (isFirstTimeShowWhenAppProcessCreated) {
            // 有内容显示
            if (checkDataContentIsChanged(currentBreastContentList)) {
                showAllPromotions(promotions, promotionViewPairKey);
            } else {
                // An empty result means no slot was recorded as visible, or the visibility cache
                // was never written.
                List<String> lastVisiblePromotions = getLastVisiblePromotions();
                // Nothing was visible before, so values are filled without showing any slot; see
                // onlySetValues for slot 0.
                if (lastVisiblePromotions.isEmpty()) {
                    onlySetPromotionValues(promotions, promotionViewPairKey);
                } else if (lastVisiblePromotions.size() == currentBreastContentList.size()) {
                    // 缓存到的广告内容与上次一致，并且有广告是可见的，因此所有广告都可见即可
                    showAllPromotions(promotions, promotionViewPairKey);
                } else {
                    // 如果存在可见广告不一致，那么只显示可见的广告
                    List<Pair<SystemPromotion, Boolean>> resultList = new ArrayList<>();
                    // Flags each promotion by whether its key was saved as visible; e.g.
                    // promotions A, B, C with only B's key saved give false, true, false.
                    for (SystemPromotion promotion : promotions) {
                        StringBuilder tempBuilder = new StringBuilder();
                        appendBuilderValue(tempBuilder, promotion);
                        resultList.add(new Pair<>(promotion, lastVisiblePromotions.contains(tempBuilder.toString())));
                    }
                    showPartOfPromotions(resultList, promotionViewPairKey);
                }
            }
        } else if (checkDataContentIsChanged(currentBreastContentList)) {
            // App未被杀死的情况下，如果缓存数据有变化，则显示最新的广告内容
            showAllPromotions(promotions, promotionViewPairKey);
        }
        // Cleared only here, so every later call takes the changed-content branch and leaves
        // unchanged slots untouched.
        setNotFirstTimeShowWhenAppProcessCreated();
        // Saved last so the comparisons above read the previous content, not the current one.
        saveLastPromotionContent(currentBreastContentList);
    }

    private void setNotFirstTimeShowWhenAppProcessCreated() {
        this.isFirstTimeShowWhenAppProcessCreated = false;
    }

    /**
     * 隐藏所有的广告
     */
    private void hideAllPromotionPairViews(List<Pair<SwipeRightPromotionImageView, ImageView>> promotionViewPairKey) {
        // Keys are the promotion images and values the close buttons of each pair.
        List<SwipeRightPromotionImageView> promotionList = getPairListKeys(promotionViewPairKey);
        List<ImageView> closePromotionList = getPairListValues(promotionViewPairKey);
        for (SwipeRightPromotionImageView view : promotionList) {
            // Marks every slot unavailable; resetPromotionPairViews sets it back to available for
            // each slot that is reused.
            view.setAvailablePromotion(false);
        }
        ViewUtils.setViewHide(promotionList);
        ViewUtils.setViewHide(closePromotionList);
    }

    private <K, V> List<K> getPairListKeys(List<Pair<K, V>> pairList) {
        List<K> keyList = new ArrayList<>();
        for (Pair<K, V> pair : pairList) {
            keyList.add(pair.first);
        }
        return keyList;
    }

    private <K, V> List<V> getPairListValues(List<Pair<K, V>> pairList) {
        List<V> valueList = new ArrayList<>();
        for (Pair<K, V> pair : pairList) {
            valueList.add(pair.second);
        }
        return valueList;
    }

    /**
     * 展示所有的广告
     */
    private void showAllPromotions(List<SystemPromotion> promotions, List<Pair<SwipeRightPromotionImageView, ImageView>> promotionViewPairKey) {
        // Hiding every pair first leaves slots beyond the promotion count hidden.
        hideAllPromotionPairViews(promotionViewPairKey);
        // 根据服务器返回的广告广告个数显示，不能超过最大的广告个数
        int freeAdvertiseCount = promotionViewPairKey.size();
        int availablePromotionCount = promotions.size();
        // Both branches loop over the smaller of the two counts; e.g. 3 slots and 5 promotions
        // fill slots 0 to 2 and drop promotions 3 and 4.
        if (freeAdvertiseCount >= availablePromotionCount) {
            for (int i = 0; i < promotions.size(); i++) {
                Pair<SwipeRightPromotionImageView, ImageView> imageViewImageViewPair = promotionViewPairKey.get(i);
                SwipeRightPromotionImageView promotionImageView = imageViewImageViewPair.first;
                ImageView closePromotionImageView = imageViewImageViewPair.second;
                // Passing true makes the image visible and hides its close button.
                resetPromotionPairViews(promotionImageView, closePromotionImageView, true);
                setValues(context, promotionImageView, promotions.get(i));
            }
        } else {
            for (int i = 0; i < promotionViewPairKey.size(); i++) {
                SwipeRightPromotionImageView promotionImageView = promotionViewPairKey.get(i).first;
                ImageView closePromotionImageView = promotionViewPairKey.get(i).second;
                resetPromotionPairViews(promotionImageView, closePromotionImageView, true);
                setValues(context, promotionImageView, promotions.get(i));
            }
        }
    }

    /**
     * 使用缓存显示的标记对位置进行显示控制
     *
     * @param synchronizedPromotionList 实时获取的服务器端对应的广告项
     * @param promotionViewPairKey      当前设备显示的广告项
     */
    private void showPartOfPromotions(List<Pair<SystemPromotion, Boolean>> synchronizedPromotionList, List<Pair<SwipeRightPromotionImageView, ImageView>> promotionViewPairKey) {
        // Same capping as showAllPromotions, but each slot uses its own visibility flag.
        hideAllPromotionPairViews(promotionViewPairKey);
        // 根据服务器返回的广告广告个数显示，不能超过最大的广告个数
        int freeAdvertiseCount = promotionViewPairKey.size();
        int availablePromotionCount = synchronizedPromotionList.size();
        if (freeAdvertiseCount >= availablePromotionCount) {
            for (int i = 0; i < synchronizedPromotionList.size(); i++) {
                Pair<SwipeRightPromotionImageView, ImageView> imageViewImageViewPair = promotionViewPairKey.get(i);
                Pair<SystemPromotion, Boolean> promotionBooleanPair = synchronizedPromotionList.get(i);
                SwipeRightPromotionImageView promotionImageView = imageViewImageViewPair.first;
                ImageView closePromotionImageView = imageViewImageViewPair.second;
                // A false flag makes the image GONE and its close button VISIBLE, because
                // resetPromotionPairViews gives the close button the opposite visibility.
                resetPromotionPairViews(promotionImageView, closePromotionImageView, promotionBooleanPair.second);
                setValues(context, promotionImageView, promotionBooleanPair.first);
            }
        } else {
            for (int i = 0; i < promotionViewPairKey.size(); i++) {
                Pair<SystemPromotion, Boolean> promotionBooleanPair = synchronizedPromotionList.get(i);
                SwipeRightPromotionImageView promotionImageView = promotionViewPairKey.get(i).first;
                ImageView closePromotionImageView = promotionViewPairKey.get(i).second;
                resetPromotionPairViews(promotionImageView, closePromotionImageView, promotionBooleanPair.second);
                setValues(context, promotionImageView, promotionBooleanPair.first);
            }
        }
    }


    /**
     * 仅仅设置广告位中广告内容，不做其他操作
     */
    private void onlySetPromotionValues(List<SystemPromotion> promotions, List<Pair<SwipeRightPromotionImageView, ImageView>> promotionViewPairKey) {
        // 根据服务器返回的广告广告个数显示，不能超过最大的广告个数
        int freeAdvertiseCount = promotionViewPairKey.size();
        // Loop bound is the smaller of the slot and promotion counts, as in showAllPromotions.
        int availablePromotionCount = promotions.size();
        if (freeAdvertiseCount >= availablePromotionCount) {
            for (int i = 0; i < promotions.size(); i++) {
                onlySetValues(promotions, promotionViewPairKey, i);
            }
        } else {
            for (int i = 0; i < promotionViewPairKey.size(); i++) {
                onlySetValues(promotions, promotionViewPairKey, i);
            }
        }
    }

    private void onlySetValues(List<SystemPromotion> promotions, List<Pair<SwipeRightPromotionImageView, ImageView>> promotionViewPairKey, int i) {
        Pair<SwipeRightPromotionImageView, ImageView> imageViewImageViewPair = promotionViewPairKey.get(i);
        SwipeRightPromotionImageView promotionImageView = imageViewImageViewPair.first;
        // Only slot 0 is reset, with false, which hides its image and shows its close button; the
        // other slots keep their current visibility and get only new tags, image and click
        // listener.
        if (i == 0) {
            resetPromotionPairViews(promotionImageView, imageViewImageViewPair.second, false);
        }
        setValues(context, promotionImageView, promotions.get(i));
    }

    /**
     * 获取最后一次缓存的广告内容
     *
     * @return 缓存的广告列表
     */
    private List<String> getLastPromotionContentList() {
        List<String> resultList = new ArrayList<>();
        // The key depends on the signed-in user id and network environment.
        String lastCacheString = UserDefaultUtils.loadString(getLastPromotionContentKey());
        if (!Strings.isNullOrEmpty(lastCacheString)) {
            // A string without the separator yields a one-element list; a null or empty string
            // yields an empty list.
            String[] lastContentArray = lastCacheString.split("￥");
            resultList.addAll(Arrays.asList(lastContentArray));
        }
        return resultList;
    }

    /**
     * 保存当前内容到缓存
     *
     * @param currentBreastContentList 当前广告列表
     */
    private void saveLastPromotionContent(List<String> currentBreastContentList) {
        // An empty list saves null instead of an empty string; getLastPromotionContentList reads
        // both as no cache.
        String saveContent = null;
        if (!currentBreastContentList.isEmpty()) {
            StringBuilder currentBreastBuilder = new StringBuilder();
            for (int i = 0; i < currentBreastContentList.size(); i++) {
                currentBreastBuilder.append(currentBreastContentList.get(i));
                // No trailing separator; e.g. keys a and b are stored as a, the separator, then b.
                if (i != currentBreastContentList.size() - 1) {
                    currentBreastBuilder.append("￥");
                }
            }
            saveContent = currentBreastBuilder.toString();
        }
        UserDefaultUtils.saveString(getLastPromotionContentKey(), saveContent);
    }

    /**
     * 获得最近可见广告数据内容
     */
    private List<String> getLastVisiblePromotions() {
        List<String> resultList = new ArrayList<>();
        // Read from the key written by saveCurrentPromotionVisibleStatus.
        String lastVisibleString = UserDefaultUtils.loadString(getPromotionVisibleKey());
        if (!Strings.isNullOrEmpty(lastVisibleString)) {
            String[] lastContentArray = lastVisibleString.split(LAST_PROMOTION_VISIBLE_SEPARATOR);
            resultList.addAll(Arrays.asList(lastContentArray));
        }
        return resultList;
    }

    /**
     * 转换当前广告的内容列表，用于判断缓存的广告是否与当前一致
     */
    private List<String> convertCurrentPromotionContentList(List<SystemPromotion> promotions) {
        List<String> currentBreastContentList = new ArrayList<>();
        // Null promotions give an empty list; each key keeps the order of the input list.
        if (promotions != null) {
            for (SystemPromotion promotion : promotions) {
                StringBuilder currentBreastBuilder = new StringBuilder();
                appendBuilderValue(currentBreastBuilder, promotion);
                currentBreastContentList.add(currentBreastBuilder.toString());
            }
        }
        return currentBreastContentList;
    }

    /**
     * Builds imageUrl_linkUrl_title, the same format setValues stores in the url tag, which lets
     * saved visible keys match current content keys.
     */
    private void appendBuilderValue(StringBuilder currentBreastBuilder, SystemPromotion promotion) {
        currentBreastBuilder.append(promotion.getImageUrl());
        currentBreastBuilder.append(UNDERLINE_SEPARATOR);
        currentBreastBuilder.append(promotion.getLinkUrl());
        currentBreastBuilder.append(UNDERLINE_SEPARATOR);
        currentBreastBuilder.append(promotion.getTitle());
    }

    /**
     * 检查数据内容是否发生了更改
     *
     * @param currentBreastContentList 当前显示的广告列表
     * @return 是否发生了内容的更改
     */
    private boolean checkDataContentIsChanged(List<String> currentBreastContentList) {
        // Reads the cache before the caller saves the new list.
        List<String> lastPromotionContentList = getLastPromotionContentList();
        // No cache counts as changed, so the first load for a user and environment shows all
        // promotions.
        if (lastPromotionContentList.isEmpty()) {
            return true;
        }
        // A different count is a change even when the keys overlap.
        if (currentBreastContentList.size() != lastPromotionContentList.size()) {
            return true;
        }
        // Checks membership only, so order is ignored: cached A, B against current B, A is
        // unchanged, and cached A, B against current A, A also passes.
        for (String currentPromotionContent : currentBreastContentList) {
            if (!isPromotionContentExistInAvailableSizeSourceList(currentPromotionContent, lastPromotionContentList)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查当前广告内容是否存在于缓存广告中
     *
     * @param currentPromotionContent 当前显示的广告内容
     * @param lastPromotionContentList     从缓存中获得的广告内容列表
     * @return 是否存在
     */
    private boolean isPromotionContentExistInAvailableSizeSourceList(String currentPromotionContent, List<String> lastPromotionContentList) {
        for (String promotionContent : lastPromotionContentList) {
            if (Strings.equals(currentPromotionContent, promotionContent)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 重置当前广告位的内容
     *
     * @param promotionImageView     广告主节点
     * @param closePromotionImageView 广告关闭按钮
     * @param currentBooleanHideValue   是否可见
     */
    private void resetPromotionPairViews(SwipeRightPromotionImageView promotionImageView, ImageView closePromotionImageView, boolean currentBooleanHideValue) {
        // Either view may be null; each is reset on its own.
        if (promotionImageView != null) {
            promotionImageView.clearAnimation();
            // Always sets available, even when the slot is being hidden, which undoes
            // hideAllPromotionPairViews.
            promotionImageView.setAvailablePromotion(true);
            // Resets the horizontal offset so a slot moved by a swipe returns to its place.
            promotionImageView.setTranslationX(0);
            promotionImageView.setVisibility(currentBooleanHideValue ? View.VISIBLE : View.GONE);
            // Clears the url tag; every caller here then calls setValues, which sets it again.
            promotionImageView.setTag(R.id.promotion_url_tag, null);
        }
        if (closePromotionImageView != null) {
            closePromotionImageView.clearAnimation();
            closePromotionImageView.setTranslationX(0);
            // The close button always gets the opposite visibility of the image.
            closePromotionImageView.setVisibility(currentBooleanHideValue ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置当前广告的值
     */
    private void setValues(Context context, ImageView promotionImageView, SystemPromotion promotion) {
        // The id tag is read back by addClickStatistics when the slot is clicked.
        promotionImageView.setTag(R.id.promotion_id_tag, promotion.getId());
        // Same key format as appendBuilderValue; saveCurrentPromotionVisibleStatus saves this tag
        // for visible slots.
        promotionImageView.setTag(R.id.promotion_url_tag, promotion.getImageUrl() + "_" + promotion.getLinkUrl() + "_" + promotion.getTitle());
        // The image URL gets the resource prefix before loading and is drawn fit-center into the
        // slot.
        GlideImageLoader.with(context).loadImageFitCenter(CoreUtil.addResourcePrefix(promotion.getImageUrl()), promotionImageView);
        // Replaces any earlier listener; the lambda captures this call's promotion, so a click
        // goes to the promotion last bound to the slot.
        promotionImageView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            addClickStatistics(promotionImageView);
            PromotionClickRedirectDispatcher.dispatch(context, promotion, true);
        });
    }

    private void addClickStatistics(ImageView promotionImageView) {
        Object promotionId = promotionImageView.getTag(R.id.promotion_id_tag);
        // A click is counted only when the id tag is a Long; any other tag value is skipped while
        // the redirect still happens.
        if (promotionId instanceof Long) {
            PromotionStatisticsHelper.get().clickPromotion((Long) promotionId, PromotionType.HOME_PAGE_SQUARE);
        }
    }

    /**
     * 存储当前可见广告的内容
     *
     * @param adPromotionViews 当前可见的广告对象
     */
    public void saveCurrentPromotionVisibleStatus(ImageView... adPromotionViews) {
        // Rebuilt from scratch, so the saved string reflects only the views passed in this call.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < adPromotionViews.length; i++) {
            ImageView adImageView = adPromotionViews[i];
            // 对可见广告并且具有数据的广告可见状态存储
            if (adImageView != null && adImageView.getVisibility() == View.VISIBLE && adImageView.getTag(R.id.promotion_url_tag) != null) {
                // Adds a separator only after an earlier entry; e.g. view 0 hidden and views 1 and
                // 2 visible give key1, separator, key2.
                if (i != 0 && !Strings.isNullOrEmpty(builder.toString())) {
                    builder.append(LAST_PROMOTION_VISIBLE_SEPARATOR);
                }
                builder.append(adImageView.getTag(R.id.promotion_url_tag));
            }
        }
        // With no visible views this saves an empty string, which getLastVisiblePromotions reads
        // as an empty list.
        UserDefaultUtils.saveString(getPromotionVisibleKey(), builder.toString());
    }

    private String getLastPromotionContentKey() {
        // Scopes the content cache by user id and network environment in the same way as
        // getPromotionVisibleKey.
        return LAST_PROMOTION_LIST_KEY + UNDERLINE_SEPARATOR + Me.get().getUserId() + UNDERLINE_SEPARATOR + LbConfig.INSTANCE.getNetworkEnvironment().toString();
    }

    private String getPromotionVisibleKey() {
        return LAST_PROMOTION_VISIBLE_KEY + UNDERLINE_SEPARATOR + Me.get().getUserId() + UNDERLINE_SEPARATOR + LbConfig.INSTANCE.getNetworkEnvironment().toString();
    }

}
