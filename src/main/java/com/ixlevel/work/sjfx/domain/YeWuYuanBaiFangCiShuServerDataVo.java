package com.ixlevel.work.sjfx.domain;

import com.ixlevel.work.domain.BaseResponseListData;

import java.io.Serializable;

/**
 * 数据分析：业务员拜访次数（分页数据）
 */
public class YeWuYuanBaiFangCiShuServerDataVo extends BaseResponseListData<Object> implements Serializable {
}
