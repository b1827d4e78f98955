/*
 * Tests the app's SQLite helper against a one-table schema rebuilt for each test: setUp deletes
 * the database and recreates user_1, and tearDown deletes it again. Queries hand back column
 * values as strings with SQL NULL as null, a batch of statements applies all or nothing, and bad
 * SQL yields empty results rather than an exception.
 */
package com.lanvevo.android.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class StorageDBHelperTest {

    @Before
    public void setUp() {
        ContextUtils.setApplication(RuntimeEnvironment.getApplication());
        StorageDBHelper.get().deleteDatabase();
        StorageDBHelper.get().execSql("CREATE TABLE IF NOT EXISTS `user_1` (`uid` INTEGER PRIMARY KEY, `name` TEXT, `note` TEXT)");
    }

    @After
    public void tearDown() {
        StorageDBHelper.get().deleteDatabase();
    }

    @Test
    public void queriesReadRowsAsStringsAndNullsAsNull() {
        // Rows go in as uid 2 then 1, so the sorted result shows the ORDER BY comes through;
        // execQuery gives one string per row, here the integer uid as text.
        StorageDBHelper.get().executeMultiSQL(Arrays.asList(
                "INSERT INTO `user_1` (`uid`, `name`, `note`) VALUES (2, 'bo', NULL)",
                "INSERT INTO `user_1` (`uid`, `name`, `note`) VALUES (1, 'al', 'x')"));

        assertEquals(Arrays.asList("1", "2"), StorageDBHelper.get().execQuery("SELECT `uid` FROM `user_1` ORDER BY `uid`"));
        List<Map<String, String>> rows = StorageDBHelper.get().execAllQuery("SELECT * FROM `user_1` WHERE `uid` = 2");
        assertEquals(1, rows.size());
        assertEquals("bo", rows.get(0).get("name"));
        // The NULL note is present as a key mapped to null, not left out of the row map.
        assertTrue(rows.get(0).containsKey("note"));
        assertNull(rows.get(0).get("note"));
    }

    @Test
    public void multiSqlIsAllOrNothing() {
        StorageDBHelper.get().executeMultiSQL(Arrays.asList(
                "INSERT INTO `user_1` (`uid`, `name`) VALUES (1, 'al')",
                "INSERT INTO `user_1` (`uid`, `name`) VALUES (1, 'duplicate key')"));

        // The second insert repeats primary key 1 and fails, and the count of 0 shows the first
        // insert was undone as well.
        assertEquals(Arrays.asList("0"), StorageDBHelper.get().execQuery("SELECT COUNT(*) FROM `user_1`"));
    }

    @Test
    public void badSqlGivesEmptyResultsAndDeleteStartsAfresh() {
        assertEquals(0, StorageDBHelper.get().execQuery("SELECT nope FROM missing").size());
        assertEquals(0, StorageDBHelper.get().execAllQuery("SELECT nope FROM missing").size());

        StorageDBHelper.get().execSql("INSERT INTO `user_1` (`uid`, `name`) VALUES (7, 'kept?')");
        StorageDBHelper.get().deleteDatabase();

        // The table from setUp is gone after deleteDatabase, so this query comes back empty
        // whether it fails or finds no rows; the row for uid 7 did not survive.
        assertEquals(0, StorageDBHelper.get().execQuery("SELECT `uid` FROM `user_1`").size());
    }
}
