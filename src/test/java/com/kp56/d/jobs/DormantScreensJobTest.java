/*
 * Opens three screens directly with the extras they read. LevelUI shows nothing before any
 * profile, then the 3-star level after login. CheckMapLoctionUI draws a route between two points
 * and follows its screen's lifecycle. SessionWebUI loads its URL with the session's token and user
 * id as headers. The map's state string is checked as the page covers it, uncovers it and closes
 * it, and the route search must no longer hold the map screen.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.ui.account.LevelUI;
import com.kp56.d.ui.order.CheckMapLoctionUI;
import com.kp56.net.KpSession;
import com.kp56.ui.SessionWebUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The screens nothing starts yet, opened with the extras they read: level, route map (paused, resumed and released
 * with its screen), web page with session. */
@RunWith(RobolectricTestRunner.class)
public class DormantScreensJobTest {

	@Test
	public void levelRouteMapAndSessionPageShowWhatTheyAreGiven() throws Exception {
		LevelUI empty = (LevelUI) Host.launch(LevelUI.class); // no customer info yet: no level
		assertEquals("", Host.text(empty, R.id.tv_level_name));
		// Closed before login so a fresh LevelUI can be launched with the profile loaded.
		empty.finish();
		Host.server().setProfile("13800000030", "王师傅", "粤B12345", "小货车", 3);
		Host.loginToHome("13800000030");
		Host.await("the driver's profile", () -> KpSession.getInstance().getCstmInfo() != null);

		LevelUI level = (LevelUI) Host.launch(LevelUI.class);
		assertTrue(Host.screen(), Host.screen().contains("3星司机"));
		// The icon drawable's level equals the profile's star count, 3.
		assertEquals(3, ((ImageView) level.findViewById(R.id.iv_level_icon)).getDrawable().getLevel());

		// Same longitude and latitudes 0.01 degrees apart, so the route is about 0.01 × 111.2 km,
		// that is 1112 m.
		Intent map = new Intent(Host.app(), CheckMapLoctionUI.class).putExtra("startLng", 116.40).putExtra("startLat", 39.90)
				.putExtra("endLng", 116.40).putExtra("endLat", 39.91);
		CheckMapLoctionUI mapUi = (CheckMapLoctionUI) Host.launch(map);
		MapView mapView = mapUi.findViewById(R.id.check_map_loc_mapview);
		BaiduMap baiduMap = mapView.getMap();
		// The route is found asynchronously; the map's route stays null until it is drawn.
		Host.await("the route drawn", () -> baiduMap.route != null);
		assertEquals(1112, baiduMap.route.getDistance());
		assertEquals("resumed", mapView.state);

		String url = "https://127.0.0.1:18056/app/join_desc.jsp";
		SessionWebUI web = (SessionWebUI) Host.launch(new Intent(Host.app(), SessionWebUI.class).putExtra("title", "加盟说明").putExtra("url", url));
		assertTrue(Host.screen().contains("加盟说明"));
		ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.web_view));
		assertEquals(url, page.getLastLoadedUrl());
		// The page is loaded with the session's token under tk and its user id under uId as extra
		// HTTP headers.
		assertEquals(KpSession.getInstance().getOnlineAccount().token, page.getLastAdditionalHttpHeaders().get("tk"));
		assertEquals(KpSession.getInstance().getOnlineUserId(), page.getLastAdditionalHttpHeaders().get("uId"));

		assertEquals("paused", mapView.state); // under the page; back on top, resumed; closed, the map and route search released
		Host.click(web, R.id.titlebarButtonL);
		assertEquals("resumed", mapView.state);
		Host.click(mapUi, R.id.titlebarButtonL);
		assertEquals("destroyed", mapView.state);
		assertFalse(RoutePlanSearch.held.contains(mapUi));
	}
}
