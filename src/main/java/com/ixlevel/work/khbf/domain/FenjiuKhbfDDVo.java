/*
 * Visit order with an id, a time, a total and its line items in the nested Item type (product,
 * quantity and amount). Every amount is a string, and there are getters only.
 */
package com.ixlevel.work.khbf.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 拜访订单（FenjiuKhbfDDParser 的解析目标）
 */
public class FenjiuKhbfDDVo implements Serializable {
    private String orderId;
    private String orderTime; // 下单时间
    private String zje; // 合计金额
    private List<Item> items; // 订单明细

    public String getOrderId() {
        return orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getZje() {
        return zje;
    }

    /**
     * Returns the field as is, with no empty-list substitution, so callers must handle null.
     */
    public List<Item> getItems() {
        return items;
    }

    /**
     * One order line whose quantity and amount are strings that are not parsed here.
     */
    public static class Item implements Serializable {
        private String cpmc; // 产品名称
        private String sl; // 数量
        private String je; // 金额

        public String getCpmc() {
            return cpmc;
        }

        public String getSl() {
            return sl;
        }

        public String getJe() {
            return je;
        }
    }
}
