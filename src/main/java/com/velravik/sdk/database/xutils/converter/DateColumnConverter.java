/*
 * Stores a java.util.Date as epoch milliseconds from getTime in an INTEGER column and rebuilds it
 * from that long. A NULL column or a null field stays null.
 */
package com.velravik.sdk.database.xutils.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.velravik.sdk.database.xutils.sqlite.ColumnDbType;

public class DateColumnConverter implements ColumnConverter<java.util.Date> {

    @Override
    public java.util.Date getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : new java.util.Date(cursor.getLong(index));
    }

    /**
     * The string must hold a decimal millisecond count; Long.valueOf throws NumberFormatException
     * on anything else, such as a formatted date.
     */
    @Override
    public java.util.Date getFieldValue(String fieldStringValue) {
        return TextUtils.isEmpty(fieldStringValue) ? null : new java.util.Date(Long.valueOf(fieldStringValue));
    }

    @Override
    public Object fieldValue2ColumnValue(java.util.Date fieldValue) {
        return fieldValue == null ? null : fieldValue.getTime();
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
