/*
 * Wraps one Work object holding three strings and four lists. Two lists hold time-slot items built
 * on GzrbResponse, and two hold employee items with employeeName and content. Everything is
 * read-only and returned as held. getWork and any of the lists may be null, since nothing here
 * fills them in, so readers must check before iterating.
 */
package com.ixlevel.work.gzrb.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 一份日报的详情（V2）：总结日期、计划日期、备注，各时间段的总结与计划，以及业务员的总结与计划
 */
public class GzRbItemV2Entity implements Serializable {
    private Work work;

    public Work getWork() {
        return work;
    }

    /**
     * Static nested, so it can be built and serialized without an outer GzRbItemV2Entity instance.
     */
    public static class Work implements Serializable {
        private String summaryDate;
        private String planDate;
        private String remark;
        private List<GzRbItemV2Entity_work_planItems> planItems;
        private List<GzRbItemV2Entity_work_summaryItems> summaryItems;
        private List<GzRbItemV2Entity_work_planEmployeeWorkItems> planEmployeeWorkItems;
        private List<GzRbItemV2Entity_work_summaryEmployeeWorkItems> summaryEmployeeWorkItems;

        public String getSummaryDate() {
            return summaryDate;
        }

        public String getPlanDate() {
            return planDate;
        }

        public String getRemark() {
            return remark;
        }

        public List<GzRbItemV2Entity_work_planItems> getPlanItems() {
            return planItems;
        }

        public List<GzRbItemV2Entity_work_summaryItems> getSummaryItems() {
            return summaryItems;
        }

        public List<GzRbItemV2Entity_work_planEmployeeWorkItems> getPlanEmployeeWorkItems() {
            return planEmployeeWorkItems;
        }

        public List<GzRbItemV2Entity_work_summaryEmployeeWorkItems> getSummaryEmployeeWorkItems() {
            return summaryEmployeeWorkItems;
        }
    }
}
