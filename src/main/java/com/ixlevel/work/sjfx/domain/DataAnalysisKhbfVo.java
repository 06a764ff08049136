package com.ixlevel.work.sjfx.domain;

import java.io.Serializable;

/**
 * 数据分析：客户拜访
 */
public class DataAnalysisKhbfVo implements Serializable {
}
