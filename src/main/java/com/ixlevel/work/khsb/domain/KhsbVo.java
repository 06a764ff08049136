/*
 * A note bean of four string fields with getters for content, name and creation time. It has no
 * setters, so values come from reflective parsing such as Gson.
 */
package com.ixlevel.work.khsb.domain;

import java.io.Serializable;

/**
 * One customer note: who wrote it, when, and its text.
 */
public class KhsbVo implements Serializable {

    private String id;
    private String content;
    private String name;
    private String createTime;

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getCreateTime() {
        return createTime;
    }
}
