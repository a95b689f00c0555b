/*
 * Keeps saved SDK accounts (user name, password, login flag and last time) in one SQLite table and
 * maps its rows to SDKUserDO. getWritableDatabase is overridden so that each operation first tries
 * a database file under the app's files directory and falls back to the helper's default database.
 * Each query, save and delete opens a database, runs one statement and closes the database in
 * finally. Exceptions are printed and swallowed, so callers get the rows read so far, 0, or no
 * effect.
 */
package com.galtenix.sdk.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.galtenix.sdk.bean.sdk.SDKUserDO;
import com.galtenix.sdk.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SDKSQLiteHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "sdk.db";
    private static final String DATABASE_DIR = "/ystarsdk/db";
    private static final String TABLE_NAME = "galtenix_account";
    private static final int VERSION = 1;
    /**
     * IF NOT EXISTS lets the same statement run both from onCreate and on every open of the
     * files-directory database.
     */
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "user_name TEXT,"
                    + "password TEXT,"
                    + "is_login INT,"
                    + "last_time TEXT"
                    + ");";
    public static final String ID = "id";
    public static final String USER_NAME = "user_name";
    public static final String PASSWORD = "password";
    public static final String IS_LOGIN = "is_login";
    public static final String LAST_TIME = "last_time";
    public SDKSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Does nothing, so raising VERSION alone leaves existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 优先使用应用私有目录中的数据库文件（其他应用无法读取），失败时回退到默认数据库
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        try {
            // The files directory is tried only while external storage reports MEDIA_MOUNTED.
            // Otherwise the default database is used.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File rootDir = Utils.getApp().getFilesDir();
                // DATABASE_DIR starts with a slash, but File(parent, child) still places it inside
                // rootDir.
                File destDir = new File(rootDir, DATABASE_DIR);
                File destFile = new File(destDir, DATABASE_NAME);
                if (destDir.exists() || destDir.mkdirs()) {
                    boolean dbExists = destFile.exists();
                    if (!dbExists) dbExists = destFile.createNewFile();
                    if (dbExists) {
                        // This database is opened directly rather than through SQLiteOpenHelper,
                        // so onCreate and version tracking do not apply. The CREATE_TABLE call
                        // below is what makes the table exist.
                        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(destFile, null);
                        sqLiteDatabase.execSQL(CREATE_TABLE);
                        return sqLiteDatabase;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getWritableDatabase();
    }

    /**
     * selection is a raw WHERE clause with no arguments and orderBy is a raw ORDER BY; either may
     * be null. If an error occurs partway through, the rows read so far are returned.
     */
    public List<SDKUserDO> queryData(String selection, String orderBy) {
        List<SDKUserDO> datas = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            Cursor cursor = db.query(TABLE_NAME, null, selection,null,null,null,orderBy);
            int id = cursor.getColumnIndex(ID);
            int userName = cursor.getColumnIndex(USER_NAME);
            int pass = cursor.getColumnIndex(PASSWORD);
            int login = cursor.getColumnIndex(IS_LOGIN);
            int lastTime = cursor.getColumnIndex(LAST_TIME);
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                SDKUserDO info = new SDKUserDO(cursor.getInt(id), cursor.getString(userName), cursor.getString(pass), cursor.getInt(login), cursor.getString(lastTime));
                datas.add(info);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
        return datas;
    }

    /**
     * An id above 0 is put into the values so that replace overwrites that row. With an id of 0 or
     * less, a new row is inserted and SQLite assigns the id. The method returns the row id cast to
     * int, -1 if replace fails, or 0 on an exception.
     */
    public int saveData(SDKUserDO data) {
        int lastInsertRowId = 0;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();

            ContentValues values = new ContentValues();
            if (data.getId() > 0) values.put(ID, data.getId());
            values.put(USER_NAME, data.getUserName());
            values.put(PASSWORD, data.getPassword());
            values.put(IS_LOGIN, data.getLogin());
            values.put(LAST_TIME, data.getLastTime());

            lastInsertRowId = (int) db.replace(TABLE_NAME, ID, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
        return lastInsertRowId;
    }

    public void deleteData(int id) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // Because id is an int, concatenation gives a clause such as "id=7".
            String whereClause = ID + "=" + id;
            db.delete(TABLE_NAME, whereClause, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
    }

    public void clearData() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // A where clause of "1" is true for every row, so all rows are deleted while the table
            // itself remains.
            String whereClause = "1" ;
            db.delete(TABLE_NAME, whereClause, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
    }
}
