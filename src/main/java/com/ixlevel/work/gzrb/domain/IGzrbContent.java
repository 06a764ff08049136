/*
 * Common read view of a daily-report time span: its id, display range and content.
 */
package com.ixlevel.work.gzrb.domain;

/**
 * 日报中一个时间段的内容：时间段 id、显示的时间段文字与内容
 */
public interface IGzrbContent {
    String getId();

    String getTimeLine();

    String getContent();
}
