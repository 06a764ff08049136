/*
 * One large promotional item: its id, name, quantity text, spec, unit and description. toString
 * returns the name, so an ArrayAdapter or spinner that renders items through toString shows the
 * name.
 */
package com.ixlevel.work.khda.domain;

import java.io.Serializable;

/**
 * 大件促销品
 */
public class DaJianCuXiaoPinVo implements Serializable {

    private String cxpid;
    private String cxpName;
    /**
     * The quantity stays as the saved text. Nothing here parses or checks it.
     */
    private String numberString;
    private String spec;
    private String unit;
    private String description;

    public String getCxpid() {
        return cxpid;
    }

    public void setCxpid(String cxpid) {
        this.cxpid = cxpid;
    }

    public String getCxpName() {
        return cxpName;
    }

    public void setCxpName(String cxpName) {
        this.cxpName = cxpName;
    }

    public String getNumberString() {
        return numberString;
    }

    public void setNumberString(String numberString) {
        this.numberString = numberString;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return cxpName;
    }
}
