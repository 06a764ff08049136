package com.xjh.location.listener;

/**
 * 定位结果回调（与 LocationListener 相同）
 */
public interface OnLocationListener extends LocationListener {
}
