/*
 * Stores cache entries in Cache.db, in one table keyed by an autoincrement DBID and looked up by
 * PATH, with a timestamp, a reference and a JSON payload per entry. A synchronized get() creates
 * one shared instance from ContextUtils' context. The constructor opens the database once and
 * keeps the handle in myDataBase. Lookups build SQL in which path values are quoted with
 * DatabaseUtils.sqlEscapeString. Rows are read into column-to-string maps and turned into
 * CacheModel objects through CacheModel.loadFromDBMap. Writes go through the synchronized execSql;
 * errors there and in the queries are printed and do not propagate.
 */
package com.lanvevo.android.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvevo.android.model.CacheModel;
import com.ralnebex.inno.lovestar.client.core.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对缓存目录DB的操作
 */
public class CacheDBHelper extends SQLiteOpenHelper {
	public static final String TABLENAME_CACHE = "CacheTABLE";

	public static final String COLUMNNAME_CACHETABLE_DBID = "DBID";

	public static final String COLUMNNAME_CACHETABLE_LASTUPDATETIME = "LASTUPDATETIME";
	public static final String COLUMNNAME_CACHETABLE_PATH = "PATH";
	public static final String COLUMNNAME_CACHETABLE_REFERENCE = "REFERENCE";
	public static final String COLUMNNAME_CACHETABLE_JSON = "JSON";
	/**
	 * PATH has no unique constraint, so only a matching DBID makes an insert replace an existing
	 * row. LASTUPDATETIME holds milliseconds as written by insert.
	 */
	private final String CREATE_TABLE =
			"CREATE TABLE IF NOT EXISTS "
					+ TABLENAME_CACHE
					+ "("
					+ COLUMNNAME_CACHETABLE_DBID
					+ " INTEGER primary key AUTOINCREMENT,"
					+ COLUMNNAME_CACHETABLE_LASTUPDATETIME
					+ " INTEGER,"
					+ COLUMNNAME_CACHETABLE_PATH
					+ " TEXT,"
					+ COLUMNNAME_CACHETABLE_REFERENCE
					+ " TEXT,"
					+ COLUMNNAME_CACHETABLE_JSON
					+ " TEXT)";

	private static final String DB_NAME = "Cache.db"; // 数据库名

	private static CacheDBHelper sharedInstance;

	/**
	 * Synchronized so that concurrent first calls cannot create two helpers with two open handles.
	 */
	public static synchronized CacheDBHelper get() {
		if (sharedInstance == null) {
			sharedInstance = new CacheDBHelper(ContextUtils.getSharedContext());
		}
		return sharedInstance;
	}

	private SQLiteDatabase myDataBase;

