/*
 * A province, city or district entry: an int id and a display name, Serializable so it can be
 * passed as an Intent extra.
 */
package com.ixlevel.work.khda.domain;

import java.io.Serializable;

/**
 * 省/市/区
 */
public class CityVo implements Serializable {

    private int id;
    private String name;

    public CityVo() {
    }

    public CityVo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
