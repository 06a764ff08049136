/*
 * Carries a single id with a getter and no setter.
 */
package com.ixlevel.domain;

/**
 * One uploaded image as the server answers it: the id it stored the file under.
 */
public class ImageRsultVo {

    private String id;

    public String getId() {
        return id;
    }
}
