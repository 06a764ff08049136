/*
 * One option of a goods-source drop-down: value holds the id and text holds the label.
 */
package com.ixlevel.work.khda.domain;

import java.io.Serializable;

/**
 * 具体货物来源（下拉框：value 为 id，text 为名称）
 */
public class HwlyVo implements Serializable {

    private String value;
    private String text;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
