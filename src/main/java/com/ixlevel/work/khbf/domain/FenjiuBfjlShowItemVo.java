/*
 * Carries one customer-visit record for display as a serializable bean: fields with getters and
 * setters and no logic between them. Integer flags such as hasBfzj and hasPhoto mark sections as 1
 * or 0, while later sections use string flags documented as Y or N. Sections pair a count with
 * ImageVo lists, and location, duration and time fields describe the visit. The Gson annotation on
 * clsjShow lets it be read from either of two JSON names.
 */
package com.ixlevel.work.khbf.domain;

import com.google.gson.annotations.SerializedName;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a filled record also writes its lists, so the list classes and their
 * ImageVo and FenJiuKhdaVo element types must be serializable, or writing fails.
 */
public class FenjiuBfjlShowItemVo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps Java from deriving one from the class shape, so adding fields
	 * does not by itself make older serialized records unreadable.
	 */
	private static final long serialVersionUID = 6645264226726646547L;

	/**
	 * Each int flag defaults to 0 when it is never set or is absent from parsed JSON, which reads
	 * the same as an explicit 0, meaning no data for that section.
	 */
	private int hasSj;// 是否有商机
	private int hasBfzj;// 1:有拜访总结 0:无拜访总结
	private int hasJpqk;// 1:有竞品活动信息 0:无竞品活动信息
	private int hasDdtj;// 1:有竞品活动信息 0:无竞品活动信息
	private int hasCpgg;// 1:有竞品活动信息 0:无竞品活动信息(产品公告)
	private int hasCyhd;// 1:有竞品活动信息 0:无竞品活动信息(色派活动)
	private int hasXygg;// 1:有竞品活动信息 0:无竞品活动信息(形象广告)
	private int hasChqk;// 1:有竞品活动信息 0:无竞品活动信息(陈列活动)
	private int hasJhqk;// 1:有竞品活动信息 0:无竞品活动信息(进货情况)
	private int hasPhoto;// 1:有竞品活动信息 0:无竞品活动信息(拍照)
	/**
	 * An int here, while the other photo counts clzpsl, ddzpsl and ddxyzpsl are strings, so
	 * callers must parse those before comparing them.
	 */
	private int photoCount;// 拍照数量
	private String bfzj;// 拜访总结
	/**
	 * Gson reads this from either clsjShow or clsjShow2 but writes it only as clsjShow; the Java
	 * getter and setter keep the plain name.
	 */
	@SerializedName(alternate = "clsjShow2", value = "clsjShow")
	private String clsjShow;
	/**
	 * Held as text, so a check for the customer type compares against "1", not the number 1.
	 */
	private String dwlx;// 门店拜访位置类型 1为客户 2为经销商
	/**
	 * Both coordinates default to 0.0 when unset, which is also a real coordinate, so 0,0 cannot
	 * be told apart from missing position data.
	 */
	private double longitude;
	private double latitude;
	private String wz;// 位置详情
	private String warp;// 国际化位置
	private String khbfId;// 拜访Id
	private String orderId;
	private int hasXlsb;// 1:有陈列和形象广告信息 0:无陈列和形象广告信息 显示新陈列和形象广告
	/**
	 * The display string and the raw bfDuration are stored separately; setting one never updates
	 * the other.
	 */
	private String bfDurationShow;
	private long bfDuration;
	private List<FenJiuKhdaVo.DisplayListInfo> display;
	private List<ImageVo> imgData;// 拜访记录单品 竞品活动主陈列图片
	private String hasHuoDong;
	private String hdfabh;// 1:有活动信息，0:未进行活动信息
	private String huoDongBz;
	private String huoDongMoney;
	// //竞品陈列信息
	private String startYear;// 开始年
	private String startMonth;// 开始月
	private String endYear;// 结束年
	private String endMonth;// 结束月
	private List<ImageVo> sjzp;
	private String clzpsl;//陈列照片数量
	private String clmsl;//陈列米数
	
	
	
	/**
	 * Unlike the int flags above, these use "Y" and "N" text; a test written as
	 * "Y".equals(getHasCuanHuo()) also returns false for null.
	 */
	private String hasCuanHuo;//是否有赚火 Y有 N无
	private String hasJiaHuo;//是否有加火 Y有 N无
	private String cuanHuoBz;
	private String jiaHuoBz;

	/**
	 * Kept as strings as received; no parsing, and no check that start comes before end, is done
	 * here.
	 */
	private String startTime;



	private String endTime;

	// 地堆
	private String hasDdgg; //是否有地堆的 Y-有 N-没有
	/**
	 * A count held as text and set on its own; it is not derived from the size of ddzp.
	 */
	private String ddzpsl; //地堆照片数量
	private List<FenJiuKhdaVo.DiDuiInfo> ddData; //地堆列表
	private List<ImageVo> ddzp; //地堆照片

	//地堆考核
	private String hasddcljc;//地堆是否有进场信息 Y有 N无
	/**
	 * Same pattern as ddzpsl: a text count kept apart from the ddxyzp list.
	 */
	private String ddxyzpsl;//地堆形象图标数量
	private List<ImageVo> ddxyzp;//地堆形象图标

	/**
	 * This getter and several below read fields declared further down, which Java allows for
	 * instance fields used inside methods.
	 */
	public String getDdjcjgStr() {
		return ddjcjgStr;
	}

	public void setDdjcjgStr(String ddjcjgStr) {
		this.ddjcjgStr = ddjcjgStr;
	}

	//陈列考核
	public String getCljchz(){
		return cljchz;
	}
	public void setCljchz(String cljchz) {
		this.cljchz = cljchz;
	}

	public String getDdjcbz() {
		return ddjcbz;
	}

	public void setDdjcbz(String ddjcbz) {
		this.ddjcbz = ddjcbz;
	}

	public String getDdjcsj() {
		return ddjcsj;
	}

	public void setDdjcsj(String ddjcsj) {
		this.ddjcsj = ddjcsj;
	}

	/**
	 * isjcdd belongs to the dd-prefixed entry fields; isjc, further down, is a separate field, and
	 * neither is set from the other.
	 */
	public String getIsjcdd() {
		return isjcdd;
	}

	public void setIsjcdd(String isjcdd) {
		this.isjcdd = isjcdd;
	}
	/**
	 * 是否进场
	 */
	public String getHasddcljc() {
		return hasddcljc;
	}
	public void setHasddcljc(String hasddcljc) {
		this.hasddcljc = hasddcljc;
	}

	public String getDdxyzpsl() {
		return ddxyzpsl;
	}

	public void setDdxyzpsl(String ddxyzpsl) {
		this.ddxyzpsl = ddxyzpsl;
	}

	public List<ImageVo> getDdxyzp() {
		return ddxyzp;
	}

	public void setDdxyzp(List<ImageVo> ddxyzp) {
		this.ddxyzp = ddxyzp;
	}

	private String cljchz;
	private String ddjcjgStr;
	private String ddjcbz;
	private String ddjcsj;
	private String isjcdd;
	public String getCpmc() {
		return cpmc;
	}
	public void setCpmc(String cpmc) {
		this.cpmc = cpmc;
	}



	/**
	 * 是否进场
	 */
	private String hascljc;

	/**
	 * 进场备注
	 */
	private String jcbz;
	/**
	 * 进场时间
	 */
	private String jcsj;
	/**
	 * 进场判定结果
	 */
	private String jcjgStr;

	/**
	 * 产品名称
	 */
	private String cpmc;

	/**
	 * The entry fields without the dd prefix (hascljc, jcbz, jcsj, jcjgStr, isjc) parallel the
	 * dd-prefixed ones above; both sets are stored independently.
	 */
	public String getJcjgStr() {
		return jcjgStr;
	}
	public void setJcjgStr(String jcjgStr) {
		this.jcjgStr = jcjgStr;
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
	public String getIsjc() {
		return isjc;
	}
	public void setIsjc(String isjc) {
		this.isjc = isjc;
	}
	public String getHascljc() {
		return hascljc;
	}
	public void setHascljc(String hascljc) {
		this.hascljc = hascljc;
	}

	public String getHasDdgg() {
		return hasDdgg;
	}
	public void setHasDdgg(String hasDdgg) {
		this.hasDdgg = hasDdgg;
	}
	public String getDdzpsl() {
		return ddzpsl;
	}
	public void setDdzpsl(String ddzpsl) {
		this.ddzpsl = ddzpsl;
	}
	/**
	 * List getters return the stored reference itself, so a caller that adds or removes images
	 * changes this record's list.
	 */
	public List<ImageVo> getDdzp() {
		return ddzp;
	}
	public void setDdzp(List<ImageVo> ddzp) {
		this.ddzp = ddzp;
	}
	/**
	 * ddData holds the same DiDuiInfo type that DiDuiParams carries in its data list.
	 */
	public List<FenJiuKhdaVo.DiDuiInfo> getDdData() {
		return ddData;
	}
	public void setDdData(List<FenJiuKhdaVo.DiDuiInfo> ddData) {
		this.ddData = ddData;
	}
	
	public int getHasSj() {
		return hasSj;
	}

	public void setHasSj(int hasSj) {
		this.hasSj = hasSj;
	}

	public List<ImageVo> getSjzp() {
		return sjzp;
	}

	public void setSjzp(List<ImageVo> sjzp) {
		this.sjzp = sjzp;
	}

	public int getHasCpgg() {
		return hasCpgg;
	}

	public void setHasCpgg(int hasCpgg) {
		this.hasCpgg = hasCpgg;
	}
	
	// 已进场的产品数据pid
	private List<String> pids;
	// 判断进场状态
	private String isjc;
	/**
	 * 产品id
	 */
	public List<String> getPids() {
		return pids;
	}

	public void setPids(List<String> pids) {
		this.pids = pids;
	}
	
	// 形象广告
	private List<ImageVo> xyzp;

	public int getHasXygg() {
		return hasXygg;
	}

	public void setHasXygg(int hasXygg) {
		this.hasXygg = hasXygg;
	}

	/**
	 * clzp is declared just below its accessors and, like the other lists, is null until set.
	 */
	public List<ImageVo> getClzp() {
		return clzp;
	}

	public void setClzp(List<ImageVo> clzp) {
		this.clzp = clzp;
	}
	
	private List<ImageVo> clzp;
	

	public List<FenJiuKhdaVo.DisplayListInfo> getDisplay() {
		return display;
	}

	public void setDisplay(List<FenJiuKhdaVo.DisplayListInfo> display) {
		this.display = display;
	}

	public String getStartYear() {
		return startYear;
	}

	public void setStartYear(String startYear) {
		this.startYear = startYear;
	}

	public String getStartMonth() {
		return startMonth;
	}

	public void setStartMonth(String startMonth) {
		this.startMonth = startMonth;
	}

	public String getEndYear() {
		return endYear;
	}

	public void setEndYear(String endYear) {
		this.endYear = endYear;
	}

	public String getEndMonth() {
		return endMonth;
	}

	public void setEndMonth(String endMonth) {
		this.endMonth = endMonth;
	}

	public List<ImageVo> getXyzp() {
		return xyzp;
	}

	public void setXyzp(List<ImageVo> xyzp) {
		this.xyzp = xyzp;
	}

	/**
	 * clp4 to clp6 and clslt4 to clslt6 are six plain strings declared further down, with no
	 * checks or links between them.
	 */
	public String getClp4() {
		return clp4;
	}

	public void setClp4(String clp4) {
		this.clp4 = clp4;
	}

	public String getClp5() {
		return clp5;
	}

	public void setClp5(String clp5) {
		this.clp5 = clp5;
	}

	public String getClp6() {
		return clp6;
	}

	public void setClp6(String clp6) {
		this.clp6 = clp6;
	}

	public String getClslt4() {
		return clslt4;
	}

	public void setClslt4(String clslt4) {
		this.clslt4 = clslt4;
	}

	public String getClslt5() {
		return clslt5;
	}

	public void setClslt5(String clslt5) {
		this.clslt5 = clslt5;
	}

	public String getClslt6() {
		return clslt6;
	}

	public void setClslt6(String clslt6) {
		this.clslt6 = clslt6;
	}

	private String clp4;
	private String clp5;
	private String clp6;
	private String clslt4;
	private String clslt5;
	private String clslt6;

	public String getClsjShow() {
		return clsjShow;
	}

	public void setClsjShow(String clsjShow) {
		this.clsjShow = clsjShow;
	}

	public String getClzpsl() {
		return clzpsl;
	}

	public void setClzpsl(String clzpsl) {
		this.clzpsl = clzpsl;
	}

	public String getClmsl() {
		return clmsl;
	}

	public void setClmsl(String clmsl) {
		this.clmsl = clmsl;
	}

	public String getKhbfId() {
		return khbfId;
	}

	public void setKhbfId(String khbfId) {
		this.khbfId = khbfId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * hasHuoDong is a string with no documented values, while hdfabh is documented as 1 or 0; the
	 * two are not tied to each other here.
	 */
	public String getHasHuoDong() {
		return hasHuoDong;
	}

	public void setHasHuoDong(String hasHuoDong) {
		this.hasHuoDong = hasHuoDong;
	}

	public String getHdfabh() {
		return hdfabh;
	}

	public void setHdfabh(String hdfabh) {
		this.hdfabh = hdfabh;
	}

	public String getHuoDongBz() {
		return huoDongBz;
	}

	public void setHuoDongBz(String huoDongBz) {
		this.huoDongBz = huoDongBz;
	}

	public String getHuoDongMoney() {
		return huoDongMoney;
	}

	public void setHuoDongMoney(String huoDongMoney) {
		this.huoDongMoney = huoDongMoney;
	}

	public String getHasCuanHuo() {
		return hasCuanHuo;
	}

	public void setHasCuanHuo(String hasCuanHuo) {
		this.hasCuanHuo = hasCuanHuo;
	}

	public String getHasJiaHuo() {
		return hasJiaHuo;
	}

	public void setHasJiaHuo(String hasJiaHuo) {
		this.hasJiaHuo = hasJiaHuo;
	}

	public String getCuanHuoBz() {
		return cuanHuoBz;
	}

	public void setCuanHuoBz(String cuanHuoBz) {
		this.cuanHuoBz = cuanHuoBz;
	}

	public String getJiaHuoBz() {
		return jiaHuoBz;
	}

	public void setJiaHuoBz(String jiaHuoBz) {
		this.jiaHuoBz = jiaHuoBz;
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
	 * A raw duration whose unit this class does not fix; it defaults to 0 when absent.
	 */
	public long getBfDuration() {
		return bfDuration;
	}

	public void setBfDuration(long bfDuration) {
		this.bfDuration = bfDuration;
	}

	public String getBfDurationShow() {
		return bfDurationShow;
	}

	public void setBfDurationShow(String bfDurationShow) {
		this.bfDurationShow = bfDurationShow;
	}

	public String getDwlx() {
		return dwlx;
	}

	public void setDwlx(String dwlx) {
		this.dwlx = dwlx;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getWz() {
		return wz;
	}

	public void setWz(String wz) {
		this.wz = wz;
	}

	public String getWarp() {
		return warp;
	}

	public void setWarp(String warp) {
		this.warp = warp;
	}

	/**
	 * photoCount and hasPhoto are stored separately, so a record may hold a count while the flag
	 * is 0, or the reverse.
	 */
	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public String getBfzj() {
		return bfzj;
	}

	public void setBfzj(String bfzj) {
		this.bfzj = bfzj;
	}

	public int getHasXlsb() {
		return hasXlsb;
	}

	public void setHasXlsb(int hasXlsb) {
		this.hasXlsb = hasXlsb;
	}

	public int getHasJpqk() {
		return hasJpqk;
	}

	public void setHasJpqk(int hasJpqk) {
		this.hasJpqk = hasJpqk;
	}

	public int getHasDdtj() {
		return hasDdtj;
	}

	public void setHasDdtj(int hasDdtj) {
		this.hasDdtj = hasDdtj;
	}

	public int getHasCyhd() {
		return hasCyhd;
	}

	public void setHasCyhd(int hasCyhd) {
		this.hasCyhd = hasCyhd;
	}

	public int getHasChqk() {
		return hasChqk;
	}

	public void setHasChqk(int hasChqk) {
		this.hasChqk = hasChqk;
	}

	public int getHasJhqk() {
		return hasJhqk;
	}

	public void setHasJhqk(int hasJhqk) {
		this.hasJhqk = hasJhqk;
	}

	public int getHasPhoto() {
		return hasPhoto;
	}

	public void setHasPhoto(int hasPhoto) {
		this.hasPhoto = hasPhoto;
	}

	public int getHasBfzj() {
		return hasBfzj;
	}

	public void setHasBfzj(int hasBfzj) {
		this.hasBfzj = hasBfzj;
	}

	/**
	 * As with every list field, getImgData returns null until setImgData runs, so callers check
	 * before iterating.
	 */
	public List<ImageVo> getImgData() {
		return imgData;
	}

	public void setImgData(List<ImageVo> imgData) {
		this.imgData = imgData;
	}

}
