/*
 * Wraps a status code and a nested Result whose public fields hold the address text and its
 * province, city and district parts.
 */
package com.ixlevel.domain;

/**
 * A reverse-geocoding answer: status 0 means result holds the address.
 */
public class MyGeoCodeResult {

    private int status;
    private Result result;

    public MyGeoCodeResult(int status, Result result) {
        this.status = status;
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Plain public fields with no accessors; callers read them directly.
     */
    public static class Result {
        public String formatted_address;
        public String sematic_description;
        public AddressComponent addressComponent;
    }

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }
}
