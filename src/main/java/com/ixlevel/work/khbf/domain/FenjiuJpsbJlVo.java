package com.ixlevel.work.khbf.domain;

import java.io.Serializable;

/**
 * 竞品上报记录（FenjiuJpsbJlListParser 的解析目标）
 */
public class FenjiuJpsbJlVo implements Serializable {
}
