/*
 * Carries one display entry under a display type: an id, its label text, an upper limit kept as a
 * string rather than a number, and a default flag exposed through isDefault and setDefault. Every
 * field is null or false until set.
 */
package com.ixlevel.work.khda.domain;

import java.io.Serializable;

/**
 * 陈列数据项（陈列类型下的项目，max 为上限）
 */
public class DiaplayDataInfoVo implements Serializable {

    private String id;
    private String text;
    private String max;
    private boolean isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
