/*
 * Serializable, mutable holder of one record's values: plan fields (number, name, amount, content,
 * start and end dates), the people and customer involved, time and location strings, several
 * ...Show strings and three lists of ImageVo. Every value is a plain field reached through a
 * getter and setter with no checks, conversion or defaults, so a field stays null until its setter
 * runs, and a getter returns whatever was last stored. Nothing is computed here. The ...Show
 * strings and the lists are filled separately, so nothing keeps a count string in step with the
 * size of a list. Serializing an instance also writes the lists and their ImageVo elements, so
 * those elements must themselves be serializable.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

public class ZengYinBaiFangDetailVo implements Serializable {
	private String fabh; // 方案编号
	private String famc; // 方案名称
	private String bfid; // 赠品陪访ID
	private String trkmmc; // 陪访客户名称
	private String faje; // 方案金额
	private String fanr;//方案内容
	private String jcry_zjsl;
	private String zjsl;//拜访总数量
	private String qtzpslShow;
	private String wz;//陪访位置
	/**
	 * Longitude and latitude are kept as text, so any numeric parsing or range check is left to
	 * the code that reads them.
	 */
	private String longitude;
	private String latitude;
	private String qszpslShow;
	private String lrsj;//陪访时间
	private String slzpslShow;
	public List<ImageVo> getZyfabyxpzpsl_list() {
		return zyfabyxpzpsl_list;
	}

	/**
	 * Stores the caller's list reference as is, with no copy, so later changes to that list are
	 * visible through the getter; null is accepted.
	 */
	public void setZyfabyxpzpsl_list(List<ImageVo> zyfabyxpzpsl_list) {
		this.zyfabyxpzpsl_list = zyfabyxpzpsl_list;
	}

	public List<ImageVo> getZyfabyxcpsl_list() {
		return zyfabyxcpsl_list;
	}

	public void setZyfabyxcpsl_list(List<ImageVo> zyfabyxcpsl_list) {
		this.zyfabyxcpsl_list = zyfabyxcpsl_list;
	}

	public List<ImageVo> getZyfabyqtzpsl_list() {
		return zyfabyqtzpsl_list;
	}

	public void setZyfabyqtzpsl_list(List<ImageVo> zyfabyqtzpsl_list) {
		this.zyfabyqtzpsl_list = zyfabyqtzpsl_list;
	}

	/**
	 * These lists start as null, not empty, so readers must check for null before iterating or
	 * taking a size.
	 */
	private List<ImageVo> zyfabyxpzpsl_list;
	private List<ImageVo> zyfabyxcpsl_list;
	private List<ImageVo> zyfabyqtzpsl_list;
	public String getSlzpslShow() {
		return slzpslShow;
	}

	public void setSlzpslShow(String slzpslShow) {
		this.slzpslShow = slzpslShow;
	}

	public String getQszpslShow() {
		return qszpslShow;
	}

	public void setQszpslShow(String qszpslShow) {
		this.qszpslShow = qszpslShow;
	}

	public String getZpslShow() {
		return zpslShow;
	}

	public void setZpslShow(String zpslShow) {
		this.zpslShow = zpslShow;
	}

	private String zpslShow;
	
	private String jxsmc;// 经销商名称
	private String jxslxmc;// 客户类型
	private String bfzj;// 拜访总结
	private String faksrq; // 方案开始日期
	private String fajsrq; // 方案结束日期
	private String dwlx;
	private String fahdrqShow;
	private String xmfzr;//项目负责人
	/**
	 * CategoryName and UserName begin with capitals, but their accessors are getCategoryName and
	 * getUserName, so bean-style property names derived from the accessors are categoryName and
	 * userName.
	 */
	private String CategoryName;

	private String UserName;
	private String jcsj;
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
	 * Declared to return Object although the field and setJxsmc use String, so callers get the
	 * value typed as Object and must cast it or call toString, which throws NullPointerException
	 * when the field is unset; getFajsrq below has the same shape.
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
	/**
	 * Assigns the capitalised field directly; the parameter name differs from the field only in
	 * case, so no this qualifier is needed.
	 */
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
	public String getBfDurationShow() {
		return bfDurationShow;
	}
	public void setBfDurationShow(String bfDurationShow) {
		this.bfDurationShow = bfDurationShow;
	}
	/**
	 * startTime, endTime and bfDurationShow are independent strings; nothing here derives the
	 * duration from the two times or checks that they agree.
	 */
	private String jbrxm;
	private String startTime;
	private String endTime;
	private String bfDurationShow;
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
	public String getZjsl() {
		return zjsl;
	}
	public void setZjsl(String zjsl) {
		this.zjsl = zjsl;
	}
	public String getJcry_zjsl() {
		return jcry_zjsl;
	}
	public void setJcry_zjsl(String jcry_zjsl) {
		this.jcry_zjsl = jcry_zjsl;
	}
	public String getJcjg() {
		return jcjg;
	}
	public void setJcjg(String jcjg) {
		this.jcjg = jcjg;
	}
	public String getJcbz() {
		return jcbz;
	}
	public void setJcbz(String jcbz) {
		this.jcbz = jcbz;
	}
	public String getJcsj() {
		return jcsj;
	}
	public void setJcsj(String jcsj) {
		this.jcsj = jcsj;
	}
	private String jcjg;
	private String jcbz;
}
