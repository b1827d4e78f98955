/*
 * Collects HTTP records in memory, merging each new record into an earlier one with the same key,
 * and moves them to the current user's log cache when store() runs. getHttpRecords() reads the
 * cached entries back as an id-to-record map, and deleteHttpRecords() removes entries by id. Every
 * public method synchronizes on the class, so the shared map and the cache calls do not
 * interleave. clear() drops records not yet stored.
 */
package com.ralnebex.inno.lovestar.client.common.logging;

import com.google.common.base.Strings;
import com.ralnebex.inno.lovestar.client.common.cache.database.cache.LogCache;
import com.ralnebex.inno.lovestar.client.common.cache.serializer.HttpRecordCacheDataSerializer;
import com.ralnebex.inno.lovestar.client.common.datamodel.HttpRecord;
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory;
import com.ralnebex.inno.lovestar.client.core.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Http upload log manager.
 */
public final class HttpRecordManager {

    /**
     * Pending records, one per key; a later record with an equal key is folded into the stored one
     * by mix, so that entry is changed in place.
     */
    private static final Map<HttpRecord.HttpRecordKey, HttpRecord> MAP = new HashMap<>();

    private HttpRecordManager() {
    }

    public static synchronized void clear() {
        MAP.clear();
    }

    public static synchronized void deleteHttpRecords(List<Long> recordIds) {
        // A null list is ignored; otherwise the ids are removed under the current user's id.
        if (recordIds != null) {
            getLogCache().removeHttpLog(getMyUserId(), recordIds);
        }
    }

    /**
     * Get http records mapped by record id
     *
     * @return an empty Map or valid records
     */
    public static synchronized Map<Long, HttpRecord> getHttpRecords() {
        Map<Long, String> serializedHttpRecords = getLogCache().getHttpLog(getMyUserId());
        Map<Long, HttpRecord> httpRecords = new HashMap<>();

        for (Map.Entry<Long, String> entry : serializedHttpRecords.entrySet()) {
            String serializedRecord = entry.getValue();
            // Null or empty entries are skipped rather than passed to the deserializer.
            if (Strings.isNullOrEmpty(serializedRecord)) {
                continue;
            }

            try {
                HttpRecord record = HttpRecordCacheDataSerializer.deserialize(serializedRecord);
                httpRecords.put(entry.getKey(), record);
            } catch (Exception e) {
                // A record that fails to deserialize is logged and left out of the result, and the
                // remaining records are still returned.
                Logger.log(e);
            }
        }

        return httpRecords;
    }

    public static synchronized void saveHttpRecord(HttpRecord httpRecord) {
        if (null == httpRecord) {
            return;
        }

        // Invalid records are dropped without notice.
        if (!httpRecord.isValid()) {
            return;
        }

        HttpRecord.HttpRecordKey key = httpRecord.getHttpRecordKey();
        HttpRecord mixedHttpRecord = MAP.get(key);
        if (null != mixedHttpRecord) {
            mixedHttpRecord.mix(httpRecord);
        } else {
            MAP.put(key, httpRecord);
        }
    }

    public static synchronized void store() {
        List<String> serializedHttpRecords = new ArrayList<>();
        for (HttpRecord httpRecord : MAP.values()) {
            try {
                // A record that fails to serialize is logged and skipped, so the others can still
                // be stored.
                serializedHttpRecords.add(HttpRecordCacheDataSerializer.serialize(httpRecord).toString());
            } catch (Exception e) {
                Logger.log(e);
            }
        }

        // If nothing serialized, because the map was empty or every record failed, the cache is
        // not written and the map is kept; otherwise the map is cleared, which also drops any
        // record that failed.
        if (!serializedHttpRecords.isEmpty()) {
            getLogCache().storeHttpLog(getMyUserId(), serializedHttpRecords);
            MAP.clear();
        }
    }

    private static LogCache getLogCache() {
        return LogCache.INSTANCE;
    }

    private static long getMyUserId() {
        // Looked up on every call, so records go to whichever user is current at that moment.
        return UtilityFactory.getMe().getUserId();
    }
}
