/*
 * Opens promotion.db at version 1 through one shared SQLiteOpenHelper and creates its single
 * promotion table when the file is first made.
 */
package com.velravik.sdk.cloud.v5.promotions;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database holding the "promotion" table that PromotionDBManager reads and writes.
 */
public class PromotionDBHelper extends SQLiteOpenHelper {
    private static PromotionDBHelper instance;

    private PromotionDBHelper(Context context) {
        super(context, "promotion.db", null, 1);
    }

    public static synchronized PromotionDBHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the process-wide instance holds no caller's
            // activity.
            instance = new PromotionDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is created; the id column numbers rows by itself.
        db.execSQL("CREATE TABLE promotion (id INTEGER PRIMARY KEY AUTOINCREMENT, device_id TEXT, activity_id INTEGER, happen_day INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
