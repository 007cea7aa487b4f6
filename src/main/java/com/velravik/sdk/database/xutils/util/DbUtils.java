package com.velravik.sdk.database.xutils.util;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.velravik.sdk.database.xutils.exception.DbException;

/**
 * One SQLite database of the app's private files.
 */
public class DbUtils {

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Opens (or makes) the database dbName. When it was written by another version, the listener
     * upgrades it; then the new version is stored.
     */
    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils dbUtils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
        int oldVersion = dbUtils.database.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(dbUtils, oldVersion, dbVersion);
            }
            dbUtils.database.setVersion(dbVersion);
        }
        return dbUtils;
    }

    public void dropTableByName(String tableName) throws DbException {
        try {
            database.execSQL("DROP TABLE IF EXISTS \"" + tableName + "\"");
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void close() {
        database.close();
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion);
    }
}
