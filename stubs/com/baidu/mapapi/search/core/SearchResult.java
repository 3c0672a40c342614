// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.core.SearchResult: the error of a search answer.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error;

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}
}
