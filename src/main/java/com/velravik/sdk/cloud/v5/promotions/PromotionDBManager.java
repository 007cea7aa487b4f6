/*
 * Stores promotion rows in the SQLite table "promotion" and reads them back as Promotion objects.
 * Each row holds a device id, an activity id and an hour value kept in the happen_day column. The
 * constructor opens one writable database from the shared PromotionDBHelper, and every method
 * works on that handle, skipping its work when the handle is null. closeDB ends use of the handle,
 * so no other call should follow it.
 */
package com.velravik.sdk.cloud.v5.promotions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class PromotionDBManager {

	private PromotionDBHelper helper;
	private SQLiteDatabase db;

	public PromotionDBManager(Context context) {
		helper = PromotionDBHelper.getInstance(context);
		db = helper.getWritableDatabase();
	}

	public void insert(Promotion promotion) {
		if (db != null) {
			ContentValues values = new ContentValues();
			values.put("device_id", promotion.deviceId);
			values.put("activity_id", promotion.activityId);
			values.put("happen_day", promotion.yyyyMMddHH);
			db.insert("promotion", null, values);
		}
	}

	/**
	 * Writes all rows in one transaction, each ContentValues mapping the same three columns as the
	 * single insert. SQLiteDatabase.insert reports a failed row by returning -1 rather than
	 * throwing, so such a row is skipped and the rest still commit. If an exception is thrown
	 * inside the loop, the transaction is never marked successful, and endTransaction then rolls
	 * back every row.
	 */
	public void insert(List<Promotion> promotions) {
		if (db == null) {
			return;
		}
		db.beginTransaction();
		try {
			for (Promotion promotion : promotions) {
				ContentValues values = new ContentValues();
				values.put("device_id", promotion.deviceId);
				values.put("activity_id", promotion.activityId);
				values.put("happen_day", promotion.yyyyMMddHH);
				db.insert("promotion", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Only happen_day is changed, on rows matching both device_id and activity_id. activityId is
	 * turned into a string because the bind arguments are strings. If no row matches, nothing
	 * changes.
	 */
	public void update(Promotion promotion) {
		if (db != null) {
			ContentValues values =  new ContentValues();
			values.put("happen_day", promotion.yyyyMMddHH);
			db.update("promotion", values, "device_id = ? and activity_id = ?",
					new String[] { promotion.deviceId, String.valueOf(promotion.activityId) });
		}
	}

	public void delete(Promotion promotion) {
		if (db != null) {
			db.delete("promotion", "device_id = ? and activity_id = ?",
					new String[]{promotion.deviceId, String.valueOf(promotion.activityId)});
		}
	}

	/**
	 * Returns an empty list, never null, when the database handle is null or the table has no
	 * rows.
	 */
	public List<Promotion> query() {
		ArrayList<Promotion> promotions = new ArrayList<Promotion>();
		if (db != null) {
			Cursor cursor = db.rawQuery("SELECT * FROM promotion", null);
			while (cursor.moveToNext()) {
				Promotion p = new Promotion();
				p.deviceId = cursor.getString(cursor.getColumnIndex("device_id"));
				p.activityId = cursor.getInt(cursor.getColumnIndex("activity_id"));
				p.yyyyMMddHH = cursor.getInt(cursor.getColumnIndex("happen_day"));
				promotions.add(p);
			}
			cursor.close();
		}
		return promotions;
	}

	public List<Promotion> queryByDeviceId(String deviceId) {
		ArrayList<Promotion> promotions = new ArrayList<Promotion>();
		if (db != null) {
			Cursor cursor = db.rawQuery("SELECT * FROM promotion WHERE device_id = ?", new String[]{deviceId});
			while (cursor.moveToNext()) {
				Promotion p = new Promotion();
				p.deviceId = cursor.getString(cursor.getColumnIndex("device_id"));
				p.activityId = cursor.getInt(cursor.getColumnIndex("activity_id"));
				p.yyyyMMddHH = cursor.getInt(cursor.getColumnIndex("happen_day"));
				promotions.add(p);
			}
			cursor.close();
		}
		return promotions;
	}

	public void closeDB() {

		if (db != null) {
			db.close();
		}
	}
}
