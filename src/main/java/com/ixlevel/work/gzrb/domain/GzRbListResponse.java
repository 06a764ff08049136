/*
 * The outer class holds no state and only groups the nested GzrbListVo, whose sole field is a
 * read-only id.
 */
package com.ixlevel.work.gzrb.domain;

import java.io.Serializable;

/**
 * 日报列表（V2）
 */
public class GzRbListResponse {
    /**
     * 列表中的一份日报
     */
    public static class GzrbListVo implements Serializable {
        private String id;

        public String getId() {
            return id;
        }
    }
}
