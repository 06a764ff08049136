// Stand-in for the Baidu location SDK (not served): the options a LocationClient reads (coordinate type, repeat interval).
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    String coorType = "gcj02";
    int scanSpan;

    public void setLocationMode(LocationMode mode) {
    }

    /** "bd09ll", "gcj02"...: stamped on each fix; no conversion is done. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between fixes; under 1000 means one fix per start/requestLocation. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
    }

    /**
     * Ignored here, so fixes never carry an address; Baidu's option makes each fix include one.
     */
    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
