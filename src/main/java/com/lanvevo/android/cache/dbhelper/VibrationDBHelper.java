/*
 * Keeps vibration records in a local SQLite table with one row per UUID, through a lazily created
 * shared helper. get builds the helper from the shared context, and its constructor opens the
 * database writable, falling back to read-only. BaseDbHelper's execAllQuery and execSql run the
 * SQL built here, with getModel turning each result row's column map into a MyModel. insert looks
 * up an existing row's DBID by UUID first, so "insert or replace" overwrites that row instead of
 * adding a second one.
 */
package com.lanvevo.android.cache.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.inno.lovestar.client.core.log.Logger;

import java.util.List;
import java.util.Map;

/**
 * 震动本地记录表
 */
public class VibrationDBHelper extends BaseDbHelper<VibrationDBHelper.MyModel> {
    /**
     * Opened at schema version 1; onCreate only creates the table when missing and onUpgrade does
     * nothing.
     */
    private static final String DB_NAME = "VibrationV1.db";
    private static VibrationDBHelper sharedInstance;


    public static final String TABLENAME_VIBRATION = "VIBRATIONTABLE";
    public static final String COLUMNNAME_VIBRATIONTABLE_DBID = "DBID";
    public static final String COLUMNNAME_VIBRATIONTABLE_CREATETIME = "CREATETIME";
    public static final String COLUMNNAME_VIBRATIONTABLE_UUID = "UUID";
    public static final String COLUMNNAME_VIBRATIONTABLE_JSON = "JSON";
    public static final String COLUMNNAME_VIBRATIONTABLE_TYPE = "TYPE";
    public static final String COLUMNNAME_VIBRATIONTABLE_ISPLAYED = "ISPLAYED";

    /**
     * CREATETIME is filled by SQLite with local time when a row is inserted, ISPLAYED defaults to
     * false, and DBID is assigned by SQLite when NULL is inserted.
     */
    private final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLENAME_VIBRATION + "("
            + COLUMNNAME_VIBRATIONTABLE_DBID + " INTEGER primary key AUTOINCREMENT,"
            + COLUMNNAME_VIBRATIONTABLE_CREATETIME + " DATETIME DEFAULT (datetime('now','localtime')),"
            + COLUMNNAME_VIBRATIONTABLE_UUID + " TEXT,"
            + COLUMNNAME_VIBRATIONTABLE_JSON + " TEXT,"
            + COLUMNNAME_VIBRATIONTABLE_TYPE + " INTEGER,"
            + COLUMNNAME_VIBRATIONTABLE_ISPLAYED + " boolean DEFAULT false)";


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public synchronized static VibrationDBHelper get() {

        if (sharedInstance == null) {
            sharedInstance = new VibrationDBHelper(ContextUtils.getSharedContext());
        }
        return sharedInstance;
    }

    public VibrationDBHelper(Context context) {
        super(context, DB_NAME, null, 1);
        try {
            // If opening for writing throws, a read-only handle is tried; a failure of that too is
            // only logged.
            myDataBase = getWritableDatabase();
        } catch (Exception e) {

            try {
                myDataBase = getReadableDatabase();
            } catch (Exception e2) {
                Logger.log(e2);
            }

        }

    }

    @Override
    MyModel getModel(Map<String, String> cursor) {
        return VibrationDBHelper.MyModel.loadFromMap(cursor);
    }

    public static class MyModel {
        public String dbid;
        public String createTime;
        public String uuid;
        public String json;
        public int type;
        public boolean isPlayed;

        public static MyModel loadFromMap(Map<String, String> map) {
            // A null map gives null; missing keys leave the string fields null, while TYPE and
            // ISPLAYED are parsed from their strings by AvqUtils.
            if (map == null) {
                return null;
            }

            VibrationDBHelper.MyModel result = new VibrationDBHelper.MyModel();
            result.dbid = map.get(VibrationDBHelper.COLUMNNAME_VIBRATIONTABLE_DBID);
            result.createTime = map.get(VibrationDBHelper.COLUMNNAME_VIBRATIONTABLE_CREATETIME);
            result.uuid = map.get(VibrationDBHelper.COLUMNNAME_VIBRATIONTABLE_UUID);
            result.json = map.get(VibrationDBHelper.COLUMNNAME_VIBRATIONTABLE_JSON);
            result.type = AvqUtils.string.getInteger(map.get(VibrationDBHelper.COLUMNNAME_VIBRATIONTABLE_TYPE));
            result.isPlayed = AvqUtils.string.getBoolean(map.get(VibrationDBHelper.COLUMNNAME_VIBRATIONTABLE_ISPLAYED));
            return result;
        }

        @Override
        public String toString() {
            return "MyModel [dbid=" + dbid + ", createTime=" + createTime
                    + ", uuid=" + uuid + ", json=" + json
                    + ", type=" + type + ", isPlayed=" + isPlayed + "]";
        }
    }


    public VibrationDBHelper.MyModel getRecord(String uuid) {
        // A null uuid gives null without a query; otherwise the escaped UUID is quoted into the
        // SQL and only the first matching row is returned.
        if (uuid == null) {
            return null;
        }
        String sql = "select * from " + TABLENAME_VIBRATION + " where "
                + COLUMNNAME_VIBRATIONTABLE_UUID + "='" + getEscapedString(uuid) + "'";
        List<VibrationDBHelper.MyModel> list = execAllQuery(sql);
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }


    public String getDBID(String uuid) {
        // DBID of the row for uuid, or null when no row matches or uuid is null.
        VibrationDBHelper.MyModel model = getRecord(uuid);
        if (model != null) {
            return model.dbid;
        }
        return null;
    }

    /**
     * 保存震动数据，已有相同UUID的记录时替换该记录
     */
    public void insert(String uuid, String json, int type, boolean isPlayed) {

        // Supplying the existing DBID makes the primary key conflict, so SQLite deletes that row
        // and inserts the new one; CREATETIME therefore takes the time of this call. A null DBID
        // inserts NULL and SQLite assigns a new key. Null uuid or json pass through
        // getNotNullString before escaping, and isPlayed is stored as 1 or 0.
        String dbid = getDBID(uuid);
        String sql = "insert or replace into " + TABLENAME_VIBRATION + " ("
                + COLUMNNAME_VIBRATIONTABLE_DBID
                + "," + COLUMNNAME_VIBRATIONTABLE_UUID
                + "," + COLUMNNAME_VIBRATIONTABLE_JSON
                + "," + COLUMNNAME_VIBRATIONTABLE_TYPE
                + "," + COLUMNNAME_VIBRATIONTABLE_ISPLAYED
                + ")"
                + " values("
                + (dbid == null ? "NULL" : dbid) + ""
                + ",'" + getEscapedString(getNotNullString(uuid)) + "'"
                + ",'" + getEscapedString(getNotNullString(json)) + "'"
                + "," + type
                + "," + (isPlayed ? 1 : 0)
                + ")";
        execSql(sql);

    }


}