	public CacheDBHelper(Context context) {
		super(context, DB_NAME, null, 1);
		// Writable access is tried first, with readable as a fallback. If both fail, myDataBase
		// stays null and every method returns an empty result or null, or does nothing.
		try {
			myDataBase = getWritableDatabase();
		} catch (Exception e) {
			try {
				myDataBase = getReadableDatabase();
			} catch (Exception e1) {
				Logger.log(e1);
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabaseV, int oldVersion, int newVersion) {}

	@Override
	public synchronized void close() {
		if (myDataBase != null) {
			myDataBase.close();
		}
	}

	/** 用于获取数据库名称列表 **/
	public List<String> getAllTables() {
		List<String> result = new ArrayList<String>();
		if (myDataBase == null) {
			return result;
		}
		Cursor cu = null;
		try {
			cu = myDataBase.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
			// moveToFirst returns false on an empty result, so the do-while body runs only when at
			// least one row exists.
			if (cu.moveToFirst()) {
				do {
					result.add(cu.getString(0));
				} while (cu.moveToNext());
			}
			cu.close();
		} catch (Exception sqle) {
		}
		return result;
	}

	/** 查询sql **/
	public List<String> execQuery(String sql) {
		List<String> result = new ArrayList<String>();
		if (myDataBase == null) {
			return result;
		}
		SQLiteCursor cu = null;
		try {
			cu = (SQLiteCursor) myDataBase.rawQuery(sql, null);
			String[] columnNames = cu.getColumnNames();
			// Keeps only the first column of each row, e.g. "select DBID from ..." yields the DBID
			// values as strings.
			while (cu.moveToNext()) {
				if (columnNames.length > 0) {
					int index = cu.getColumnIndex(columnNames[0]);
					result.add(cu.getString(index));
				}
			}
			cu.close();
		} catch (Exception sqle) {
			System.out.println("execQuery Error" + sqle.getMessage());
		}
		return result;
	}

	/** 所有记录 **/
	public List<CacheModel> getAllRecords() {
		return execAllQuery("select * from " + TABLENAME_CACHE);
	}

	public Map<String, CacheModel> getAllRecordReturnMap() {
		// Keyed by path; see execAllQueryReturnMap for how duplicates and null paths are handled.
		return execAllQueryReturnMap("select * from " + TABLENAME_CACHE);
	}

	/** 查询指定的所有记录 **/
	private List<CacheModel> execAllQuery(String sql) {
		List<CacheModel> result = new ArrayList<CacheModel>();
		if (myDataBase == null || sql == null) {
			return result;
		}

		SQLiteCursor cu = null;
		try {
			cu = (SQLiteCursor) myDataBase.rawQuery(sql, null);
			String[] columnNames = cu.getColumnNames();
			while (cu.moveToNext()) {
				Map<String, String> row = new HashMap<String, String>();
				for (String column : columnNames) {
					int index = cu.getColumnIndex(column);
					row.put(column, cu.getString(index));
				}
				// Each row is handed to CacheModel.loadFromDBMap as a map from column name to
				// string, e.g. {"PATH": "a/b", "JSON": "{...}"}; whatever it returns is added
				// unchecked.
				result.add(CacheModel.loadFromDBMap(row));
			}
			cu.close();
		} catch (Exception sqle) {
			System.out.println("error:" + sqle.getMessage());
		}
		return result;
	}

	/** 查询指定的所有记录 **/
	private Map<String, CacheModel> execAllQueryReturnMap(String sql) {
		Map<String, CacheModel> result = new HashMap<String, CacheModel>();
		if (myDataBase == null || sql == null) {
			return result;
		}

		SQLiteCursor cu = null;
		try {
			cu = (SQLiteCursor) myDataBase.rawQuery(sql, null);
			String[] columnNames = cu.getColumnNames();
			while (cu.moveToNext()) {
				Map<String, String> row = new HashMap<String, String>();
				for (String column : columnNames) {
					int index = cu.getColumnIndex(column);
					row.put(column, cu.getString(index));
				}
				CacheModel model = CacheModel.loadFromDBMap(row);
				// Models that are null or have no path are skipped. If two rows share a path, the
				// later row in cursor order overwrites the earlier one.
				if (model != null && model.getPath() != null) {
					result.put(model.getPath(), model);
				}
			}
			cu.close();
		} catch (Exception sqle) {
			System.out.println("error:" + sqle.getMessage());
		}
		return result;
	}

	/** 插入或更新sql，无sql返回 **/
	public synchronized void execSql(String sql) {
		if (myDataBase == null) {
			return;
		}
		try {
			myDataBase.execSQL(sql);
		} catch (Exception sqle) {
			System.out.println("execSql Error:" + sqle.getMessage());
		}
	}

	/** 增加 **/
	public void insert(String dbID, long lastupdateTime, String path, String json, String reference) {
		// A null dbID becomes the literal NULL so SQLite assigns the next id, while a given dbID
		// is inserted unquoted and replaces that row. A time of 0 becomes the current time. Null
		// strings become '' and are quoted, e.g. it's becomes 'it''s'.
		execSql(
				"insert or replace into "
						+ TABLENAME_CACHE
						+ " ("
						+ COLUMNNAME_CACHETABLE_DBID
						+ ","
						+ COLUMNNAME_CACHETABLE_LASTUPDATETIME
						+ ","
						+ COLUMNNAME_CACHETABLE_PATH
						+ ","
						+ COLUMNNAME_CACHETABLE_REFERENCE
						+ ","
						+ COLUMNNAME_CACHETABLE_JSON
						+ ") values("
						+ (dbID != null ? dbID : "NULL")
						+ ","
						+ (lastupdateTime != 0 ? lastupdateTime : System.currentTimeMillis())
						+ ","
						+ DatabaseUtils.sqlEscapeString(getNotNullString(path))
						+ ","
						+ DatabaseUtils.sqlEscapeString(getNotNullString(reference))
						+ ","
						+ DatabaseUtils.sqlEscapeString(getNotNullString(json))
						+ ")");
	}

	/** 由path获取dbid **/
	public String getDBIDByPath(String path) {
		if (path == null) {
			return null;
		}
		// Returns the first DBID found as text; if several rows share the path, only the first in
		// result order is returned.
		List<String> ls =
				execQuery("select " + COLUMNNAME_CACHETABLE_DBID + " from " + TABLENAME_CACHE + " where " + COLUMNNAME_CACHETABLE_PATH + "=" + DatabaseUtils.sqlEscapeString(path));
		if (ls != null && ls.size() > 0) {
			return ls.get(0);
		} else {
			return null;
		}
	}

	/** 按path删除指定记录 **/
	public void deleteRecordByPath(String path) {
		if (path == null) {
			return;
		}
		execSql("delete from " + TABLENAME_CACHE + " where " + COLUMNNAME_CACHETABLE_PATH + "=" + DatabaseUtils.sqlEscapeString(path));
	}

	/** 更新lastupdatetime **/
	public void updateLastUpdateTime(String path, long lastupdateTime) {
		// A zero time is treated as unset, so the call does nothing, unlike insert, which
		// substitutes the current time.
		if (path == null || lastupdateTime == 0) {
			return;
		}
		execSql(
				"update "
						+ TABLENAME_CACHE
						+ " set "
						+ COLUMNNAME_CACHETABLE_LASTUPDATETIME
						+ "="
						+ lastupdateTime
						+ " where "
						+ COLUMNNAME_CACHETABLE_PATH
						+ "="
						+ DatabaseUtils.sqlEscapeString(path));
	}

	/** 清除所有记录 **/
	public void deleteAllRecords() {
		execSql("delete from " + TABLENAME_CACHE);
	}

	/** 按path获取指定记录 **/
	public CacheModel getRecordByPath(String path) {
		if (path == null) {
			return null;
		}
		// Returns the first matching row's model, or null when no row matches.
		List<CacheModel> ls = execAllQuery("select * from " + TABLENAME_CACHE + " where " + COLUMNNAME_CACHETABLE_PATH + "=" + DatabaseUtils.sqlEscapeString(path));
		if (ls != null && ls.size() > 0) {
			return ls.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Used by insert so that missing values are stored as empty text rather than SQL NULL.
	 */
	private String getNotNullString(String value) {
		if (value == null) {
			return "";
		} else {
			return value;
		}
	}
}
