package com.ixlevel.work.sjfx.domain;

import java.io.Serializable;

/**
 * 数据分析：单店单品价格
 */
public class DanDianDanPinJiaGeVo implements Serializable {
}
