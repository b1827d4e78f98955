/*
 * Stores send-box records in a single SQLite table and reads them back as SendboxAbstract objects,
 * reaching the database through one shared helper returned by get(). All SQL is built by string
 * concatenation, and text values are escaped by doubling single quotes. Reads through execAllQuery
 * are rewritten so that they match only rows whose USERID equals Me.get().getUserId() or '-1', and
 * insert stamps that same id on each row. If the database cannot be opened, myDataBase stays null
 * and every query method returns an empty result or does nothing.
 */
package com.lanvevo.android.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvevo.android.sendbox.SendboxAbstract;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendBoxDBHelper extends SQLiteOpenHelper {

  // 发送盒数据库 SQLiteDatabase相关
  private static SendBoxDBHelper sharedInstance = null;
  public static final String TABLENAME_SENDBOX =
    "SENDBOXTABLE".toUpperCase();
  private static final String DB_NAME = "SendBoxV2.db";
  public static final String COLUMNNAME_SENDBOXTABLE_DBID =
    "DBID".toUpperCase();
  public static final String COLUMNNAME_SENDBOXTABLE_CREATETIME =
    "CREATETIME".toUpperCase();
  public static final String COLUMNNAME_SENDBOXTABLE_USERID =
    "USERID".toUpperCase();
  public static final String COLUMNNAME_SENDBOXTABLE_UUID =
    "UUID".toUpperCase();
  public static final String COLUMNNAME_SENDBOXTABLE_NAME =
    "NAME".toUpperCase();
  public static final String COLUMNNAME_SENDBOXTABLE_JSON =
    "JSON".toUpperCase();
  public static final String COLUMNNAME_SENDBOXTABLE_ERROR =
    "ERROR".toUpperCase();
  public static final String COLUMNNAME_SENDBOXTABLE_STATUS =
    "STATUS".toUpperCase();
  public static final String COLUMNNAME_SENDBOXTABLE_ID =
    "ID".toUpperCase();
  public static final String COLUMNNAME_SENDBOXTABLE_TYPE =
    "TYPE".toUpperCase();
  public static final String COLUMNNAME_SENDBOXTABLE_PHOTOPATHS =
    "PHOTOPATHS".toUpperCase();
  public static final String COLUMNNAME_SENDBOXTABLE_SERVERPATHS =
    "SERVERPATHS".toUpperCase();
  public static final String COLUMNNAME_SENDBOXTABLE_PHOTOURLS =
    "PHOTOURLS".toUpperCase();

  // 发送盒数据表
  private final String CREATE_TABLE =
    "CREATE TABLE IF NOT EXISTS " + TABLENAME_SENDBOX +
      "(" + COLUMNNAME_SENDBOXTABLE_DBID + " " +
      "INTEGER primary key AUTOINCREMENT,"
      + COLUMNNAME_SENDBOXTABLE_CREATETIME + " " +
      "DATETIME DEFAULT (datetime('now','localtime')),"
      + COLUMNNAME_SENDBOXTABLE_ID + " TEXT," +
      COLUMNNAME_SENDBOXTABLE_USERID + " TEXT," +
      COLUMNNAME_SENDBOXTABLE_UUID + " TEXT," +
      COLUMNNAME_SENDBOXTABLE_NAME + " TEXT," +
      COLUMNNAME_SENDBOXTABLE_JSON + " TEXT," +
      COLUMNNAME_SENDBOXTABLE_ERROR + " TEXT," +
      COLUMNNAME_SENDBOXTABLE_TYPE + " INTEGER," +
      COLUMNNAME_SENDBOXTABLE_STATUS + " INTEGER," +
      COLUMNNAME_SENDBOXTABLE_PHOTOPATHS + " TEXT,"
      + COLUMNNAME_SENDBOXTABLE_SERVERPATHS + " TEXT,"
      +
      COLUMNNAME_SENDBOXTABLE_PHOTOURLS + " TEXT)";

  // 发送盒数据库
  private SQLiteDatabase myDataBase;

  /**
   * Synchronized lazy creation, so concurrent first callers get the same single instance, built on
   * the shared context.
   */
  public static synchronized SendBoxDBHelper get() {
    if (sharedInstance == null) {
      sharedInstance =
        new SendBoxDBHelper(ContextUtils.getSharedContext());
    }
    return sharedInstance;
  }

  /**
   * The version is fixed at 1. Opening the writable database on first use triggers onCreate. If
   * that fails, a read-only handle is tried. If both fail, the error is logged and myDataBase
   * remains null.
   */
  public SendBoxDBHelper(Context context) {
    //在SQLiteOpenHelper的子类中，必须有该构造函数
    super(context, DB_NAME, null, 1);
    try {
      this.myDataBase = getWritableDatabase();
    } catch (Exception e) {
      try {
        this.myDataBase = getReadableDatabase();
      } catch (Exception e1) {
        Logger.log(e1);
      }
    }
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // Runs only when the database file is first created. IF NOT EXISTS keeps it harmless if the
    // table already exists.
    db.execSQL("" + CREATE_TABLE);
  }

  /**
   * The table is left as it is on any version change.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion,
    int newVersion) {
    // 数据库版本升级
  }

  @Override
  public synchronized void close() {
    if (myDataBase != null) {
      myDataBase.close();
    }
  }

  /**
   * 获取发送盒数据库当前所有表名
   */
  public List<String> getAllTables() {
    // Lists every table name in sqlite_master, which includes SQLite's own sqlite_sequence table
    // created because of the AUTOINCREMENT column. Errors are swallowed and the names read so far
    // are returned.
    List<String> tableEntities = new ArrayList<>();
    if ((myDataBase == null)) {
      return tableEntities;
    }
    try {
      Cursor cursor = myDataBase.rawQuery(
        "SELECT name FROM sqlite_master WHERE type='table'",
        null);
      while (cursor.moveToNext()) {
        tableEntities.add(cursor.getString(0));
      }
      cursor.close();
    } catch (Exception ignored) {}
    return tableEntities;
  }

  /**
   * Returns only the first result column of each row, as a string. For example, "select DBID from
   * ..." yields a list of DBIDs. Errors are printed, the rows read so far are returned, and the
   * cursor is closed in finally.
   */
  public List<String> execQuery(String sql) {
    List<String> columnValues = new ArrayList<String>();
    if ((myDataBase == null)) {
      return columnValues;
    }
    SQLiteCursor executeCursor = null;
    try {
      executeCursor =
        (SQLiteCursor) myDataBase.rawQuery(sql, null);
      String[] columnNames = executeCursor.getColumnNames();
      while (executeCursor.moveToNext()) {
        // This check skips reading when the result has no columns at all.
        if (columnNames.length > 0) {
          columnValues.add(executeCursor.getString(
            executeCursor.getColumnIndex(columnNames[0])));
        }
      }
    } catch (Exception error) {
      System.out.println("execQuery Error" + error.getMessage());
    } finally {
      if (executeCursor != null) {
        executeCursor.close();
      }
    }
    return columnValues;
  }

  /**
   * Adds the user filter to sql, turns each row into a column-to-string map, and lets
   * SendboxAbstract.loadFromDBMap build the entity. A null sql or missing database gives an empty
   * list.
   */
  public List<SendboxAbstract> execAllQuery(String sql) {
    List<SendboxAbstract> entities = new ArrayList<>();
    if ((myDataBase == null)) {
      return entities;
    }
    if (sql == null) {
      return entities;
    }
    // This matches the first occurrence of the letters "where" in any case, wherever they appear
    // in the text.
    int where = sql.toLowerCase().indexOf("where");
    long uid = Me.get()
      .getUserId();
    // When there is no where clause, the filter goes directly after the table name. For example,
    // with an id of 42, "select * from SENDBOXTABLE limit 1" becomes "select * from SENDBOXTABLE
    // where (USERID='42' or USERID='-1') limit 1". If the table name is not found, sql is left
    // unchanged.
    if (where == -1) {
      String dbTable = TABLENAME_SENDBOX.toLowerCase();
      int index = sql.toLowerCase()
        .indexOf(dbTable);
      if (index != -1) {
        String dbFront = sql.substring(0, index + dbTable.length());
        String dbBehind = sql.substring(index + dbTable.length());
        sql =
          dbFront + " where (USERID='" + String.valueOf(uid) +
            "' or USERID='-1')" + dbBehind;
      }

    } else {
      // where + 5 is the position just past "where". For example, "... where UUID='a'" becomes
      // "... where (USERID='42' or USERID='-1') and UUID='a'".
      String front = sql.substring(0, where + 5);
      String behind = sql.substring(where + 5);
      sql =
        front + " (USERID='" + String.valueOf(uid) +
          "' or USERID='-1') and" + behind;
    }
    SQLiteCursor executeCursor = null;
    try {
      executeCursor =
        (SQLiteCursor) myDataBase.rawQuery(sql, null);
      String[] columnNames = executeCursor.getColumnNames();
      while (executeCursor.moveToNext()) {
        Map<String, String> map = new HashMap<>();
        // Every column is read with getString, so numeric columns such as TYPE and STATUS reach
        // loadFromDBMap as text.
        for (String col : columnNames) {
          String value = executeCursor.getString(
            executeCursor.getColumnIndex(col));
          map.put(col, value);
        }
        SendboxAbstract abstractEntity =
          SendboxAbstract.loadFromDBMap(map);
        entities.add(abstractEntity);
      }
    } catch (Exception e) {
      // On an error, the entities built before it are returned.
      System.out.println("error:" + e.getMessage());
    } finally {
      if (executeCursor != null) {
        executeCursor.close();
      }
    }
    return entities;
  }

  /**
   * Synchronized, so writes through this helper run one at a time. Errors are printed and dropped,
   * so callers get no signal that a write failed.
   */
  public synchronized void execSql(String sql) {
    if (myDataBase == null) return;
    try {
      myDataBase.execSQL(sql);
    } catch (Exception error) {
      System.out.println("execSql Error:" + error.getMessage());
    }
  }

  /**
   * INSERT OR REPLACE with a null dbid writes NULL, so SQLite assigns a new DBID. A given dbid
   * replaces the row with that key, and the replaced row gets a fresh CREATETIME default because
   * SQLite deletes the old row first. The dbid is placed unquoted, so it must be a numeric
   * literal. USERID always comes from Me.get().getUserId(), not from the arguments. Note that the
   * values are written in column order, with serverPaths before photoUrls, which differs from the
   * parameter order.
   */
  public void insert(String dbid, String uuid, String name,
    String json, String error, String id, int type, int status,
    String photoPaths, String photoUrls, String serverPaths) {

    String sql = "insert or replace into " + TABLENAME_SENDBOX + " (" +
      COLUMNNAME_SENDBOXTABLE_DBID + "," + COLUMNNAME_SENDBOXTABLE_ID
      + "," + COLUMNNAME_SENDBOXTABLE_USERID + "," +
      COLUMNNAME_SENDBOXTABLE_UUID + "," +
      COLUMNNAME_SENDBOXTABLE_NAME + "," +
      COLUMNNAME_SENDBOXTABLE_JSON + "," +
      COLUMNNAME_SENDBOXTABLE_ERROR + "," +
      COLUMNNAME_SENDBOXTABLE_TYPE + "," +
      COLUMNNAME_SENDBOXTABLE_STATUS + "," +
      COLUMNNAME_SENDBOXTABLE_PHOTOPATHS + "," +
      COLUMNNAME_SENDBOXTABLE_SERVERPATHS + "," +
      COLUMNNAME_SENDBOXTABLE_PHOTOURLS + ")" + " "

      + "values(" + (dbid == null ? "NULL" : dbid) + "," +
      "'" + getEscapedString(getNotNullString(id)) + "'," + "'" +
      getNotNullString(String.valueOf(Me.get()
        .getUserId())) + "'," + "'" +
      getEscapedString(getNotNullString(uuid)) + "'," + "'" +
      getEscapedString(getNotNullString(name)) + "'," + "'" +
      getEscapedString(getNotNullString(json)) + "'," + "'" +
      getEscapedString(getNotNullString(error)) + "'," +
      type + "," + status + "," + "'" +
      getEscapedString(getNotNullString(photoPaths)) + "'," +
      "'" + getEscapedString(getNotNullString(serverPaths)) + "'," +
      "'" + getEscapedString(getNotNullString(photoUrls)) + "'" + ")";
    execSql(sql);
  }

  /**
   * Goes through execQuery, not execAllQuery, so there is no user filter. If several rows share
   * the uuid, the first one returned wins.
   */
  public String getDBIDByUUID(String uuid) {
    if (uuid == null) return null;
    String sql =
      "select " + COLUMNNAME_SENDBOXTABLE_DBID + " from " +
        TABLENAME_SENDBOX + " where " +
        COLUMNNAME_SENDBOXTABLE_UUID + "=" + "'" +
        getEscapedString(uuid) + "'";
    List<String> result = execQuery(sql);
    if (result != null && result.size() > 0) {
      return result.get(0);
    }
    return null;
  }

  /**
   * Deletes every row with this uuid, whatever its USERID.
   */
  public void deleteRecordByUuid(String uuid) {

    if (uuid == null) return;
    String sql = "delete from " + TABLENAME_SENDBOX + " where " +
        COLUMNNAME_SENDBOXTABLE_UUID + "=" + "'" +
        getEscapedString(uuid) + "'";
    execSql(sql);
  }

  /**
   * Empties the table for all users.
   */
  public void deleteAllRecords() {
    String sql = "delete from " + TABLENAME_SENDBOX;
    execSql(sql);
  }

  /**
   * Goes through execAllQuery, so only a row belonging to the current id or to '-1' can be
   * returned.
   */
  public SendboxAbstract getRecordByUUid(String uuid) {
    if (uuid == null) return null;
    String sql = "select * from " + TABLENAME_SENDBOX + " where " +
        COLUMNNAME_SENDBOXTABLE_UUID + "=" + "'" +
        getEscapedString(uuid) + "'";
    List<SendboxAbstract> messages = execAllQuery(sql);
    if (messages != null && messages.size() > 0) {
      return messages.get(0);
    }
    return null;
  }

  /**
   * There is no user filter here. A null error is stored as an empty string rather than SQL NULL.
   */
  public void updateStatus(String uuid, int status, String error) {
    if (uuid == null) return;
    String sql = "update " + TABLENAME_SENDBOX + " set " +
      COLUMNNAME_SENDBOXTABLE_STATUS + "=" + status + "," +
      COLUMNNAME_SENDBOXTABLE_ERROR + "=" + "'" +
      getEscapedString(AvqUtils.string.getNotNullString(error)) +
      "'" + " where " + COLUMNNAME_SENDBOXTABLE_UUID + "=" + "'" +
      getEscapedString(uuid) + "'";
    execSql(sql);
  }

  /**
   * Updates every row with this uuid. Null name or json values are stored as empty strings.
   */
  public void updateNameAndJson(String uuid, String name, String json){
    if (uuid == null) return;
    String sql = "update " + TABLENAME_SENDBOX + " set " +
        COLUMNNAME_SENDBOXTABLE_NAME + "=" + "'" +
        getEscapedString(AvqUtils.string.getNotNullString(name)) +
        "'," + COLUMNNAME_SENDBOXTABLE_JSON + "=" + "'" +
        getEscapedString(AvqUtils.string.getNotNullString(json)) +  "'" +
        " where " + COLUMNNAME_SENDBOXTABLE_UUID + "=" + "'" +
        getEscapedString(uuid) + "'";
    execSql(sql);
  }

  /**
   * The ID column is TEXT, so the id is compared as a quoted string. With limit 1 and no ordering,
   * which of several matching rows comes back is not defined. After the rewrite the query reads
   * "... where (USERID=...) and ID='5' and TYPE=2 limit 1".
   */
  public SendboxAbstract getRecord(int type, long id) {
    String sql = "select * from " + TABLENAME_SENDBOX + " where "

      + COLUMNNAME_SENDBOXTABLE_ID + "=" + "'" +
      String.valueOf(id) + "'" + " and " +
      COLUMNNAME_SENDBOXTABLE_TYPE + "=" + type + " limit 1";
    List<SendboxAbstract> messages = execAllQuery(sql);
    if (messages != null && messages.size() > 0) {
      return messages.get(0);
    }
    return null;
  }

  /**
   * Picks the newest matching row by CREATETIME among rows whose status is not 100. The query runs
   * on the shared instance from get(), not on this object.
   */
  public SendboxAbstract getRecordUnFinished(int type, long id) {
    //100代表成功
    String sql = "select * from " + TABLENAME_SENDBOX + " where "

      + COLUMNNAME_SENDBOXTABLE_TYPE + "=" + type + " and " +
      COLUMNNAME_SENDBOXTABLE_ID + "=" + "'" +
      String.valueOf(id) + "'" + " and " +
      COLUMNNAME_SENDBOXTABLE_STATUS + "<>100 order by datetime(" +
      COLUMNNAME_SENDBOXTABLE_CREATETIME + ") DESC limit 1";
    List<SendboxAbstract> messages = get().execAllQuery(sql);
    if (messages != null && messages.size() > 0) {
      return messages.get(0);
    }
    return null;
  }

  private String getEscapedString(String text) {
    // Doubles each single quote, so it's becomes it''s inside a quoted SQL literal. Null is passed
    // through unchanged.
    return text != null ? text.replace("'", "''") : text;
  }

  private String getNotNullString(String text) {
    return text == null ? "" : text;
  }

}
