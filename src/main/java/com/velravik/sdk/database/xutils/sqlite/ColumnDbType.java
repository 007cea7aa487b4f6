package com.velravik.sdk.database.xutils.sqlite;

/**
 * SQLite storage class of a column; the name is the type written in CREATE TABLE.
 */
public enum ColumnDbType {
    INTEGER, REAL
}
