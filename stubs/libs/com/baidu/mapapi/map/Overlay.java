// Stand-in for the Baidu map SDK (not served): something shown on a BaiduMap until removed.
package com.baidu.mapapi.map;

public class Overlay {

    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
