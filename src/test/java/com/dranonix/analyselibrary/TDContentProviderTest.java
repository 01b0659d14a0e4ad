package com.dranonix.analyselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TDContentProviderTest {
    private ContentResolver resolver;
    private String authority;
    private Uri events;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The authority comes from the package name, so it matches the one that create() registers
        // below.
        authority = context.getPackageName() + ".TDContentProvider";
        Robolectric.buildContentProvider(TDContentProvider.class).create(authority);
        resolver = context.getContentResolver();
        events = Uri.parse("content://" + authority + "/events");
    }

    private static ContentValues data(String d) {
        ContentValues v = new ContentValues();
        v.put(EventsDbHelper.DATA, d);
        return v;
    }

    /**
     * Counts the rows that match an optional selection, closing the cursor through
     * try-with-resources.
     */
    private int count(String selection, String... args) {
        try (Cursor c = resolver.query(events, null, selection, args, null)) {
            return c.getCount();
        }
    }

    @Test
    public void insertQueryDelete() {
        Uri first = resolver.insert(events, data("{\"event\":\"login\"}"));
        Uri second = resolver.insert(events, data("{\"event\":\"pay\"}"));
        // Row ids come out consecutive: the second insert gets the first id plus one.
        assertEquals(ContentUris.parseId(first) + 1, ContentUris.parseId(second));

        try (Cursor c = resolver.query(events, new String[]{"_id", EventsDbHelper.DATA, EventsDbHelper.CREATED_AT},
                EventsDbHelper.DATA + " LIKE ?", new String[]{"%login%"}, "_id")) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getCount());
            assertEquals(ContentUris.parseId(first), c.getLong(0));
            assertEquals("{\"event\":\"login\"}", c.getString(1));
            // CREATED_AT holds wall-clock milliseconds filled in by the provider, checked to
            // within 5 s of now.
            assertTrue(Math.abs(c.getLong(2) - System.currentTimeMillis()) < 5_000);
        }
        assertEquals(1, resolver.delete(events, "_id = ?", new String[]{String.valueOf(ContentUris.parseId(first))}));
        assertEquals(0, count(EventsDbHelper.DATA + " LIKE ?", "%login%"));
        assertEquals(1, count(null));
        // A null selection deletes every remaining row, here the single pay row.
        assertEquals(1, resolver.delete(events, null, null));
        assertEquals(0, count(null));
    }

    @Test
    public void emptyValuesStillInsertARow() {
        // Empty values still produce a row, with a positive id and a NULL data column.
        Uri row = resolver.insert(events, new ContentValues());
        assertTrue(ContentUris.parseId(row) > 0);
        assertEquals(1, count(EventsDbHelper.DATA + " IS NULL"));
    }

    @Test
    public void otherPathsAreRefused() {
        Uri other = Uri.parse("content://" + authority + "/users");
        // Any path but /events gets null from insert and query and 0 from delete, and update
        // returns 0 even on /events.
        assertNull(resolver.insert(other, data("x")));
        assertNull(resolver.query(other, null, null, null, null));
        assertEquals(0, resolver.delete(other, null, null));
        assertEquals(0, resolver.update(events, data("y"), null, null));
    }

    @Test
    public void tableIsNamedEvents() {
        // DbTables names the table "events", matching the URI path.
        assertEquals("events", DbTables.Table.EVENTS.getName());
    }
}
