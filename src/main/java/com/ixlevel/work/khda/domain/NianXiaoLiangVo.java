/*
 * A product type id and name with a count kept as text. toString returns the name, so list
 * adapters display it.
 */
package com.ixlevel.work.khda.domain;

import java.io.Serializable;

/**
 * 年销量（产品类型及数量）
 */
public class NianXiaoLiangVo implements Serializable {

    private String typeId;
    private String typeName;
    /**
     * The count is stored as the saved string and is never parsed here.
     */
    private String countNumber;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCountNumber() {
        return countNumber;
    }

    public void setCountNumber(String countNumber) {
        this.countNumber = countNumber;
    }

    @Override
    public String toString() {
        return typeName;
    }
}
