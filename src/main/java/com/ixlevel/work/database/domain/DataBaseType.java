/*
 * Names a document category for the list screens.
 */
package com.ixlevel.work.database.domain;

import java.io.Serializable;

/**
 * A document category: the id sent as "category" and the name shown as the list title. An empty
 * id asks for every category.
 */
public class DataBaseType implements Serializable {

    /**
     * Serializable, so the whole object can travel in a Bundle under "data".
     */
    private String id;
    private String name;

    public DataBaseType(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
