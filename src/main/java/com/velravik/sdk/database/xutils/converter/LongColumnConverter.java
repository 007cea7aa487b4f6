/*
 * Maps Long fields to INTEGER columns. Writes pass the value through as it is, with null becoming
 * SQL NULL, and a NULL column reads back as null.
 */
package com.velravik.sdk.database.xutils.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.velravik.sdk.database.xutils.sqlite.ColumnDbType;

public class LongColumnConverter implements ColumnConverter<Long> {

    @Override
    public Long getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    /**
     * Parses with Long.valueOf, so "123" gives 123. Empty or null text gives null, and non-numeric
     * text throws NumberFormatException.
     */
    @Override
    public Long getFieldValue(String fieldStringValue) {
        return TextUtils.isEmpty(fieldStringValue) ? null : Long.valueOf(fieldStringValue);
    }

    @Override
    public Object fieldValue2ColumnValue(Long fieldValue) {
        return fieldValue;
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
