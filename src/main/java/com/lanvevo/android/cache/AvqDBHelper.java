/*
 * Manages the SQLite file storage.db, whose schema holds one image table with an autoincrement ID,
 * category, path and creation time. The constructor first makes sure the file exists by letting
 * SQLiteOpenHelper create it, which runs onCreate. It then opens a separate read-write handle into
 * myDataBase. Every query and exec method goes through that handle. These methods return an empty
 * result or do nothing when the handle is null, and they swallow SQL errors rather than throwing
 * them.
 */
package com.lanvevo.android.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AvqDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "storage.db"; // 数据库名

	// image table fields
	public static final String TABLENAME_IMAGE = "IMAGETABLE";
	public static final String COLUMNNAME_IMAGETABLE_ID = "ID";
	public static final String COLUMNNAME_IMAGETABLE_CATEGORY = "CATEGORY";
	public static final String COLUMNNAME_IMAGETABLE_PATH = "PATH";
	public static final String COLUMNNAME_IMAGETABLE_CREATETIME = "CREATETIME";
	/**
	 * CREATETIME defaults to the insertion time, so inserts can omit it; ID is assigned by SQLite.
	 */
	private static final String CREATE_TABLE =
			"CREATE TABLE IF NOT EXISTS "
					+ TABLENAME_IMAGE
					+ " ("
					+ COLUMNNAME_IMAGETABLE_ID
					+ " INTEGER primary key AUTOINCREMENT,"
					+ COLUMNNAME_IMAGETABLE_CATEGORY
					+ " TEXT,"
					+ COLUMNNAME_IMAGETABLE_PATH
					+ " TEXT,"
					+ COLUMNNAME_IMAGETABLE_CREATETIME
					+ " DATETIME DEFAULT CURRENT_TIMESTAMP);";

	private SQLiteDatabase myDataBase;

	public AvqDBHelper(Context context) {
		super(context, DB_NAME, null, 1);
		// The path is built by hand and must point at the folder where SQLiteOpenHelper places
		// DB_NAME, or the probe and the open below look at a different file.
		String dbPath = "/data/data/" + context.getPackageName() + "/databases/";

		try {
			createDataBase(dbPath, context);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This order matters: OPEN_READWRITE without a create flag cannot create a missing file,
		// so createDataBase must run first, or openDatabase throws out of the constructor.
		openDataBase(dbPath);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabaseV, int oldVersion, int newVersion) {}

	public void createDataBase(String path, Context context) throws IOException {
		// 判断数据库文件是否存在，若不存在则创建
		if (!checkDataBase(path)) {
			System.out.println("not exist");
			// getReadableDatabase creates the file and runs onCreate to build the table; the
			// handle is closed because queries use the one opened afterwards.
			SQLiteDatabase db = this.getReadableDatabase();
			db.close();
		}
	}

	/**
	 * Probes for the file by opening it; an SQLiteException is taken to mean it does not exist,
	 * and a successful probe handle is closed at once.
	 */
	private boolean checkDataBase(String path) {
		SQLiteDatabase checkDB = null;
		try {
			// 打开已经存在的数据库
			checkDB = SQLiteDatabase.openDatabase(path + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
			// 数据库不存在
		}

		if (checkDB != null) {
			// 关闭数据库
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}

	public void openDataBase(String path) throws SQLException {
		myDataBase = SQLiteDatabase.openDatabase(path + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
	}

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
			// Position -1 is before the first row, so the moveToNext loop visits each row,
			// including the first.
			cu.moveToPosition(-1);
			while (cu.moveToNext()) {
				result.add(cu.getString(0));
			}
			cu.close();
		} catch (Exception sqle) {
		}
		return result;
	}

	// 获取指定表里的所有记录
	public List<Map<String, String>> getAllRecords(String tableName) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		if (myDataBase == null) {
			return result;
		}

		SQLiteCursor cu = null;
		try {
			// tableName is concatenated into the SQL as given; each row becomes a map from column
			// name to its value read with getString.
			cu = (SQLiteCursor) myDataBase.rawQuery("select * from " + tableName, null);
			String[] columnNames = cu.getColumnNames();
			while (cu.moveToNext()) {
				Map<String, String> row = new HashMap<String, String>();
				for (String column : columnNames) {
					int index = cu.getColumnIndex(column);
					row.put(column, cu.getString(index));
				}
				result.add(row);
			}
			cu.close();
		} catch (Exception sqle) {
		}
		return result;
	}

	// 查询sql
	public List<Map<String, String>> execAllQuery(String sql) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		if (myDataBase == null) {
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
				result.add(row);
			}
			cu.close();
		} catch (Exception sqle) {
		}
		return result;
	}

	// 查询sql
	public List<String> execQuery(String sql) {
		List<String> result = new ArrayList<String>();
		if (myDataBase == null) {
			return result;
		}

		SQLiteCursor cu = null;
		try {
			cu = (SQLiteCursor) myDataBase.rawQuery(sql, null);
			String[] columnNames = cu.getColumnNames();
			while (cu.moveToNext()) {
				// Only the first column is kept, so "select PATH, CATEGORY from IMAGETABLE"
				// returns just the PATH values in row order.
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

	// 插入或更新sql
	public void execSql(String sql) {
		if (myDataBase == null) {
			return;
		}

		try {
			myDataBase.execSQL(sql);
		} catch (Exception sqle) {
			System.out.println("execSql Error:" + sqle.getMessage());
		}
	}
}
