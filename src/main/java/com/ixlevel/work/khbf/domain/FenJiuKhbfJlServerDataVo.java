package com.ixlevel.work.khbf.domain;

import com.ixlevel.work.domain.BaseResponseListData;

import java.io.Serializable;
import java.util.List;

/**
 * 拜访记录分页数据
 */
public class FenJiuKhbfJlServerDataVo extends BaseResponseListData<List<FenjiuKhbfJlListVo>> implements Serializable {
}
