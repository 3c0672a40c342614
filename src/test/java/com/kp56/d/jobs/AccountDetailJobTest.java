/*
 * Checks that the account ledger reached from the fortune screen's balance row shows 20 entries on
 * the first page and 7 more on a pull-up. A further pull-up only toasts that there is no more
 * data. The date and kind filters then narrow the list to one salary entry. The server is seeded
 * with 27 entries before login, so the counts are fixed: 25 order entries plus 2 salary entries.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.ui.HomeUI;
import com.kp56.d.ui.account.AccountDetailUI;
import com.kp56.d.ui.account.FortuneUI;
import com.kp56.server.KpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The ledger from the balance row, page by page (pull up), then narrowed by date range and kind. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailJobTest {

	@Test
	public void ledgerPagesAndFilters() throws Exception {
		String phone = "13800000017";
		KpServer srv = Host.server();
		long now = System.currentTimeMillis(), day = 86400000L;
		for (int i = 0; i < 25; i++) {
			// Entry i is 50+i yuan and i minutes old, so the newest row, i = 0, shows 50元.
			srv.addLedger(phone, 1, String.valueOf(50 + i), 1, now - i * 60000L);
		}
		// Two salary entries, ten and seventy days old; the filters below are expected to keep
		// only the first.
		srv.addLedger(phone, 3, "3000", 0, now - 10 * day);
		srv.addLedger(phone, 3, "2800", 1, now - 70 * day);
		HomeUI home = Host.loginToHome(phone);
		Host.click(home, R.id.menu_btn);
		Host.click(home, R.id.menu_personal_fortune);
		Host.click(Host.awaitScreen(FortuneUI.class), R.id.account_balance_layout);
		AccountDetailUI ui = Host.awaitScreen(AccountDetailUI.class);
		PullToRefreshListView ptr = ui.findViewById(R.id.list_view_account_detail);
		ListView list = ptr.getRefreshableView();
		// The page size is 20, so the first page holds 20 of the 27 entries.
		Host.await("the first page", () -> list.getCount() == 20);
		String newest = Host.texts(list.getAdapter().getView(0, null, list));
		assertTrue(newest, newest.contains("50元") && newest.contains(ui.getString(R.string.account_detail_order)));

		Host.pullUp(ptr);
		// The second page brings the other 7, giving 27.
		Host.await("the next page", () -> list.getCount() == 27);
		Host.run(2000); // MyApp shows one toast in 2 s
		// Nothing is left, so this pull-up adds no rows and only shows the no-more-data toast.
		Host.pullUp(ptr);
		Host.await("no more data", () -> ShadowToast.getLatestToast() != null
				&& Host.texts(ShadowToast.getLatestToast().getView()).contains("没有更多数据了"));
		assertEquals(27, list.getCount());

		((Spinner) ui.findViewById(R.id.date_type_spinner)).setSelection(2);
		((Spinner) ui.findViewById(R.id.account_type_spinner)).setSelection(3);
		// Lets the two spinner selections take effect before the query button reads them.
		Host.run(200);
		Host.click(ui, R.id.btn_query_account_detail);
		// Of the two salary entries only the 3000 one, ten days old, falls in the picked range.
		Host.await("this month's salary", () -> list.getCount() == 1);
		String row = Host.texts(list.getAdapter().getView(0, null, list));
		assertTrue(row, row.contains("3000元") && row.contains(ui.getString(R.string.account_detail_salary)));
	}

}
