package com.ixlevel.work.sjfx.domain;

import java.io.Serializable;

/**
 * 数据分析：产品库存分析
 */
public class ProductKuCunFenXiVo implements Serializable {
}
