/*
 * Maps Boolean fields to INTEGER columns as 1 or 0, keeping null as SQL NULL in both directions.
 */
package com.velravik.sdk.database.xutils.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.velravik.sdk.database.xutils.sqlite.ColumnDbType;

public class BooleanColumnConverter implements ColumnConverter<Boolean> {

    /**
     * Any stored value other than 1 reads as false; for example, 2 gives false.
     */
    @Override
    public Boolean getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getInt(index) == 1;
    }

    /**
     * A one-character string is true only when it is "1", so "0" or "t" give false. Longer strings
     * go to Boolean.valueOf, which accepts "true" in any letter case and treats everything else as
     * false.
     */
    @Override
    public Boolean getFieldValue(String fieldStringValue) {
        return TextUtils.isEmpty(fieldStringValue) ? null :
                (fieldStringValue.length() == 1 ? "1".equals(fieldStringValue)
                        : Boolean.valueOf(fieldStringValue));
    }

    @Override
    public Object fieldValue2ColumnValue(Boolean fieldValue) {
        return fieldValue == null ? null : (fieldValue ? 1 : 0);
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
