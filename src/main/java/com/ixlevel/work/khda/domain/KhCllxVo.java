/*
 * Serializable display type with an id and a name, used as the spinner entries and the current
 * selection in DisplayViewHelper. The Gson annotations also read JSON that names these fields
 * "ddlxId" and "ddlxName".
 */
package com.ixlevel.work.khda.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 客户陈列类型
 */

public class KhCllxVo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Gson accepts either key when it reads JSON but always writes "cllxId".
     */
    @SerializedName(value = "cllxId", alternate = "ddlxId")
    private String cllxId; //陈列类型Id
    @SerializedName(value = "cllxName", alternate = "ddlxName")
    private String cllxName; //陈列类型名称


    public String getCllxId() {
        return cllxId;
    }

    public void setCllxId(String cllxId) {
        this.cllxId = cllxId;
    }

    public String getCllxName() {
        return cllxName;
    }

    public void setCllxName(String cllxName) {
        this.cllxName = cllxName;
    }
}
