/*
 * Generic id and text pair with an optional sm string and a free tag object. Only id, text and tag
 * have setters.
 */
package com.ixlevel.work.fangandengji.domain;

import java.io.Serializable;

/**
 * 通用的 id/文本 选项（服务端下拉数据）
 */
public class IDText implements Serializable {

    protected String id;
    protected String text;
    private String sm; // 说明
    /**
     * tag accepts any Object. If it holds a value that is not serializable, Java serialization of
     * this IDText throws.
     */
    private Object tag;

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

    public String getSm() {
        return sm;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
