/*
 * Exposes a local SQLite database through a ContentProvider, with one table per first path segment
 * of a content URI (for example account, user, case_list or food_detail). Each operation resolves
 * the table with getTable, and a URI with exactly two segments also gets an "_id = n" condition
 * through appendId and parseId. The database comes from the singleton helper, which onCreate
 * stores in a static field. Every operation therefore depends on onCreate having run. Writes can
 * notify observers of the URI, and query cursors register for those notifications.
 */
package cn.com.ralratra.store;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Process;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import cn.com.ralratra.util.CrashHandler;

import java.util.Arrays;
import java.util.List;

public class JalteToProvider extends ContentProvider {
    private static final String TAG = "JalteToProvider";
    public static final String ACTION_SET_USER_ID = "JalteToProvider.ACTION_SET_USER_ID";
    public static final String EXTRA_USER_ID = "JalteToProvider.EXTRA_USER_ID";

    /**
     * ContentValues key that callers set to a Boolean. insert and update remove it before writing,
     * and a missing or true value lets observers be notified.
     */
    public static final String SHOULD_NOTIFY_UI = "SHOULD_NOTIFY_UI";
    /**
     * UriMatcher wildcard that matches one segment made of digits only.
     */
    private static final String TOKEN_NUMBER = "#";
    /**
     * Match codes come in pairs, one for a table's collection URI and one for its single-row URI.
     * Only whether a URI matches at all affects the operations.
     */
    private static final int USER = 1;
    private static final int USER_ID = 2;
    private static final int ACCOUNT = 3;
    private static final int CASE_LIST = 4;
    private static final int CASE_LIST_ID = 5;
    private static final int ARTICLE_LIST = 6;
    private static final int ARTICLE_LIST_ID = 7;
    private static final int ACTIVITY_LIST = 8;
    private static final int ACTIVITY_LIST_ID = 9;
    private static final int FOOD_LIST = 10;
    private static final int FOOD_LIST_ID = 11;
    private static final int FOOD_DETAIL = 12;
    private static final int FOOD_DETAIL_ID = 13;
    private static final int MEMBER_SEARCH = 14;
    private static final int MEMBER_SEARCH_ID = 15;

    /**
     * Static, so it is shared by all instances. It stays null until onCreate runs.
     */
    private static JalteToSQLiteOpenHelper mDbHelper;

