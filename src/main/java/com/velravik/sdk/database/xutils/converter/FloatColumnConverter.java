/*
 * Maps Float fields to REAL columns. Values pass through unchanged, null included, and a NULL
 * column reads as null.
 */
package com.velravik.sdk.database.xutils.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.velravik.sdk.database.xutils.sqlite.ColumnDbType;

public class FloatColumnConverter implements ColumnConverter<Float> {

    @Override
    public Float getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getFloat(index);
    }

    /**
     * Empty or null text gives null. Float.valueOf parses other text, such as "2.5", and throws
     * NumberFormatException when the text is not a number.
     */
    @Override
    public Float getFieldValue(String fieldStringValue) {
        return TextUtils.isEmpty(fieldStringValue) ? null : Float.valueOf(fieldStringValue);
    }

    @Override
    public Object fieldValue2ColumnValue(Float fieldValue) {
        return fieldValue;
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.REAL;
    }
}
