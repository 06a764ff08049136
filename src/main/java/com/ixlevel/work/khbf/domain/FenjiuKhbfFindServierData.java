package com.ixlevel.work.khbf.domain;

import com.ixlevel.work.domain.BaseResponseListData;

import java.io.Serializable;
import java.util.List;

/**
 * 单个客户的拜访记录分页数据
 */
public class FenjiuKhbfFindServierData extends BaseResponseListData<List<FenjiuDanKhFindVo>> implements Serializable {
}
