// Stand-in for the Baidu search SDK (not served): result of a forward geocode (address to point), which the stand-in never answers.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
