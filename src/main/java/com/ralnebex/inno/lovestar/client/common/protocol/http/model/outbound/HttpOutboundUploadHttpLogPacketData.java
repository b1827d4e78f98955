package com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound;

import com.ralnebex.inno.lovestar.client.common.datamodel.HttpRecord;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class HttpOutboundUploadHttpLogPacketData {
    private final Map<Long, HttpRecord> reports;
    private final Map<HttpRecord.HttpRecordKey, HttpRecord> reportsResult = new HashMap<>();
    private final Set<Long> recordIds;

    /**
     * The reports map must not be null, because keySet is called on it at once.
     */
    public HttpOutboundUploadHttpLogPacketData(Map<Long, HttpRecord> reports) {
        this.reports = reports;
        // The key set view of the given map, so it reflects later changes to that map. It keeps
        // every id even when records merge below.
        this.recordIds = reports.keySet();

        // Records sharing a key are merged in the map's iteration order. The first one seen stays
        // in reportsResult, and later ones are mixed into that same object, which is also a value
        // in reports.
        for (HttpRecord report : reports.values()) {
            final HttpRecord.HttpRecordKey key = report.getHttpRecordKey();
            final HttpRecord originReport = reportsResult.get(key);
            if (null != originReport) {
                originReport.mix(report);
            } else {
                reportsResult.put(key, report);
            }
        }
    }

    /**
     * Getter method for property <tt>recordIds</tt>.
     *
     * @return property value of recordIds
     */
    public Set<Long> getRecordIds() {
        return recordIds;
    }

    /**
     * Getter method for property <tt>reports</tt>.
     *
     * @return property value of reports
     */
    public Map<Long, HttpRecord> getReports() {
        return reports;
    }

    /**
     * Getter method for property <tt>reportsResult</tt>.
     *
     * @return property value of reportsResult
     */
    public Map<HttpRecord.HttpRecordKey, HttpRecord> getReportsResult() {
        return reportsResult;
    }
}
