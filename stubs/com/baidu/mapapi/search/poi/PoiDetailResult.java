// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.poi.PoiDetailResult (a type only; never produced).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
