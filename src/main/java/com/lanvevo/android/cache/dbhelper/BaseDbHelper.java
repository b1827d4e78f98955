package com.lanvevo.android.cache.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the small table helpers: raw SQL on one open handle (myDataBase), rows read as
 * column-to-string maps and turned into the subclass's model.
 */
public abstract class BaseDbHelper<T> extends SQLiteOpenHelper {

    protected SQLiteDatabase myDataBase;

    public BaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /** The model of one row. */
    abstract T getModel(Map<String, String> row);

    /** Every row of the query as a model; an error gives the rows read so far. */
    public List<T> execAllQuery(String sql) {
        List<T> result = new ArrayList<>();
        if (myDataBase == null) {
            return result;
        }
        try (Cursor cursor = myDataBase.rawQuery(sql, null)) {
            String[] columns = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < columns.length; i++) {
                    row.put(columns[i], cursor.getString(i));
                }
                result.add(getModel(row));
            }
        } catch (Exception e) {
            System.out.println("execAllQuery Error:" + e.getMessage());
        }
        return result;
    }

    public void execSql(String sql) {
        if (myDataBase == null) {
            return;
        }
        try {
            myDataBase.execSQL(sql);
        } catch (Exception e) {
            System.out.println("execSql Error:" + e.getMessage());
        }
    }

    /** Doubles single quotes so the value can stand inside a quoted SQL literal. */
    protected static String getEscapedString(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    protected static String getNotNullString(String value) {
        return value == null ? "" : value;
    }
}
