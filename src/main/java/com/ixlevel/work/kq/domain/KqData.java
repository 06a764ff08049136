/*
 * Holds the attendance rule that KqConfigRequest builds with Gson. The fields have only getters
 * and are set by reflection. The coordinates apply to a fixed place (wzlx 1), and kqqy applies to
 * areas (wzlx 2).
 */
package com.ixlevel.work.kq.domain;

import java.util.List;

/**
 * 考勤规则：wzlx 位置类型（1 固定地点，2 考勤区域），kqcs 考勤次数，kqlx 本次考勤类型（"noKqlx" 表示不可考勤），
 * 固定地点的经纬度，以及考勤区域 kqqy
 */
public class KqData {
    private int wzlx;
    private int kqcs;
    private String kqlx;
    private double latitude;
    private double longitude;
    /**
     * Null when the JSON has no kqqy key, because Gson leaves missing fields unset.
     */
    private List<AddressVo> kqqy;

    public int getWzlx() {
        return wzlx;
    }

    public int getKqcs() {
        return kqcs;
    }

    public String getKqlx() {
        return kqlx;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<AddressVo> getKqqy() {
        return kqqy;
    }
}
