package com.kp56.d.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.kp56.db.dao.NoticeDao;
import com.kp56.model.ad.Notice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The notice database (db "cool", table "notice") on Robolectric's SQLite: store, newest first, delete. */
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
		dao.insertNotice(null);

		List<Notice> all = new NoticeDaoD().queryNotice();
		assertEquals("三月 二月 一月", titles(all));
		Notice feb = all.get(1);
		assertEquals("春节放假", feb.content);
		assertEquals("http://h/2", feb.url);
		assertEquals("2016-02-15 12:30:00", feb.time);
		assertNull(all.get(0).url);

		dao.deleteById(feb.id);
		dao.deleteById(feb.id + 100);
		assertEquals("三月 一月", titles(dao.queryNotice()));
		for (Notice n : dao.queryNotice()) {
			dao.deleteById(n.id);
		}
		assertNull(dao.queryNotice());
	}
}
