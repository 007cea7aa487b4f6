package com.velravik.sdk.database.xutils.converter;

import android.database.Cursor;

import com.velravik.sdk.database.xutils.sqlite.ColumnDbType;

/**
 * Turns a field of type T into the value stored in its column and back.
 */
public interface ColumnConverter<T> {

    T getFieldValue(Cursor cursor, int index);

    T getFieldValue(String fieldStringValue);

    Object fieldValue2ColumnValue(T fieldValue);

    ColumnDbType getColumnDbType();
}
