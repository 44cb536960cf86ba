package cn.com.ralratra.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class JalteToSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = "SQLiteOpenHelper";
    private static final String DATABASE_NAME = "JalteTo.db";
    /**
     * Raising this number makes the framework call onUpgrade on an existing file, which rebuilds
     * every table from scratch.
     */
    private static final int VERSION = 4;
    private static JalteToSQLiteOpenHelper INSTANCE;

    private JalteToSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        Log.d(TAG, "JalteToOpenHelper init");
    }

    /**
     * Holds the lock on the class while checking and creating, so concurrent callers receive the
     * same instance. The provider must already have a Context, which is the case once its onCreate
     * runs.
     */
    public static final JalteToSQLiteOpenHelper getInstance(JalteToProvider provider) {
        synchronized (JalteToSQLiteOpenHelper.class) {
            if (INSTANCE == null) {
                INSTANCE = new JalteToSQLiteOpenHelper(provider.getContext());
            }
        }
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Each table name here must equal a path segment registered in the provider's matcher, or
     * getTable cannot reach it. The plain CREATE TABLE statements fail if a table already exists,
     * which is why the upgrade path drops the tables first.
     */
    private void createTables(SQLiteDatabase db) {
        StringBuffer accountSQL = new StringBuffer("CREATE TABLE ");
        accountSQL.append("account").append("(");
        accountSQL.append(BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
        accountSQL.append("ower_id TEXT,\t");
        accountSQL.append("key TEXT,");
        accountSQL.append("value Text");
        accountSQL.append(");");

        StringBuffer userSQL = new StringBuffer("CREATE TABLE ");
        userSQL.append("user").append(" ");
        userSQL.append("(");
        // Unlike the other tables, user is keyed by member_account_id and has no _id column.
        userSQL.append("member_account_id INTEGER NOT NULL ON CONFLICT REPLACE PRIMARY KEY,");
        userSQL.append("portrait TEXT,");
        userSQL.append("name TEXT,");
        userSQL.append("real_name TEXT,");
        userSQL.append("honor_count TEXT,");
        userSQL.append("award_count TEXT,");
        userSQL.append("sex INTEGER,");
        userSQL.append("birthday TEXT,");
        userSQL.append("stature INTEGER,");
        userSQL.append("initial_weight TEXT,");
        userSQL.append("weight TEXT,");
        userSQL.append("latest_plan_name TEXT,");
        userSQL.append("latest_plan_status INTEGER,");
        userSQL.append("attention_count INTEGER,");
        userSQL.append("fans_count INTEGER,");
        userSQL.append("execute_weeks INTEGER,");
        userSQL.append("relationship INTEGER,");
        userSQL.append("default_address TEXT,");
        userSQL.append("latest_plan_id INTEGER,");
        userSQL.append("latest_plan_source_id TEXT,");
        userSQL.append("latest_plan_type TEXT,");
        userSQL.append("latest_plan_num INTEGER,");
        userSQL.append("member_id INTEGER,");
        userSQL.append("member_account_name TEXT,");
        userSQL.append("register_date TEXT,");
        userSQL.append("is_fill_base_info INTEGER,");
        userSQL.append("user_id TEXT,");
        userSQL.append("nick_name TEXT,");
        userSQL.append("heading_url TEXT,");
        userSQL.append("remark_name TEXT,");
        userSQL.append("role_code TEXT,");
        userSQL.append("role_type TEXT");
        userSQL.append(");");

        StringBuffer caseSQL = new StringBuffer("CREATE TABLE ");
        caseSQL.append("case_list");
        caseSQL.append("(");
        caseSQL.append(BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
        caseSQL.append("case_id INTEGER,");
        caseSQL.append("real_name TEXT,");
        caseSQL.append("img_url TEXT,");
        caseSQL.append("description TEXT,");
        caseSQL.append("page_index INTEGER");
        caseSQL.append(");");

        StringBuffer articleListSQL = new StringBuffer("CREATE TABLE ");
        articleListSQL.append("article_list");
        articleListSQL.append("(");
        articleListSQL.append(BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
        articleListSQL.append("article_id INTEGER,");
        articleListSQL.append("article_title TEXT,");
        articleListSQL.append("summary TEXT,");
        articleListSQL.append("cover TEXT,");
        articleListSQL.append("category_code TEXT,");
        articleListSQL.append("thumbnail TEXT,");
        articleListSQL.append("is_readed INTEGER,");
        articleListSQL.append("page_index INTEGER");
        articleListSQL.append(");");

        StringBuffer activityListSQL = new StringBuffer("CREATE TABLE ");
        activityListSQL.append("activity_list");
        activityListSQL.append("(");
        activityListSQL.append(BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
        activityListSQL.append("activity_id INTEGER,");
        activityListSQL.append("name TEXT,");
        activityListSQL.append("sub_title TEXT,");
        activityListSQL.append("img_url TEXT,");
        activityListSQL.append("convert_rule TEXT,");
        activityListSQL.append("convert_date TEXT,");
        activityListSQL.append("convert_quantity TEXT,");
        activityListSQL.append("convert_count INTEGER,");
        activityListSQL.append("activity_status INTEGER,");
        activityListSQL.append("page_index INTEGER");
        activityListSQL.append(");");

        StringBuffer FoodListSQL = new StringBuffer("CREATE TABLE ");
        FoodListSQL.append("food_list");
        FoodListSQL.append("(");
        FoodListSQL.append(BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
        FoodListSQL.append("information_id INTEGER,");
        FoodListSQL.append("information_title TEXT,");
        FoodListSQL.append("img_url TEXT");
        FoodListSQL.append(");");

        StringBuffer FoodDetailSQL = new StringBuffer("CREATE TABLE ");
        FoodDetailSQL.append("food_detail");
        FoodDetailSQL.append("(");
        FoodDetailSQL.append(BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
        FoodDetailSQL.append("information_id INTEGER,");
        FoodDetailSQL.append("label_title TEXT,");
        FoodDetailSQL.append("summary TEXT,");
        FoodDetailSQL.append("img_url TEXT");
        FoodDetailSQL.append(");");

        StringBuffer MemberSearchSQL = new StringBuffer("CREATE TABLE ");
        MemberSearchSQL.append("member_search");
        MemberSearchSQL.append("(");
        MemberSearchSQL.append(BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
        MemberSearchSQL.append("service_plan_id INTEGER,");
        MemberSearchSQL.append("birthday TEXT,");
        MemberSearchSQL.append("gender INTEGER,");
        MemberSearchSQL.append("head_img_url TEXT,");
        MemberSearchSQL.append("member_id INTEGER,");
        MemberSearchSQL.append("member_name TEXT");
        MemberSearchSQL.append(");");

        // Runs the statements one by one on the database passed in by the framework.
        db.execSQL(accountSQL.toString());
        db.execSQL(userSQL.toString());
        db.execSQL(caseSQL.toString());
        db.execSQL(articleListSQL.toString());
        db.execSQL(activityListSQL.toString());
        db.execSQL(FoodListSQL.toString());
        db.execSQL(FoodDetailSQL.toString());
        db.execSQL(MemberSearchSQL.toString());
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Skipped on read-only connections, so only writable connections receive these settings.
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
            db.execSQL("PRAGMA cache_size=8000;");
            db.execSQL("PRAGMA default_cache_size=9000;");
            db.execSQL("PRAGMA synchronous=OFF;(0)");
        }

    }

    private void deleteTables(SQLiteDatabase db) {
        Cursor cursor = null;
        // Lists every table except the framework's metadata table, SQLite's sequence table and
        // user, in name order. user is dropped separately.
        String sql = "select name from sqlite_master where type='table' and name not in ('android_metadata','sqlite_sequence','user') order by name";
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String tableName = cursor.getString(0);
                    dropTable(db, tableName);
                }
            }
        } catch (Exception e) {
        } finally {
            // Runs in finally, so user is dropped even when the listing query fails partway
            // through.
            dropTable(db, "user");
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void dropTable(SQLiteDatabase db, String tableName) {
        StringBuffer sql = new StringBuffer("DROP TABLE IF EXISTS ");
        sql.append(tableName);
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any rise in version takes the same path, whatever the old and new numbers are.
        if (oldVersion < newVersion) {
            upgradeDataBase(db);
        }
    }

    private void upgradeDataBase(SQLiteDatabase db) {
        deleteTables(db);
        createTables(db);
    }

    /**
     * Builds "ALTER TABLE t ADD COLUMN c type [other];". For example, ("user", "level", "INTEGER",
     * "DEFAULT 0") gives "ALTER TABLE user ADD COLUMN level INTEGER DEFAULT 0;".
     */
    private void addColumn(SQLiteDatabase db, String tableName, String colum, String type,
            String other) {
        StringBuffer sql = new StringBuffer("ALTER TABLE ");
        sql.append(tableName).append(" ADD COLUMN ").append(colum).append(" ").append(type);
        if (other != null) {
            sql.append(" ").append(other);
        }
        sql.append(";");
        db.execSQL(sql.toString());
    }

}
