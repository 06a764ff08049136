/*
 * Holds one attendance area as read-only data. It has no setters or constructor, so its fields are
 * filled from JSON by reflection, and bdyj picks which place field applies.
 */
package com.ixlevel.work.kq.domain;

/**
 * 考勤区域：addr 为区域名称，bdyj 为比对依据（1 省，2 市，3 区县）
 */
public class AddressVo {
    private String addr;
    private int bdyj;
    private String province;
    private String city;
    private String area;

    public String getAddr() {
        return addr;
    }

    public int getBdyj() {
        return bdyj;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }
}
