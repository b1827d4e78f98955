/*
 * Records promotion impressions (SHOW) and clicks (CLICK). Each call turns its input into
 * PromotionOperation records stamped with the current day and passes the list to PromotionFacade.
 * Input is checked on the caller's thread. Building the records and storing them happen later, in
 * a task queued on IOController, so callers never wait on storage.
 */
package com.ralnebex.lovestar.statistics;

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.PromotionOperation;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.PromotionType;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PromotionFacade;
import com.ralnebex.lovestar.io.IOController;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * For use case of promotion analytic collect
 */

public final class PromotionStatisticsHelper {

    /**
     * Holder for thread-safe singleton
     */
    private static class Holder {

        /**
         * The JVM initializes Holder only on the first get() call, and class initialization runs
         * once, so every caller shares one instance without explicit locking.
         */
        public static final PromotionStatisticsHelper INSTANCE = new PromotionStatisticsHelper();
    }

    public static PromotionStatisticsHelper get() {
        return Holder.INSTANCE;
    }

    private static final String DATE_FORMAT = "yyyyMMdd";

    private PromotionStatisticsHelper() {
    }

    /**
     * An id of zero is accepted here (the check is >= 0), while the map overload skips zero ids. A
     * negative id or a null type queues nothing.
     */
    public void resumePromotion(final long promotionId, final PromotionType promotionType) {
        if (promotionId >= 0 && promotionType != null) {
            IOController.get().queueExecutTask(new Runnable() {
                @Override
                public void run() {
                    // The day stamp is taken when the queued task runs, not when the method was
                    // called, so a task that waits past midnight is counted on the next day.
                    final String updateData = getUpdateData();
                    final List<PromotionOperation> utTypesList = new ArrayList<>();
                    utTypesList.add(new PromotionOperation(promotionId, promotionType, updateData, PromotionOperation.OperationType.SHOW));
                    PromotionFacade.INSTANCE.storeStatisticList(utTypesList);
                }
            });
        }
    }

    public void resumePromotion(final Map<Long, PromotionType> promotionList) {
        // A null or empty map queues nothing. The map itself is captured and iterated later on the
        // I/O task, so its contents at that time are what get recorded.
        if (promotionList != null && !promotionList.isEmpty()) {
            IOController.get().queueExecutTask(new Runnable() {
                @Override
                public void run() {
                    final String updateData = getUpdateData();
                    Set<Map.Entry<Long, PromotionType>> entries = promotionList.entrySet();
                    final Iterator<Map.Entry<Long, PromotionType>> iterator = entries.iterator();
                    final List<PromotionOperation> utTypesList = new ArrayList<>();
                    while (iterator.hasNext()) {
                        Map.Entry<Long, PromotionType> entry = iterator.next();
                        Long promotionId = entry.getKey();
                        PromotionType promotionType = entry.getValue();
                        // Entries with a null or non-positive id, or with a null type, are
                        // dropped. If every entry is dropped, an empty list is still passed to
                        // storeStatisticList.
                        if (promotionId != null && promotionId > 0 && promotionType != null) {
                            utTypesList.add(new PromotionOperation(promotionId, promotionType, updateData, PromotionOperation.OperationType.SHOW));
                        }
                    }
                    PromotionFacade.INSTANCE.storeStatisticList(utTypesList);
                }
            });
        }
    }

    /**
     * Uses the same checks and queuing as the single-id resumePromotion, but tags the record as a
     * click.
     */
    public void clickPromotion(final long promotionId, final PromotionType promotionType) {
        if (promotionId >= 0 && promotionType != null) {
            IOController.get().queueExecutTask(new Runnable() {

                @Override
                public void run() {
                    final String updateData = getUpdateData();
                    final List<PromotionOperation> utTypesList = new ArrayList<>();
                    utTypesList.add(new PromotionOperation(promotionId, promotionType, updateData, PromotionOperation.OperationType.CLICK));
                    PromotionFacade.INSTANCE.storeStatisticList(utTypesList);
                }
            });
        }
    }

    /**
     * Formats the date in the default time zone as eight digits, year then month then day, with no
     * separators. A new SimpleDateFormat is built on each call because that class is not safe to
     * share between threads.
     */
    private String getUpdateData() {
        final Date dateT1 = new Date();
        final DateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
        return format.format(dateT1);
    }
}
