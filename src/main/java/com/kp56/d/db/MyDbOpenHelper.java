/*
 * Opens the database named by DB_NAME at version 1 and creates the notice table in onCreate;
 * upd_1_2 is overridden with an empty body.
 */
package com.kp56.d.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.kp56.db.DbOpenHelper;
import com.kp56.db.tables.NoticeTable;

public class MyDbOpenHelper extends DbOpenHelper {

    private final static int VERSION = 1;
    private final static String DB_NAME = "cool";

    public MyDbOpenHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        NoticeTable.createTable(db);
    }

    @Override
    protected void upd_1_2() {
    }

}
