/*
 * Filters and compares lists of system promotions. exceptInvalidPromotion drops expired or
 * image-less entries. exceptShowedPromotion drops promotions whose ids are in a comma-separated
 * list stored under a per-user key. getCurrentVersionDisplayMaxCountPromotionList caps the list at
 * one center window item or three square items. dataSetHasChanged tells whether a new list differs
 * from the current one, and the image helpers check the image cache and prefetch missing images.
 * Null or empty input yields null, false or an early return rather than an exception.
 */
package com.ralnebex.lovestar.homepage;

import android.content.Context;

import com.google.common.collect.ImmutableList;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.SystemPromotion;
import com.ralnebex.lovestar.utils.ChaoXinGlideCache;
import com.ralnebex.lovestar.utils.glide.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PromotionUtils {

    private static final int CURRENT_VERSION_CENTER_WINDOW_PROMOTION_MAX_DISPLAY_COUNT = 1;
    private static final int CURRENT_VERSION_SQUARE_PROMOTION_MAX_DISPLAY_COUNT = 3;

    /**
     * A null or empty list on either side counts as changed, even when both are empty; otherwise
     * sizes must match and every current item must have a match in targetList.
     */
    static boolean dataSetHasChanged(List<SystemPromotion> currentList, List<SystemPromotion> targetList) {
        if (currentList == null || currentList.isEmpty() || targetList == null || targetList.isEmpty()) {
            return true;
        }

        if (currentList.size() != targetList.size()) {
            return true;
        }

        // Matching is not one-to-one: current [A, A] against target [A, B] finds A both times and
        // returns false.
        for (SystemPromotion object : currentList) {
            if (!isContainsObjInList(object, targetList)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isContainsObjInList(SystemPromotion object, List<SystemPromotion> list) {
        boolean isContains = false;
        for (SystemPromotion tempObj : list) {
            // Two promotions match only if id, expiry time, image URL and link URL all agree.
            if (tempObj.getId() == object.getId()
                    && tempObj.getExpiredTime() == object.getExpiredTime()
                    && Strings.equals(tempObj.getImageUrl(), object.getImageUrl())
                    && Strings.equals(tempObj.getLinkUrl(), object.getLinkUrl())
                    ) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    /**
     * Returns originList itself when it is short enough, otherwise a subList view of its first
     * entries; e.g. five square items give the first three.
     */
    static List<SystemPromotion> getCurrentVersionDisplayMaxCountPromotionList(boolean isSquarePromotionData,
                                                                               List<SystemPromotion> originList) {
        if (originList == null || originList.isEmpty()) {
            return null;
        }
        int validDisplayCount;
        if (isSquarePromotionData) {
            validDisplayCount = getSquarePromotionValidCount(originList.size());
        } else {
            validDisplayCount = getCenterWindowPromotionValidCount(originList.size());
        }
        if (originList.size() <= validDisplayCount) {
            return originList;
        } else {
            return originList.subList(0, validDisplayCount);
        }
    }

    /**
     * Equals min(size, 1); getSquarePromotionValidCount does the same with 3.
     */
    private static int getCenterWindowPromotionValidCount(int size) {
        int validDisplayCount;
        if (size >= CURRENT_VERSION_CENTER_WINDOW_PROMOTION_MAX_DISPLAY_COUNT) {
            validDisplayCount = CURRENT_VERSION_CENTER_WINDOW_PROMOTION_MAX_DISPLAY_COUNT;
        } else {
            validDisplayCount = size;
        }
        return validDisplayCount;
    }

    private static int getSquarePromotionValidCount(int size) {
        int validDisplayCount;
        if (size >= CURRENT_VERSION_SQUARE_PROMOTION_MAX_DISPLAY_COUNT) {
            validDisplayCount = CURRENT_VERSION_SQUARE_PROMOTION_MAX_DISPLAY_COUNT;
        } else {
            validDisplayCount = size;
        }
        return validDisplayCount;
    }

    /**
     * Keeps items with a non-empty image URL whose expiry time is later than the server timestamp;
     * the result is an immutable list and may be empty, while null input returns null.
     */
    static List<SystemPromotion> exceptInvalidPromotion(List<SystemPromotion> originList) {
        if (originList == null || originList.isEmpty()) {
            return null;
        }
        ImmutableList.Builder builder = new ImmutableList.Builder();
        for (SystemPromotion promotion : originList) {
            if (!Strings.isNullOrEmpty(promotion.getImageUrl())
                    && promotion.getExpiredTime() > CoreUtil.getServerTimestamp()) {
                builder.add(promotion);
            }
        }
        return builder.build();
    }

    public static void preloadValidPromotionImgUrl(List<SystemPromotion> originList) {
        if (originList == null || originList.isEmpty()) {
            return;
        }
        // Skips the context lookup when every image is already cached.
        if (isAllPromotionImgUrlCacheFileExist(originList)) {
            return;
        }
        Context context = ContextUtils.getSharedContext();
        for (int i = 0; i < originList.size(); i++) {
            SystemPromotion promotion = originList.get(i);
            String imgUrl = promotion.getImageUrl();
            // Fetches only images with a URL not yet in the cache, using the same prefixed
            // resource URL that the cache check uses.
            if (imgUrlNoCache(imgUrl)) {
                GlideImageLoader.with(context).preFetch(CoreUtil.addResourcePrefix(imgUrl));
            }
        }
    }

    /**
     * A null or empty image URL counts as cached, so a list whose items all lack images returns
     * true.
     */
    static boolean isAllPromotionImgUrlCacheFileExist(List<SystemPromotion> originList) {
        if (originList == null || originList.isEmpty()) {
            return false;
        }
        for (int i = 0; i < originList.size(); i++) {
            SystemPromotion promotion = originList.get(i);
            String imgUrl = promotion.getImageUrl();
            if (imgUrlNoCache(imgUrl)) {
                return false;
            }
        }
        return true;
    }

    private static boolean imgUrlNoCache(String imgUrl) {
        boolean noCache = !Strings.isNullOrEmpty(imgUrl)
                && !ChaoXinGlideCache.getInstance().isFileExist(CoreUtil.addResourcePrefix(imgUrl));
        return noCache;
    }

    /**
     * Joins ids with commas and no trailing comma, e.g. ids 7 and 9 give "7,9".
     */
    public static String getIdStr(List<SystemPromotion> systemPromotionList) {
        if (systemPromotionList == null || systemPromotionList.isEmpty()) {
            return null;
        }
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < systemPromotionList.size(); i++) {
            SystemPromotion promotion = systemPromotionList.get(i);
            ids.append(promotion.getId());
            if (i != systemPromotionList.size() - 1) {
                ids.append(",");
            }
        }
        return ids.toString();
    }

    static List<SystemPromotion> exceptShowedPromotion(List<SystemPromotion> systemPromotionList) {
        if (systemPromotionList == null || systemPromotionList.isEmpty()) {
            return null;
        }
        // The stored ids are read once per call; with none stored, the input list is returned
        // unchanged.
        List<Long> showedIdList = getShowedPromotionIdList();
        if (showedIdList == null || showedIdList.isEmpty()) {
            return systemPromotionList;
        }
        ImmutableList.Builder builder = new ImmutableList.Builder();
        for (SystemPromotion promotion : systemPromotionList) {
            if (!showedIdList.contains(promotion.getId())) {
                builder.add(promotion);
            }
        }
        return builder.build();
    }

    private static List<Long> getShowedPromotionIdList() {
        // The key ends with the user id, so each user has a separate stored list.
        String idStr = UserDefaultUtils.loadString("PROMOTION_SHOWED_ID" + Me.get().getUserId());
        if (Strings.isNullOrEmpty(idStr)) {
            return null;
        }
        List<Long> showedPromotionIdList = new ArrayList<>();
        String[] ids = idStr.split(",");
        for (String id : ids) {
            // Empty pieces are skipped, so "7,,9" yields [7, 9]; a non-numeric piece makes
            // Long.valueOf throw NumberFormatException.
            if (!Strings.isNullOrEmpty(id)) {
                showedPromotionIdList.add(Long.valueOf(id));
            }
        }
        return showedPromotionIdList;
    }
}
