// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.poi.PoiSearch: searches PlaceRegistry's places by city
// and keyword, 10 a page; the answer reaches the listener on the main thread unless destroy() came first.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceRegistry;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private static final int PAGE_SIZE = 10;
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> all = PlaceRegistry.search(option.city, option.keyword);
		int from = option.pageNum * PAGE_SIZE;
		List<PoiInfo> page = null;
		if (from >= 0 && from < all.size()) {
			page = new ArrayList<PoiInfo>(all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
		}
		final PoiResult result = new PoiResult(page);
		final OnGetPoiSearchResultListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						l.onGetPoiResult(result);
					}
				}
			});
		}
	}

	public void destroy() {
		listener = null;
	}
}
