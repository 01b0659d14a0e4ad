/*
 * Exposes one SQLite table of events through an Android content provider, so any caller holding
 * the right authority URI can insert, query and delete rows. onCreate registers the "events" path
 * under an authority built from the host application's package name and opens an EventsDbHelper
 * for that same package. Each data method first matches the URI against that path, then passes
 * selection, arguments and values straight to SQLiteDatabase. Failures are printed and turned into
 * a default result (0, null) instead of reaching the caller.
 */
package com.dranonix.analyselibrary;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class TDContentProvider extends ContentProvider {
    /**
     * Static, so the matcher and its registered path are shared by every instance of the provider
     * in the process.
     */
    private static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private EventsDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // With no context, dbHelper stays null; each later data call then throws a
        // NullPointerException that its catch block turns into the default return value.
        if (context != null) {
            // The "events" path of this provider's authority matches code 1
            URI_MATCHER.addURI(context.getApplicationContext().getPackageName() + ".TDContentProvider", "events", 1);
            dbHelper = new EventsDbHelper(context, context.getApplicationContext().getPackageName());
        }
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
        try {
            if (URI_MATCHER.match(uri) == 1) {
                // Returns the number of rows SQLite removed; a null selection deletes every row in
                // the table.
                result = dbHelper.getWritableDatabase().delete(DbTables.Table.EVENTS.getName(), selection, selectionArgs);
            } else {
                // Thrown only to leave the try; the catch below swallows it, so an unknown URI
                // yields 0 rather than an error for the caller.
                throw new UnsupportedOperationException("Not yet implemented");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Uri resultUri = null;
        try {
            if (URI_MATCHER.match(uri) == 1) {
                // "_id" is the null-column hack, letting an empty ContentValues still insert a
                // row; SQLiteDatabase.insert returns -1 instead of throwing on failure, which
                // would give a URI ending in /-1.
                long id = dbHelper.getWritableDatabase().insert(DbTables.Table.EVENTS.getName(), "_id", contentValues);
                resultUri = ContentUris.withAppendedId(uri, id);
            } else {
                throw new UnsupportedOperationException("Not yet implemented");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the URI did not match or an exception was thrown.
        return resultUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            if (URI_MATCHER.match(uri) == 1) {
                // The returned cursor belongs to the caller, who must close it; it is null if the
                // URI did not match or the query threw.
                cursor = dbHelper.getReadableDatabase().query(DbTables.Table.EVENTS.getName(), projection, selection, selectionArgs, null, null, sortOrder);
            } else {
                throw new UnsupportedOperationException("Not yet implemented");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
