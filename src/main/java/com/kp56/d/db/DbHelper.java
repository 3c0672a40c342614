/*
 * Singleton holding one writable database, opened through MyDbOpenHelper on the first getInstance
 * call; getDb hands out that shared connection, and closeDb has an empty body.
 */
package com.kp56.d.db;

import android.database.sqlite.SQLiteDatabase;

import com.talsanex.lifecycle.MyApp;

public class DbHelper {

    private SQLiteDatabase db;

    private DbHelper() {
        MyDbOpenHelper dbOpenHelper = new MyDbOpenHelper(MyApp.getContext());
        db = dbOpenHelper.getWritableDatabase();
    }

    private static class InstanceHolder {
        private static DbHelper instance = new DbHelper();
    }

    public static DbHelper getInstance() {
        return InstanceHolder.instance;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public void closeDb() {
    }
}
