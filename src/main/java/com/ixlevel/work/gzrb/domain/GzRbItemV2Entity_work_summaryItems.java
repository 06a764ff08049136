package com.ixlevel.work.gzrb.domain;

/**
 * 日报中一个时间段的总结
 */
public class GzRbItemV2Entity_work_summaryItems extends GzrbResponse {
}
