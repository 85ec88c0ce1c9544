// Stand-in for the Baidu map SDK: an indoor search result, which the stand-in never runs.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
