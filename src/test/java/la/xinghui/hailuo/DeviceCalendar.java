/*
 * Imitates the system calendar provider in tests with an in-memory SQLite database, which onCreate
 * fills with Calendars, Events and Reminders tables. Each call picks its table from the URI's
 * first path segment, so the CalendarContract content URIs reach the matching table. Selections,
 * arguments and values pass straight through to SQLite. Inserting an event also copies its
 * calendar's account name and type onto it. install registers the provider under the calendar
 * authority so that the app's resolver calls reach it.
 */
package la.xinghui.hailuo;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;

/**
 * Test helper: the device's calendar provider (CalendarContract) as a small SQLite store with its
 * calendars, events and reminders tables, registered under the calendar authority.
 */
public class DeviceCalendar extends ContentProvider {

    private SQLiteDatabase db;

    public static DeviceCalendar install() {
        return Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // create(null) opens a database held only in memory, so each installed provider starts
        // empty and keeps nothing once it is gone.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, account_name TEXT,"
                + " account_type TEXT, calendar_displayName TEXT, visible INTEGER, calendar_access_level INTEGER,"
                + " ownerAccount TEXT, sync_events INTEGER, calendar_timezone TEXT)");
        db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
                + " dtstart INTEGER, duration TEXT, eventTimezone TEXT, hasAlarm INTEGER, rrule TEXT,"
                + " account_name TEXT, account_type TEXT)");
        db.execSQL("CREATE TABLE Reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, minutes INTEGER, method INTEGER)");
        return true;
    }

    private static String table(Uri uri) {
        // Capitalises the first segment, so /events gives Events and /calendars gives Calendars.
        // Any later segment, such as an appended id, is not read.
        return uri.getPathSegments().get(0).substring(0, 1).toUpperCase() + uri.getPathSegments().get(0).substring(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // groupBy and having are passed as null. Column names in projection, selection and
        // sortOrder must match the schemas created in onCreate.
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values.containsKey(CalendarContract.Events.CALENDAR_ID)) {
            // as on a device, an event reads with its calendar's account
            try (Cursor c = db.rawQuery("SELECT account_name, account_type FROM Calendars WHERE _id = ?",
                    new String[]{values.getAsString(CalendarContract.Events.CALENDAR_ID)})) {
                if (c.moveToFirst()) {
                    // When no calendar has that id, the values stay as given and the event keeps
                    // whatever account fields the caller set.
                    values.put(CalendarContract.Events.ACCOUNT_NAME, c.getString(0));
                    values.put(CalendarContract.Events.ACCOUNT_TYPE, c.getString(1));
                }
            }
        }
        // SQLite's insert returns -1 when it refuses the row, and that case is answered with a
        // null URI.
        long id = db.insert(table(uri), null, values);
        // The query is dropped before the id is appended, so an insert URI of .../events?x=1 that
        // gets row id 7 returns .../events/7.
        return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
