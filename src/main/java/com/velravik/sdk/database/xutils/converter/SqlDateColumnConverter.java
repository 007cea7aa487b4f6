/*
 * Stores a java.sql.Date as epoch milliseconds in an INTEGER column, the same encoding
 * DateColumnConverter uses for java.util.Date. A column written by either converter therefore
 * reads back with the other, and null stays null.
 */
package com.velravik.sdk.database.xutils.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.velravik.sdk.database.xutils.sqlite.ColumnDbType;

public class SqlDateColumnConverter implements ColumnConverter<java.sql.Date> {

    @Override
    public java.sql.Date getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : new java.sql.Date(cursor.getLong(index));
    }

    /**
     * The string must be a decimal millisecond count; other text makes Long.valueOf throw
     * NumberFormatException, and empty or null text gives null.
     */
    @Override
    public java.sql.Date getFieldValue(String fieldStringValue) {
        return TextUtils.isEmpty(fieldStringValue) ? null : new java.sql.Date(Long.valueOf(fieldStringValue));
    }

    @Override
    public Object fieldValue2ColumnValue(java.sql.Date fieldValue) {
        return fieldValue == null ? null : fieldValue.getTime();
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
