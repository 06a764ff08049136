package com.ixlevel.work.sjfx.domain;

import java.io.Serializable;

/**
 * 数据分析：部门/营销 筛选项
 */
public class KhdaBMyxSpinnerVo implements Serializable {
}
