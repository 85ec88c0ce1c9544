// Stand-in for the Baidu map SDK: the result of an address-to-position search, which the stand-in never runs.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
