package com.ixlevel.work.sjfx.domain;

import com.ixlevel.work.domain.BaseResponseListData;

import java.io.Serializable;

/**
 * 数据分析：单品客户进货（分页数据）
 */
public class DataAnalysisDpKhJxhlServerDataVo extends BaseResponseListData<Object> implements Serializable {
}
