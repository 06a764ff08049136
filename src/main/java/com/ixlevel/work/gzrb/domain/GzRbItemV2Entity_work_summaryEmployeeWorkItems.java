/*
 * A read-only pair of employeeName and content. It matches the plan employee item field for field
 * yet is a distinct type.
 */
package com.ixlevel.work.gzrb.domain;

import java.io.Serializable;

/**
 * 日报中一个业务员的工作总结
 */
public class GzRbItemV2Entity_work_summaryEmployeeWorkItems implements Serializable {
    private String employeeName;
    private String content;

    public String getEmployeeName() {
        return employeeName;
    }

    public String getContent() {
        return content;
    }
}
