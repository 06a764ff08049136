/*
 * Holds one report type. toString returns the name, so adapters show the name.
 */
package com.ixlevel.work.sjsb.domain;

import java.io.Serializable;

/**
 * A report type: its id and name.
 */
public class SjsbTypeVo implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A null name yields null here.
     */
    @Override
    public String toString() {
        return name;
    }
}
