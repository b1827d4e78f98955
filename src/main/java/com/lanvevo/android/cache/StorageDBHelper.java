package com.lanvevo.android.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The client core's database (storage.db, the file AvqDBHelper also names). The core keeps its
 * own tables and runs its SQL here through AndroidSqliteStorage. Values are read as strings, SQL
 * NULL as null; a failing statement is logged and gives an empty or partial result, like
 * AvqDBHelper's.
 */
public class StorageDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "storage.db";
    private static StorageDBHelper sharedInstance;

    private final Context context;

    private StorageDBHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    public static synchronized StorageDBHelper get() {
        if (sharedInstance == null) {
            sharedInstance = new StorageDBHelper(ContextUtils.getSharedContext());
        }
        return sharedInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void execSql(String sql) {
        try {
            getWritableDatabase().execSQL(sql);
        } catch (Exception e) {
            System.out.println("execSql Error:" + e.getMessage());
        }
    }

    /** Runs the statements in one transaction: all of them take effect or none. */
    public synchronized void executeMultiSQL(List<String> sqlList) {
        if (sqlList == null || sqlList.isEmpty()) {
            return;
        }
        SQLiteDatabase db;
        try {
            db = getWritableDatabase();
        } catch (Exception e) {
            System.out.println("executeMultiSQL Error:" + e.getMessage());
            return;
        }
        db.beginTransaction();
        try {
            for (String sql : sqlList) {
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            System.out.println("executeMultiSQL Error:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /** The first column of every row. */
    public synchronized List<String> execQuery(String sql) {
        List<String> result = new ArrayList<>();
        try (Cursor cursor = getWritableDatabase().rawQuery(sql, null)) {
            if (cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {
                    result.add(cursor.getString(0));
                }
            }
        } catch (Exception e) {
            System.out.println("execQuery Error" + e.getMessage());
        }
        return result;
    }

    /** Every row as a column-to-value map. */
    public synchronized List<Map<String, String>> execAllQuery(String sql) {
        List<Map<String, String>> result = new ArrayList<>();
        try (Cursor cursor = getWritableDatabase().rawQuery(sql, null)) {
            String[] columns = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < columns.length; i++) {
                    row.put(columns[i], cursor.getString(i));
                }
                result.add(row);
            }
        } catch (Exception e) {
            System.out.println("execAllQuery Error" + e.getMessage());
        }
        return result;
    }

    /** Closes and deletes the file; the next call starts on a new, empty database. */
    public synchronized void deleteDatabase() {
        close();
        context.deleteDatabase(DB_NAME);
    }
}
