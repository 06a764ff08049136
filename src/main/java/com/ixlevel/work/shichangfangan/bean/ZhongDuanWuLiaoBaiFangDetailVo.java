/*
 * Serializable, mutable holder of one record's detail: plan fields (start and end dates, number,
 * name, amount, content), price and quantity, people and customer names, time strings, location
 * text, four ...Show strings and four ImageVo lists. Every accessor simply stores or returns its
 * field without checks, conversion or copying, so unset fields read as null. The three commented
 * count strings and the lists are set separately, so nothing here keeps a count in step with the
 * size of its list. Serializing an instance also writes the lists and their ImageVo elements, so
 * those elements must be serializable.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

public class ZhongDuanWuLiaoBaiFangDetailVo implements Serializable {
	private String faksrq; // 方案开始日期
	private String fajsrq; // 方案结束日期
	private String fabh; // 方案编号
	private String famc; // 方案名称
	/**
	 * price and quantity are both text, and no amount is computed from them here, so faje is
	 * supplied separately and is not checked against them.
	 */
	private String price;
	private String quantity;
	private String bfid;
	private String xmfzr;//项目负责人
	/**
	 * CategoryName and UserName start with capitals, but getCategoryName and getUserName give the
	 * bean-style property names categoryName and userName.
	 */
	private String CategoryName;
	private String faje; // 方案金额
	private String fanr;//方案内容
	private String jxsmc;// 经销商名称
	private String jxslxmc;// 客户类型
	private String UserName;
	private String jbrxm;
	private String startTime;
	private String endTime;
	private String bfDurationShow;
	private String fahdrqShow;
	private String lrsj;
	private String trkmmc;
	private String bfzj;// 拜访总结
	private String dwlx;
	/**
	 * wz, longitude and latitude are independent strings; no parsing or range check ties the
	 * coordinates to the position text.
	 */
	private String wz;
	private String longitude;
	private String latitude;
	private String qtzpslShow;//其他图片数量
	private String qdzpslShow;//清单图片数量
	private String htzpslShow;//合同图片数量
	private String qdbyddyzpslShow;
	/**
	 * All four lists start as null rather than empty, so code reading them must handle null before
	 * iterating or taking a size.
	 */
	private List<ImageVo> zdwlfabyqdzpsl_list;
	private List<ImageVo> zdwlfabyqdddyzpsl_list;
	private List<ImageVo> zdwlfabyqtzpsl_list;
	private List<ImageVo> zdwlfabyhtzpsl_list;

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setJxsmc(String jxsmc) {
		this.jxsmc = jxsmc;
	}
	public String getJxslxmc() {
		return jxslxmc;
	}
	public void setJxslxmc(String jxslxmc) {
		this.jxslxmc = jxslxmc;
	}
	public String getFaksrq() {
		return faksrq;
	}
	public void setFaksrq(String faksrq) {
		this.faksrq = faksrq;
	}

	public void setFajsrq(String fajsrq) {
		this.fajsrq = fajsrq;
	}
	public String getBfid() {
		return bfid;
	}
	public void setBfid(String bfid) {
		this.bfid = bfid;
	}
	public String getTrkmmc() {
		return trkmmc;
	}
	public void setTrkmmc(String trkmmc) {
		this.trkmmc = trkmmc;
	}
	public String getFaje() {
		return faje;
	}
	public void setFaje(String faje) {
		this.faje = faje;
	}
	public String getFanr() {
		return fanr;
	}
	public void setFanr(String fanr) {
		this.fanr = fanr;
	}
	/**
	 * Returns Object though jxsmc is a String set through setJxsmc(String), so callers must cast
	 * it, and calling toString on an unset value throws NullPointerException; getFajsrq below has
	 * the same shape.
	 */
	public Object getJxsmc() {
		return jxsmc;
	}
	public Object getFajsrq() {
		return fajsrq;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public String getXmfzr() {
		return xmfzr;
	}
	public void setXmfzr(String xmfzr) {
		this.xmfzr = xmfzr;
	}
	public String getFabh() {
		return fabh;
	}
	public void setFabh(String fabh) {
		this.fabh = fabh;
	}
	public String getFamc() {
		return famc;
	}
	public void setFamc(String famc) {
		this.famc = famc;
	}
	public String getLrsj() {
		return lrsj;
	}
	public void setLrsj(String lrsj) {
		this.lrsj = lrsj;
	}
	public String getFahdrqShow() {
		return fahdrqShow;
	}
	public void setFahdrqShow(String fahdrqShow) {
		this.fahdrqShow = fahdrqShow;
	}
	public String getJbrxm() {
		return jbrxm;
	}
	public void setJbrxm(String jbrxm) {
		this.jbrxm = jbrxm;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	/**
	 * bfDurationShow is stored as given; it is not derived from startTime and endTime, and nothing
	 * checks that it matches them.
	 */
	public String getBfDurationShow() {
		return bfDurationShow;
	}
	public void setBfDurationShow(String bfDurationShow) {
		this.bfDurationShow = bfDurationShow;
	}
	public String getBfzj() {
		return bfzj;
	}
	public void setBfzj(String bfzj) {
		this.bfzj = bfzj;
	}
	public String getDwlx() {
		return dwlx;
	}
	public void setDwlx(String dwlx) {
		this.dwlx = dwlx;
	}
	public String getWz() {
		return wz;
	}
	public void setWz(String wz) {
		this.wz = wz;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getQtzpslShow() {
		return qtzpslShow;
	}
	public void setQtzpslShow(String qtzpslShow) {
		this.qtzpslShow = qtzpslShow;
	}
	public String getQdzpslShow() {
		return qdzpslShow;
	}

	public void setQdzpslShow(String qdzpslShow) {
		this.qdzpslShow = qdzpslShow;
	}

	public String getHtzpslShow() {
		return htzpslShow;
	}

	public void setHtzpslShow(String htzpslShow) {
		this.htzpslShow = htzpslShow;
	}

	public String getQdbyddyzpslShow() {
		return qdbyddyzpslShow;
	}

	public void setQdbyddyzpslShow(String qdbyddyzpslShow) {
		this.qdbyddyzpslShow = qdbyddyzpslShow;
	}

	public List<ImageVo> getZdwlfabyqdzpsl_list() {
		return zdwlfabyqdzpsl_list;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through
	 * getZdwlfabyqdzpsl_list; the other list setters behave the same way.
	 */
	public void setZdwlfabyqdzpsl_list(List<ImageVo> zdwlfabyqdzpsl_list) {
		this.zdwlfabyqdzpsl_list = zdwlfabyqdzpsl_list;
	}

	public List<ImageVo> getZdwlfabyqdddyzpsl_list() {
		return zdwlfabyqdddyzpsl_list;
	}

	public void setZdwlfabyqdddyzpsl_list(List<ImageVo> zdwlfabyqdddyzpsl_list) {
		this.zdwlfabyqdddyzpsl_list = zdwlfabyqdddyzpsl_list;
	}

	public List<ImageVo> getZdwlfabyqtzpsl_list() {
		return zdwlfabyqtzpsl_list;
	}

	public void setZdwlfabyqtzpsl_list(List<ImageVo> zdwlfabyqtzpsl_list) {
		this.zdwlfabyqtzpsl_list = zdwlfabyqtzpsl_list;
	}

	public List<ImageVo> getZdwlfabyhtzpsl_list() {
		return zdwlfabyhtzpsl_list;
	}

	public void setZdwlfabyhtzpsl_list(List<ImageVo> zdwlfabyhtzpsl_list) {
		this.zdwlfabyhtzpsl_list = zdwlfabyhtzpsl_list;
	}
}
