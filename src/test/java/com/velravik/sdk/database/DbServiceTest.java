/*
 * Checks the database layer against a real SQLite file under Robolectric. Each column converter
 * writes a field value and reads it back through a cursor, and null columns must read back as
 * null. DbService.dropTable must remove the created table, and DbService must call onUpgrade only
 * when the file's stored version is older than its own. The tests open the file directly through
 * open() and rely on DbService using that same file, since both the dropped table and the upgrade
 * are observed through it.
 */
package com.velravik.sdk.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velravik.sdk.database.xutils.converter.BooleanColumnConverter;
import com.velravik.sdk.database.xutils.converter.CharColumnConverter;
import com.velravik.sdk.database.xutils.converter.ColumnConverter;
import com.velravik.sdk.database.xutils.converter.DateColumnConverter;
import com.velravik.sdk.database.xutils.converter.FloatColumnConverter;
import com.velravik.sdk.database.xutils.converter.IntegerColumnConverter;
import com.velravik.sdk.database.xutils.converter.LongColumnConverter;
import com.velravik.sdk.database.xutils.converter.SqlDateColumnConverter;
import com.velravik.sdk.database.xutils.util.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"unchecked", "rawtypes"})
public class DbServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    // Each call returns a new handle on the same private file, and the tests close every handle
    // themselves.
    private SQLiteDatabase open() {
        return context.openOrCreateDatabase("velravik.db", Context.MODE_PRIVATE, null);
    }

    @Test
    public void fieldsRoundTripThroughTheirColumnsAndDropTableRemovesTheTables() {
        // An empty anonymous subclass is enough here because no hook is overridden, so dropTable
        // runs with the base behaviour.
        DbService service = new DbService(context) {};
        ColumnConverter[] converters = {new BooleanColumnConverter(), new CharColumnConverter(),
                new DateColumnConverter(), new FloatColumnConverter(), new IntegerColumnConverter(),
                new LongColumnConverter(), new SqlDateColumnConverter()};
        // There is one sample per converter, in the same order. 1L << 40 is 1099511627776, past
        // the int range, so the long column must keep all 64 bits.
        Object[] values = {true, 'A', new Date(1000L), 1.5f, 7, 1L << 40, new java.sql.Date(2000L)};
        List<String> columns = new ArrayList<>();
        Object[] stored = new Object[values.length];
        for (int i = 0; i < converters.length; i++) {
            // Each column definition reads "c<i> <type>", with the SQL type taken from converter
            // i, so columns line up by index with converters and values.
            columns.add("c" + i + " " + converters[i].getColumnDbType());
            stored[i] = converters[i].fieldValue2ColumnValue(values[i]);
        }
        SQLiteDatabase db = open();
        db.execSQL("CREATE TABLE user (" + android.text.TextUtils.join(",", columns) + ")");
        db.execSQL("INSERT INTO user VALUES (?,?,?,?,?,?,?)", stored);
        // The second row binds seven nulls, and every converter must read each of them back as
        // null rather than a default such as false or 0.
        db.execSQL("INSERT INTO user VALUES (?,?,?,?,?,?,?)", new Object[7]);

        Cursor cursor = db.rawQuery("SELECT * FROM user", null);
        cursor.moveToFirst();
        for (int i = 0; i < converters.length; i++) {
            // Column index i matches converter i because SELECT * returns columns in CREATE TABLE
            // order.
            assertEquals(values[i], converters[i].getFieldValue(cursor, i));
        }
        cursor.moveToNext();
        for (int i = 0; i < converters.length; i++) {
            assertNull(converters[i].getFieldValue(cursor, i));
        }
        cursor.close();

        // dropTable is called through the service while this test's own handle is still open, and
        // the query below must then find no sqlite_master entry named user.
        service.dropTable();
        Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[]{"user"});
        assertFalse(tables.moveToFirst());
        tables.close();
        db.close();
        service.close();
    }

    @Test
    public void onlyADatabaseOfAnOlderVersionIsUpgraded() {
        // Each onUpgrade call records its old and new version as a pair.
        final List<int[]> upgrades = new ArrayList<>();
        class Service extends DbService {
            Service() {
                super(context);
            }

            @Override
            public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
                upgrades.add(new int[]{oldVersion, newVersion});
            }
        }
        // The first Service creates the database at its own version, so nothing is recorded.
        new Service().close();
        assertTrue(upgrades.isEmpty());

        SQLiteDatabase db = open();
        // Rewinding the stored version to 1 makes the next Service see an older file.
        db.setVersion(1);
        db.close();
        new Service().close();
        new Service().close();

        assertEquals(1, upgrades.size());
        assertArrayEquals(new int[]{1, 3}, upgrades.get(0));
    }

    @Test
    public void stringValuesParseAsTheConvertersSay() {
        BooleanColumnConverter bool = new BooleanColumnConverter();
        // "1" and "TRUE" read as true and "2" reads as false, while empty text gives null.
        assertEquals(true, bool.getFieldValue("1"));
        assertEquals(false, bool.getFieldValue("2"));
        assertEquals(true, bool.getFieldValue("TRUE"));
        assertNull(bool.getFieldValue(""));
        // The char converter keeps only the first character of "AB", and the date converter reads
        // "1000" as milliseconds since the epoch.
        assertEquals(Character.valueOf('A'), new CharColumnConverter().getFieldValue("AB"));
        assertEquals(new Date(1000L), new DateColumnConverter().getFieldValue("1000"));
    }
}
