/*
 * Serializable holder of a recognized product's code and name, with getters only and no setters.
 */
package com.ixlevel.work.khbf.domain;

import java.io.Serializable;

/**
 * AI 识别的产品
 */
public class AIProductVo implements Serializable {

    private String code; // 产品编码
    private String name; // 产品名称

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
