/*
 * Base class that opens the version-3 "velravik.db" database through DbUtils, with itself as the
 * upgrade listener. Subclasses reach the database through getDb, and the class can also close it
 * or drop three of its tables.
 */
package com.velravik.sdk.database;

import android.content.Context;

import com.velravik.sdk.database.xutils.exception.DbException;
import com.velravik.sdk.database.xutils.util.DbUtils;

/**
 * 
 * xutils 数据库 操作管理类；
 */
public abstract class DbService implements DbUtils.DbUpgradeListener {

	/**
	 * Wraps the "velravik.db" database, opened through DbUtils with this class as its upgrade
	 * listener.
	 */
	private DbUtils mDBUtils;

	private static final String DB_NAME = "velravik.db";
	private static final int DB_VERSION = 3;

	public DbService(Context context) {
        mDBUtils = DbUtils.create(context, DB_NAME, DB_VERSION, this);
	}

	public DbUtils getDb() {
		return mDBUtils;
	}

	public void close() {
		mDBUtils.close();
	}

	@Override
	public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
	}

	/**
	 * Drops "user", "dbdevice" and "wifi_info" in that order. A DbException stops at the failing
	 * table, leaving the tables after it in place, and is only printed.
	 */
	public void dropTable() {
		try {
			mDBUtils.dropTableByName( "user" );
			mDBUtils.dropTableByName( "dbdevice" );
			mDBUtils.dropTableByName( "wifi_info" );
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
