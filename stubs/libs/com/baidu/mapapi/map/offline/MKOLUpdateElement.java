// Stand-in for the Baidu map SDK (not served): download state of one city's offline map.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {

    public static final int UNDEFINED = 0;
    public static final int DOWNLOADING = 1;
    public static final int WAITING = 2;
    public static final int SUSPENDED = 3;
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    /** Percent downloaded, 0 to 100. */
    public int ratio;
    public int status = UNDEFINED;
    /** Bytes downloaded. */
    public long size;
    /** Bytes of the whole package. */
    public long serversize;
    /** A newer package is available. */
    public boolean update;
}
