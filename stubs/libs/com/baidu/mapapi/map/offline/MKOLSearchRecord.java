// Stand-in for the Baidu map SDK (not served): one city (or province with its cities) of the offline map catalogue.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {

    public int cityID;
    public String cityName;
    /** Package size in bytes. */
    public long dataSize;
    /** 1 province (has childCities), 2 city. */
    public int cityType;
    /** The cities of a province; null for a city. */
    public ArrayList<MKOLSearchRecord> childCities;
}
