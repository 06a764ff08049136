package com.ixlevel.work.khbf.domain;

import com.ixlevel.work.domain.BaseResponseListData;

import java.io.Serializable;

/**
 * 销售跟踪分页数据（FenjiuKhbfXsGzParser 的解析目标）
 */
public class FenjiuKhbfXsGzServerDataVo extends BaseResponseListData<Object> implements Serializable {
}
