package com.ixlevel.work.sjfx.domain;

import com.ixlevel.work.domain.BaseResponseListData;

import java.io.Serializable;

/**
 * 数据分析：客户厂家投入金额（分页数据）
 */
public class KehuChangJiaTouRuJineServerDataVo extends BaseResponseListData<Object> implements Serializable {
}
