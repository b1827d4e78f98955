package com.ralnebex.lovestar.modules.statistics;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job: usage statistics from the start: the day's first start (with the installed apps) and the
 * alive records every 5 s are buffered and reach the server in a batch.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest extends AppStartDriver {

    @Test
    public void recordsReachTheServerInBatches() {
        AppStartDriver.mainPage("13800000216");
        AppStartDriver.idle(300);
        // Batches go up side by side, so the one with the day's first start may land after another.
        AppStartDriver.await(() -> event(AppStartDriver.server.statistics(), "alive_info") != null
                && event(AppStartDriver.server.statistics(), "installed_app") != null);
        List<JsonObject> records = AppStartDriver.server.statistics();
        JsonObject installed = event(records, "installed_app");
        assertTrue(String.valueOf(records), installed != null && installed.getAsJsonObject("dvc").has("apps"));
    }

    private static JsonObject event(List<JsonObject> records, String id) {
        for (JsonObject record : records) {
            if (record.has("actn") && id.equals(record.getAsJsonObject("actn").get("evnt").getAsString())) return record;
        }
        return null;
    }
}
