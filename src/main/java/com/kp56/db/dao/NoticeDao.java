/*
 * Stores and reads notices in the notice table of a database that a subclass supplies through
 * getDB. Insert, query and delete all share that one handle. SQLite errors are logged rather than
 * thrown. Query results become Notice objects through readFromCursor and readEntity.
 */
package com.kp56.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.talsanex.utils.common.IOUtils;
import com.talsanex.utils.logger.LogX;
import com.kp56.model.ad.Notice;

import java.util.ArrayList;
import java.util.List;

public abstract class NoticeDao {
    private final String TAG = NoticeDao.class.getSimpleName();

    private String table = "notice";
    private SQLiteDatabase db;

    public NoticeDao() {
        // getDB runs from the constructor, so a subclass override runs before the subclass's own
        // fields are initialized.
        db = getDB();
    }

    protected abstract SQLiteDatabase getDB();

    public void insertNotice(Notice notice) {

        if (notice == null) {
            return;
        }

        try {
            db.insert(table, null, createValues(notice));
        } catch (SQLiteException e) {
            LogX.e(TAG, e.toString());
        }
    }

    public List<Notice> queryNotice() {
        // Stays null when the table is empty or the query fails, so callers get null rather than
        // an empty list.
        List<Notice> res = null;

        // Sorts rows descending on the time column.
        String orderBy = "time desc";

        Cursor c = null;
        try {
            c = db.query(table, null, null, null, null, null, orderBy);
            // moveToFirst places the cursor on the first row, and readFromCursor's do-while loop
            // needs it there.
            if (c != null && c.moveToFirst()) {
                res = readFromCursor(c);
            }
        } catch (SQLiteException e) {
            LogX.e(TAG, e.toString());
        } finally {
            // Closes the cursor whether or not the query threw.
            IOUtils.closeIO(c);
        }

        return res;
    }

    public void deleteById(int id) {
        try {
            // Only the row whose _id matches is deleted; an unknown id deletes nothing.
            String where = "_id = " + id;
            db.delete(table, where, null);
        } catch (SQLiteException e) {
            LogX.i(TAG, e.toString());
        }
    }

    private List<Notice> readFromCursor(Cursor cursor) {
        List<Notice> list = new ArrayList<>(5);
        // The current row is read before advancing, so the caller must already be on a valid row.
        do {
            Notice notice = readEntity(cursor);
            list.add(notice);
        } while (cursor.moveToNext());

        return list;
    }


    private Notice readEntity(Cursor c) {
        // A null _id becomes 0, and null text columns stay null.
        Notice entity = new Notice(
                c.isNull(c.getColumnIndex("_id")) ? 0 : c.getInt(c.getColumnIndex("_id")),
                c.isNull(c.getColumnIndex("title")) ? null : c.getString(c.getColumnIndex("title")),
                c.isNull(c.getColumnIndex("content")) ? null : c.getString(c.getColumnIndex("content")),
                c.isNull(c.getColumnIndex("url")) ? null : c.getString(c.getColumnIndex("url")),
                c.isNull(c.getColumnIndex("time")) ? null : c.getString(c.getColumnIndex("time"))
        );
        return entity;
    }

    private ContentValues createValues(Notice entity) {

        ContentValues values = new ContentValues();
        // _id is not put, so the notice's own id is never written on insert.
        values.put("title", entity.title);
        values.put("content", entity.content);
        values.put("url", entity.url);
        values.put("time", entity.time);

        return values;
    }
}
