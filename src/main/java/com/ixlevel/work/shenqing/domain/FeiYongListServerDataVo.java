package com.ixlevel.work.shenqing.domain;

import com.ixlevel.work.domain.BaseResponseListData;
import com.ixlevel.work.shenpi.domain.ShenPiFeiYongListVo;
import java.util.List;

/**
 * 一页费用申请：{data:[费用], hasNext}。
 */
public class FeiYongListServerDataVo extends BaseResponseListData<List<ShenPiFeiYongListVo>> {
}
