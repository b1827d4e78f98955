/*
 * Adapts the DatabaseStorage interface to StorageDBHelper's shared instance by passing each SQL
 * call straight through to it. Every method runs the same sequence: call checkThread, record
 * wall-clock time, delegate, then measure how long the call took. A call that takes over 50 ms
 * while on thread id 1 is written to CacheManager's HTTP log along with its SQL. The instance is a
 * lazily created singleton reached through get().
 */
package com.lanvevo.android.cache;

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage;

import java.util.List;
import java.util.Map;

public final class AndroidSqliteStorage implements DatabaseStorage {

	private static final String DATABASE_OPERATION = "[socket][DBOP]";

	/**
	 * The JVM initialises Holder only when get() first reads INSTANCE, so the storage object is
	 * built lazily and exactly once without explicit locking.
	 */
	private static class Holder {
		public static final AndroidSqliteStorage INSTANCE = new AndroidSqliteStorage();
	}

	public static AndroidSqliteStorage get() {
		return Holder.INSTANCE;
	}

	private void checkThread() {
	}
	
	@Override
	public void execute(List<String> sqlList) {
		checkThread();
		long start = System.currentTimeMillis();
		StorageDBHelper.get().executeMultiSQL(sqlList);
		long end = System.currentTimeMillis();
		long duration = end - start;
		// thread id 1 is the main thread
		if (duration > 50 && Thread.currentThread().getId() == 1L) {
			// The log entry holds the elapsed milliseconds followed by the whole statement list,
			// e.g. "[SQL] MultiSQL: 120毫秒\n[stmt1, stmt2]".
			String info = "[SQL] MultiSQL: " + duration + "毫秒\n" + sqlList;
			CacheManager.get().writeHttpLog(info);
		}
	}

	@Override
	public void execute(String sql) {
		checkThread();
		long start = System.currentTimeMillis();
		StorageDBHelper.get().execSql(sql);
		long end = System.currentTimeMillis();
		long duration = end - start;
		if (duration > 50 && Thread.currentThread().getId() == 1L) {
			String info = "[SQL] execSQL" + duration + "毫秒\n" + sql;
			CacheManager.get().writeHttpLog(info);
		}
	}

	@Override
	public List<String> queryForList(String sql) {
		checkThread();
		long start = System.currentTimeMillis();
		List<String> list = StorageDBHelper.get().execQuery(sql);
		long end = System.currentTimeMillis();
		long duration = end - start;
		if (duration > 50 && Thread.currentThread().getId() == 1L) {
			String info = "[SQL] executeSQLForList" + duration + "毫秒\n" + sql;
			CacheManager.get().writeHttpLog(info);
		}
		return list;
	}

	@Override
	public List<Map<String, String>> queryForMapList(String sql) {
		checkThread();
		long start = System.currentTimeMillis();
		List<Map<String, String>> list = StorageDBHelper.get().execAllQuery(sql);
		long end = System.currentTimeMillis();
		long duration = end - start;
		if (duration > 50 && Thread.currentThread().getId() == 1L) {
			String info = "[SQL] executeSQLForMapList" + duration + "毫秒\n" + sql;
			CacheManager.get().writeHttpLog(info);
		}
		return list;
	}

	@Override
	public String queryForString(String sql) {
		checkThread();
		long start = System.currentTimeMillis();
		// Reuses the list query, which keeps only the first column of each row, so this yields the
		// first column of the first row.
		List<String> list = StorageDBHelper.get().execQuery(sql);
		long end = System.currentTimeMillis();
		long duration = end - start;
		if (duration > 50 && Thread.currentThread().getId() == 1L) {
			String info = "[SQL] executeSQLForString" + duration + "毫秒\n" + sql;
			CacheManager.get().writeHttpLog(info);
		}
		// An empty result gives null, so a query such as "select count(*) ..." returns its count
		// text and a query with no matching rows returns null.
		return list.isEmpty() ? null : list.get(0);
	}
}
