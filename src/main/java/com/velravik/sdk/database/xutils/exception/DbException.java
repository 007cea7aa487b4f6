package com.velravik.sdk.database.xutils.exception;

/**
 * A statement on the SDK's database failed.
 */
public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
