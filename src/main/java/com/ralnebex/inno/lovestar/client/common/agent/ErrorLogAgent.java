/*
 * Stores, reads and deletes client error reports in the shared LogCache under the current user's
 * id. The public methods are static synchronized on the class, so no two of them run at the same
 * time; the user id is read from UtilityFactory.getMe() on each call, so reports written before a
 * user change stay under the old id.
 */
package com.ralnebex.inno.lovestar.client.common.agent;

import com.ralnebex.inno.lovestar.client.common.cache.database.cache.LogCache;
import com.ralnebex.inno.lovestar.client.common.datamodel.ErrorReport;
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory;

import java.util.List;

/**
 * 错误日志处理
 * <p/>
 * 不同于HttpLogBusiness,该类用于缓存本地客户端写入的错误日志
 */
public final class ErrorLogAgent {
    private ErrorLogAgent() {
    }

    /**
     * 删除错误日志
     *
     * @param reports 错误日志
     */
    public static synchronized void deleteErrorReports(final List<ErrorReport> reports) {
        // A null list is ignored instead of being passed to the cache.
        if (reports == null) {
            return;
        }
        getLogCache().removeErrorLog(getMyUserId(), reports);
    }

    /**
     * 获取错误日志
     *
     * @param offset 开偏移
     * @param limit  读取数量
     */
    public static synchronized List<ErrorReport> getErrorReportList(final int offset, final int limit) {
        return getLogCache().getErrorLog(getMyUserId(), offset, limit);
    }

    /**
     * 保存错误日志
     *
     * @param report 错误日志
     */
    public static synchronized void storeErrorReport(final ErrorReport report) {
        if (report == null) {
            return;
        }
        getLogCache().storeErrorLog(getMyUserId(), report);
    }

    private static LogCache getLogCache() {
        return LogCache.INSTANCE;
    }

    private static long getMyUserId() {
        return UtilityFactory.getMe().getUserId();
    }
}
