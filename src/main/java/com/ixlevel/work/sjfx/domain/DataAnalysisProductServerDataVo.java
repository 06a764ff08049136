package com.ixlevel.work.sjfx.domain;

import com.ixlevel.work.domain.BaseResponseListData;

import java.io.Serializable;

/**
 * 数据分析：产品（分页数据）
 */
public class DataAnalysisProductServerDataVo extends BaseResponseListData<Object> implements Serializable {
}
