package com.ixlevel.work.khbf.domain;

import java.io.Serializable;

/**
 * 销量上报记录（FenjiuBfjlXlsbListParser 的解析目标）
 */
public class FenjiuBfjl_XlsbVo implements Serializable {
}
