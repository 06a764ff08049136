/*
 * One customer type with public id and text fields. toString returns text, so adapters show the
 * label.
 */
package com.ixlevel.work.khda.domain;

import java.io.Serializable;

/**
 * 客户类型（khlx_table: id = service_id, text = type）
 */
public class KhLxVo implements Serializable {

    public String id;
    public String text;

    @Override
    public String toString() {
        return text;
    }
}
