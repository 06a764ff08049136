// Stand-in for the Baidu map SDK (not served): told of each offline map state change (type, city id).
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {

    void onGetOfflineMapState(int type, int state);
}
