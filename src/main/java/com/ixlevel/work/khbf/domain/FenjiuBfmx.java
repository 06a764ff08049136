package com.ixlevel.work.khbf.domain;

import java.io.Serializable;

/**
 * 拜访明细（FenjiuBfmxParser 的解析目标，原文缓存于 KhbfCache）
 */
public class FenjiuBfmx implements Serializable {
}
