/*
 * Stores a Character as its UTF-16 code in an INTEGER column, for example 'A' as 65, and reads it
 * back by casting the int to char. Null stays null.
 */
package com.velravik.sdk.database.xutils.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.velravik.sdk.database.xutils.sqlite.ColumnDbType;

public class CharColumnConverter implements ColumnConverter<Character> {

    @Override
    public Character getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : (char) cursor.getInt(index);
    }

    /**
     * Only the first character of the string is kept, so "xyz" gives 'x'. An empty or null string
     * gives null.
     */
    @Override
    public Character getFieldValue(String fieldStringValue) {
        return TextUtils.isEmpty(fieldStringValue) ? null : fieldStringValue.charAt(0);
    }

    @Override
    public Object fieldValue2ColumnValue(Character fieldValue) {
        return fieldValue == null ? null : (int) fieldValue;
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
