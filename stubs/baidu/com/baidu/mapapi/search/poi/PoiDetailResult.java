// Stand-in for the Baidu map SDK: a place's details, which the stand-in never looks up.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
