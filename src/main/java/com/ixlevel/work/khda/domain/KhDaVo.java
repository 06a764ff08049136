/*
 * Carries one customer record: identity and contact details, a type both as a string and as a
 * KhLxVo, cooperation state, map position, region codes and a distance. It is a Serializable bean
 * with no logic, so every value is exactly what a caller set. String fields start null, while the
 * numeric fields start at zero.
 */
package com.ixlevel.work.khda.domain;

import java.io.Serializable;

/**
 * 客户档案（本地 khda 表）
 */
public class KhDaVo implements Serializable {

    /**
     * Text fields hold whatever was stored, with no trimming or validation in this class.
     */
    private String id;
    private String name;
    private String address;
    private String addr; // 省市区 + 地址
    private String phone;
    /**
     * There are two phone fields, phone and moble_phone, and each is stored independently.
     */
    private String moble_phone;
    private String contact;
    private String contactJob;
    private String contactBirthday;
    private String email;
    private String qq;
    private String fax;
    private String msid;
    private String remark;
    /**
     * The type string and the khLxVo object are set separately, and neither is derived from the
     * other here.
     */
    private String type;
    private KhLxVo khLxVo;
    private String cooperativeState;
    /**
     * As primitive doubles, latitude and longitude read 0.0 when never set, so an unset position
     * looks like the point 0,0.
     */
    private double latitude;
    private double longitude;
    /**
     * provinceCode, cityCode and slaveDistrict are int codes that read 0 when unset.
     */
    private int provinceCode;
    private int cityCode;
    private int slaveDistrict;
    /**
     * The distance is only stored. Nothing in this class computes it from latitude and longitude.
     */
    private double distance;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMoble_phone() {
        return moble_phone;
    }

    public void setMoble_phone(String moble_phone) {
        this.moble_phone = moble_phone;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContactJob() {
        return contactJob;
    }

    public void setContactJob(String contactJob) {
        this.contactJob = contactJob;
    }

    public String getContactBirthday() {
        return contactBirthday;
    }

    public void setContactBirthday(String contactBirthday) {
        this.contactBirthday = contactBirthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getMsid() {
        return msid;
    }

    public void setMsid(String msid) {
        this.msid = msid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setKhLxVo(KhLxVo khLxVo) {
        this.khLxVo = khLxVo;
    }

    public String getCooperativeState() {
        return cooperativeState;
    }

    public void setCooperativeState(String cooperativeState) {
        this.cooperativeState = cooperativeState;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public int getSlaveDistrict() {
        return slaveDistrict;
    }

    public void setSlaveDistrict(int slaveDistrict) {
        this.slaveDistrict = slaveDistrict;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