    private static UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sMatcher.addURI("cn.com.jalteTo.provider", "user", USER);
        sMatcher.addURI("cn.com.jalteTo.provider", "user/" + TOKEN_NUMBER, USER_ID);
        sMatcher.addURI("cn.com.jalteTo.provider", "account",
                ACCOUNT);
        sMatcher.addURI("cn.com.jalteTo.provider", "case_list",
                CASE_LIST);
        sMatcher.addURI("cn.com.jalteTo.provider", "case_list" + "/"
                + TOKEN_NUMBER, CASE_LIST_ID);
        sMatcher.addURI("cn.com.jalteTo.provider", "article_list",
                ARTICLE_LIST);
        sMatcher.addURI("cn.com.jalteTo.provider", "article_list"
                + "/" + TOKEN_NUMBER, ARTICLE_LIST_ID);
        sMatcher.addURI("cn.com.jalteTo.provider", "activity_list",
                ACTIVITY_LIST);
        sMatcher.addURI("cn.com.jalteTo.provider", "activity_list"
                + "/" + TOKEN_NUMBER, ACTIVITY_LIST_ID);
        sMatcher.addURI("cn.com.jalteTo.provider", "food_list",
                FOOD_LIST);
        sMatcher.addURI("cn.com.jalteTo.provider", "food_list" + "/"
                + TOKEN_NUMBER, FOOD_LIST_ID);
        sMatcher.addURI("cn.com.jalteTo.provider", "food_detail",
                FOOD_DETAIL);
        sMatcher.addURI("cn.com.jalteTo.provider", "food_detail"
                + "/" + TOKEN_NUMBER, FOOD_DETAIL_ID);
        sMatcher.addURI("cn.com.jalteTo.provider", "member_search",
                MEMBER_SEARCH);
        sMatcher.addURI("cn.com.jalteTo.provider", "member_search"
                + "/" + TOKEN_NUMBER, MEMBER_SEARCH_ID);
    }

    @Override
    public boolean onCreate() {
        Log.d(TAG, "JalteToProvider init");
        // Sets up a crash handler whose terminate callback kills this process. The 2000L argument
        // is passed to CrashHandler unchanged.
        new CrashHandler("JalteToProvider").init(2000L, new CrashHandler.OnCrash() {

            @Override
            public void onTerminate(Thread thread, Throwable ex) {
                int myPid = Process.myPid();
                Log.d(TAG, "onTerminate.myPid = " + myPid);
                Process.killProcess(myPid);
            }

            @Override
            public void onPreTerminate(Thread thread, Throwable ex) {

            }
        });
        mDbHelper = JalteToSQLiteOpenHelper.getInstance(this);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Copies the caller's selection into a buffer so that appendId can add an id condition to
        // it.
        StringBuffer selectionNew = new StringBuffer();
        if (!TextUtils.isEmpty(selection)) {
            selectionNew.append(selection);
        }
        // A sort order of the form "{groupBy}sortOrder" also carries a GROUP BY clause
        String groupBy = null;
        // Parses a "{groupBy}sortOrder" value, where "{name}age DESC" gives GROUP BY name and
        // ORDER BY age DESC, and "{name}null" gives GROUP BY name with no ordering. A value that
        // starts with "{" but has no "}" makes substring throw.
        if (sortOrder != null && sortOrder.startsWith("{")) {
            int endIndex = sortOrder.indexOf("}");
            groupBy = sortOrder.substring(1, endIndex);
            sortOrder = sortOrder.substring(endIndex + 1);
            if (sortOrder.equals("null")) {
                sortOrder = null;
            }
        }
        // null when the first path segment is not a registered table. The method then skips the
        // query and returns a null cursor.
        String table = getTable(uri);
        Cursor cursor = null;
        int match = sMatcher.match(uri);
        String log = "query.uri = " + uri + ", table = " + table + ", projection = "
                + Arrays.toString(projection) + ", selection = " + "\""
                + selectionNew.toString() + "\", selectionArgs = " + Arrays.toString(selectionArgs)
                + ", groupBy = " + groupBy;
        if (table != null) {
            appendId(uri, match, selectionNew);
            SQLiteQueryBuilder sqliteBuilder = new SQLiteQueryBuilder();
            sqliteBuilder.setTables(table);
            // Builds the SQL text only for logging. The query below sends the same arguments to
            // the database.
            String sql = sqliteBuilder.buildQuery(projection, selectionNew.toString(),
                    selectionArgs, groupBy, null, sortOrder, null);
            log.concat(", " + ("sortOrder = " + sortOrder + ", sql = " + sql));
            cursor = sqliteBuilder.query(mDbHelper.getReadableDatabase(), projection,
                    selectionNew.toString(), selectionArgs, groupBy, null, sortOrder);
        }
        if (cursor != null) {
            // Ties the cursor to this URI, so that a later notifyChange on it reaches the cursor's
            // observers.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    private void appendId(Uri uri, int match, StringBuffer selectionNew) {
        // Adds "_id = n" with AND after any existing selection, so ".../case_list/7" with
        // selection "page_index = ?" becomes "page_index = ? AND _id = 7".
        long id = parseId(uri);
        if (id != -1) {
            if (selectionNew.length() > 0) {
                selectionNew.append(" AND ");
            }
            selectionNew.append(BaseColumns._ID).append(" = ").append(id);
        }
    }

    private long parseId(Uri uri) {
        long parseId = -1;
        List<String> paths = uri.getPathSegments();
        // Only a URI with exactly two segments carries an id: "/case_list/7" gives 7, while
        // "/case_list" gives -1. A non-numeric second segment makes ContentUris.parseId throw
        // NumberFormatException.
        if (paths != null && !paths.isEmpty() && (paths.size() == 2)) {
            parseId = ContentUris.parseId(uri);
        }
        return parseId;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME types are reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The flag must leave the values before the insert, or SQLite would treat it as a column
        // of the table.
        Boolean notity = values.getAsBoolean(SHOULD_NOTIFY_UI);
        values.remove(SHOULD_NOTIFY_UI);

        long rowId = insertItem(uri, values);
        // Observers are told only about a successful insert, and only when the flag is absent or
        // true.
        if (rowId != -1 && (notity == null || notity)) {
            notifyChange(uri, null);
        }
        // A failed insert, or an unknown table, still returns a URI, with -1 appended as its id.
        Uri uriNewRow = ContentUris.withAppendedId(uri, rowId);

        return uriNewRow;
    }

    private long insertItem(Uri uri, ContentValues values) {
        long rowId = -1;
        String table = getTable(uri);
        if (table != null) {
            // SQLiteDatabase.insert returns -1 when the row cannot be inserted, and that value
            // passes through unchanged.
            rowId = mDbHelper.getWritableDatabase().insert(table, null, values);
        }
        return rowId;
    }

    private String getTable(Uri uri) {
        List<String> paths = uri.getPathSegments();
        if (paths == null || paths.isEmpty()) {
            return null;
        }
        String table = paths.get(0);
        // Rebuilds the URI with only its first segment, so ".../food_list/3" is checked as
        // ".../food_list". The authority must also match the one registered in sMatcher.
        Uri tableUri = uri.buildUpon().encodedPath(null).appendPath(table).build();
        return (sMatcher.match(tableUri) == UriMatcher.NO_MATCH) ? null : table;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        boolean isNotify = false;

        // The selection "no_notify" suppresses the change notification
        if (selection != null && selection.equalsIgnoreCase("no_notify")) {
            // isNotify set to true means no notification. The selection is cleared, so the delete
            // is limited only by the URI's id, if there is one.
            isNotify = true;
            selection = null;
        }

        StringBuffer selectionNew = new StringBuffer();
        if (!TextUtils.isEmpty(selection)) {
            selectionNew.append(selection);
        }
        String table = getTable(uri);
        int affectedRowCount = 0;
        int match = sMatcher.match(uri);
        if (table != null) {
            appendId(uri, match, selectionNew);
            // With an empty selection and no id in the URI, SQLiteDatabase.delete removes every
            // row of the table.
            affectedRowCount = mDbHelper.getWritableDatabase().delete(table, selectionNew.toString(),
                    selectionArgs);
        }

        // Notifies only when notification was not suppressed and at least one row was removed.
        if (isNotify == false) {
            if (affectedRowCount > 0) {
                notifyChange(uri, null);
            }
            StringBuffer superSQL = new StringBuffer("delete.uri = ");
            superSQL.append(uri).append(", table= ").append(table).append(", ");
            superSQL.append("selection = ").append("\"").append(selectionNew.toString()).append("\", ");
            superSQL.append("selectionArgs = ").append(Arrays.toString(selectionArgs));
        }

        return affectedRowCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int affectedRowCount = 0;
        // A null or empty values argument returns 0 and never opens the database.
        if (values != null && values.size() != 0) {
            Boolean notity = values.getAsBoolean(SHOULD_NOTIFY_UI);
            // Removed before the update for the same reason as in insert.
            values.remove(SHOULD_NOTIFY_UI);
            StringBuffer selectionNew = new StringBuffer();
            if (!(TextUtils.isEmpty(selection))) {
                selectionNew.append(selection);
            }
            String table = getTable(uri);
            int match = sMatcher.match(uri);
            if (table != null) {
                appendId(uri, match, selectionNew);
                affectedRowCount = mDbHelper.getWritableDatabase().update(table, values, selectionNew.toString(),
                        selectionArgs);
            }

            // As in insert, a missing flag counts as permission to notify.
            if (affectedRowCount > 0 && (notity == null || notity)) {
                notifyChange(uri, null);
            }

            StringBuffer superSQL = new StringBuffer("update.uri = ");
            superSQL.append(uri).append(", table= ").append(table).append(", ");
            superSQL.append("selection = ").append("\"").append(selectionNew.toString()).append("\", ");
            superSQL.append("selectionArgs = ").append(Arrays.toString(selectionArgs)).append(", ");
            superSQL.append("values = ").append(values);
        }
        return affectedRowCount;
    }

    private void notifyChange(Uri uri, ContentObserver observer) {
        // The observer argument is not forwarded, so every registered observer of the URI is
        // notified.
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
