package com.ixlevel.work.khbf.domain;

import java.io.Serializable;

/**
 * 拜访订单（FenjiuKhbfDDParser 的解析目标）
 */
public class FenjiuKhbfDDVo implements Serializable {
}
