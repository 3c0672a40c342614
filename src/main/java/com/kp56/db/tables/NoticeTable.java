/*
 * Creates the SQLite notice table, which has an auto-increment _id and text columns for title,
 * content, url and time.
 */
package com.kp56.db.tables;

import android.database.sqlite.SQLiteDatabase;

/**
 * 通知表, 列与 NoticeDao 读写的一致
 */
public class NoticeTable {

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS notice ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "title TEXT, "
                + "content TEXT, "
                + "url TEXT, "
                + "time TEXT)");
    }
}
