/*
 * Serializable, mutable holder of one entry's inputs: identifier and price strings, location text
 * and content, four ImageVo lists, two long timestamps and a nested YanXiShenQingItemBean.
 * Accessors store and return values unchanged, with no checks or copies. Reference fields stay
 * null and the long fields stay 0 until they are set. Serializing an instance also writes the
 * lists' elements and yanXiBean, so their classes must be serializable.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

public class ZhongDuanWuLiaoBaiFangData implements Serializable {
	/**
	 * startTimeStr is kept apart from the long startTime; no code here derives one from the other,
	 * so setting one leaves the other unchanged.
	 */
	private String startTimeStr,provider,khid;
	private List<ImageVo> otherImages,qingDianImages,qingDianZhengMingImages;
	private List<ImageVo> heTongXieYiImages;
	/**
	 * 0 is the unset value for both longs, and this class fixes no unit or clock for them.
	 */
	private long startTime;
	private long sysRunStartTime;
	/**
	 * price is stored as text, so any arithmetic on it needs parsing by the reader.
	 */
	private String faId,price;
	private String lat, lng, address,content;
	private YanXiShenQingItemBean yanXiBean;
	public List<ImageVo> getQingDianZhengMingImages() {
		return qingDianZhengMingImages;
	}

	public void setQingDianZhengMingImages(List<ImageVo> qingDianZhengMingImages) {
		this.qingDianZhengMingImages = qingDianZhengMingImages;
	}

	public List<ImageVo> getQingDianImages() {
		return qingDianImages;
	}

	public void setQingDianImages(List<ImageVo> qingDianImages) {
		this.qingDianImages = qingDianImages;
	}

	public List<ImageVo> getHeTongXieYiImages() {
		return heTongXieYiImages;
	}

	public void setHeTongXieYiImages(List<ImageVo> heTongXieYiImages) {
		this.heTongXieYiImages = heTongXieYiImages;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getKhid() {
		return khid;
	}

	public void setKhid(String khid) {
		this.khid = khid;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public YanXiShenQingItemBean getYanXiBean() {
		return yanXiBean;
	}

	public void setYanXiBean(YanXiShenQingItemBean yanXiBean) {
		this.yanXiBean = yanXiBean;
	}

	public String getStartTimeStr() {
		return startTimeStr;
	}

	public void setStartTimeStr(String startTimeStr) {
		this.startTimeStr = startTimeStr;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getSysRunStartTime() {
		return sysRunStartTime;
	}

	public void setSysRunStartTime(long sysRunStartTime) {
		this.sysRunStartTime = sysRunStartTime;
	}

	public String getFaId() {
		return faId;
	}

	public void setFaId(String faId) {
		this.faId = faId;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<ImageVo> getOtherImages() {
		return otherImages;
	}

	public void setOtherImages(List<ImageVo> otherImages) {
		this.otherImages = otherImages;
	}
}
