/*
 * Runs NoticeDaoD on Robolectric's SQLite, and a DbOpenHelper subclass. The first test inserts
 * three notices out of date order plus a null, then queries through a fresh dao, so the results
 * come from the database; an empty table gives null. The second test opens the database "upgrades"
 * at rising versions and counts how often step 1 to 2 runs.
 */
package com.kp56.d.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.kp56.db.DbOpenHelper;
import com.kp56.db.dao.NoticeDao;
import com.kp56.model.ad.Notice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The notice database (db "cool", table "notice") on Robolectric's SQLite: store, newest first, delete; and its upgrade steps. */
@RunWith(RobolectricTestRunner.class)
public class NoticeDaoDTest {

	private static String titles(List<Notice> list) {
		StringBuilder sb = new StringBuilder();
		for (Notice n : list) {
			sb.append(n.title).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void storesListsNewestFirstAndDeletes() {
		NoticeDao dao = new NoticeDaoD();
		assertNull("no notices yet", dao.queryNotice());
		dao.insertNotice(new Notice(0, "一月", "元旦快乐", "http://h/1", "2016-01-02 10:00:00"));
		dao.insertNotice(new Notice(0, "三月", "系统升级", null, "2016-03-01 08:00:00"));
		dao.insertNotice(new Notice(0, "二月", "春节放假", "http://h/2", "2016-02-15 12:30:00"));
		// A null notice adds no row, as the three-title list below shows.
		dao.insertNotice(null);

		List<Notice> all = new NoticeDaoD().queryNotice();
		assertEquals("三月 二月 一月", titles(all));
		Notice feb = all.get(1);
		assertEquals("春节放假", feb.content);
		assertEquals("http://h/2", feb.url);
		assertEquals("2016-02-15 12:30:00", feb.time);
		// A null url comes back as null, not as an empty string.
		assertNull(all.get(0).url);

		dao.deleteById(feb.id);
		// Deleting an id that has no row changes nothing.
		dao.deleteById(feb.id + 100);
		assertEquals("三月 一月", titles(dao.queryNotice()));
		for (Notice n : dao.queryNotice()) {
			dao.deleteById(n.id);
		}
		assertNull(dao.queryNotice());
	}

	/** A database of the given version whose step 1 to 2 counts its runs. */
	private static DbOpenHelper helper(int version, final int[] steps) {
		Context ctx = RuntimeEnvironment.getApplication();
		return new DbOpenHelper(ctx, "upgrades", null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			protected void upd_1_2() {
				steps[0]++;
			}
		};
	}

	@Test
	public void upgradeRunsEachStepAndStopsAtAMissingOne() {
		int[] steps = { 0 };
		helper(1, steps).getWritableDatabase().close();
		DbOpenHelper v2 = helper(2, steps);
		// Opening at version 2 runs upd_1_2 once and records version 2.
		assertEquals(2, v2.getWritableDatabase().getVersion());
		assertEquals(1, steps[0]);
		v2.close();
		try {
			helper(3, steps).getWritableDatabase();
			fail("an upgrade without its step 2 to 3 went through");
		} catch (RuntimeException expected) {
		}
		// SQLiteOpenHelper runs the upgrade and the version change in one transaction, so the
		// failed attempt leaves version 2.
		assertEquals(2, helper(2, steps).getReadableDatabase().getVersion());
	}
}
