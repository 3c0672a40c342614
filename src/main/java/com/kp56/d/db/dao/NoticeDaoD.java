/*
 * Binds NoticeDao's shared logic to the database returned by DbHelper.getInstance().getDb().
 */
package com.kp56.d.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.kp56.d.db.DbHelper;
import com.kp56.db.dao.NoticeDao;

public class NoticeDaoD extends NoticeDao {

	@Override
	protected SQLiteDatabase getDB() {
		return DbHelper.getInstance().getDb();
	}

}
