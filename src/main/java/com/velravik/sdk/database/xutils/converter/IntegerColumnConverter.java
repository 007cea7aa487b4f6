/*
 * Maps Integer fields to INTEGER columns, passing values through unchanged, so null writes SQL
 * NULL and a NULL column reads as null.
 */
package com.velravik.sdk.database.xutils.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.velravik.sdk.database.xutils.sqlite.ColumnDbType;

public class IntegerColumnConverter implements ColumnConverter<Integer> {

    @Override
    public Integer getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    /**
     * Empty or null text gives null, and "42" gives 42. Text that is not an int, such as "4.2" or
     * a number above Integer.MAX_VALUE, makes Integer.valueOf throw NumberFormatException.
     */
    @Override
    public Integer getFieldValue(String fieldStringValue) {
        return TextUtils.isEmpty(fieldStringValue) ? null : Integer.valueOf(fieldStringValue);
    }

    @Override
    public Object fieldValue2ColumnValue(Integer fieldValue) {
        return fieldValue;
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
