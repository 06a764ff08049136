package com.ixlevel.work.gzrb.domain;

/**
 * 日报中一个时间段的计划
 */
public class GzRbItemV2Entity_work_planItems extends GzrbResponse {
}
