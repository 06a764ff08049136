/*
 * Gson-mapped container for one detail response: a few plain string fields, three numbered pairs
 * of string fields, lists of ImageVo and a list of display entries whose type belongs to
 * FenJiuKhdaVo. Fields bind to JSON keys by their own names, except clzp, and absent keys leave
 * the field null.
 */
package com.ixlevel.work.fangandengji.domain.v2;

import com.google.gson.annotations.SerializedName;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

import java.io.Serializable;
import java.util.List;

// 客户抽查详情接口返回的数据
public class KeHuChouChaDetailVo implements Serializable {
	private String khmc;
	private String contact;
	private String mobilePhone;
	private String userName;

	/**
	 * The p and slt fields come in numbered pairs and are plain Strings bound to their own names;
	 * nothing here combines them into a list.
	 */
	private String p1;
	private String slt1;
	private String p2;
	private String slt2;
	private String p3;
	private String slt3;
	/**
	 * Accepts either clzp or ddzp, so two response variants fill the same list; serialization
	 * writes clzp only.
	 */
	@SerializedName(value = "clzp", alternate = "ddzp")
	private List<ImageVo> clzp;
	private List<ImageVo> xyzp;
	/**
	 * The element type is nested in FenJiuKhdaVo, so changes to that class alter how this list is
	 * parsed here too.
	 */
	private List<FenJiuKhdaVo.DisplayListInfo> display;
	private List<ImageVo> sjzp;

	public List<ImageVo> getSjzp() {
		return sjzp;
	}

	public void setSjzp(List<ImageVo> sjzp) {
		this.sjzp = sjzp;
	}

	public String getKhmc() {
		return khmc;
	}

	public void setKhmc(String khmc) {
		this.khmc = khmc;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getP1() {
		return p1;
	}

	public void setP1(String p1) {
		this.p1 = p1;
	}

	public String getSlt1() {
		return slt1;
	}

	public void setSlt1(String slt1) {
		this.slt1 = slt1;
	}

	public String getP2() {
		return p2;
	}

	public void setP2(String p2) {
		this.p2 = p2;
	}

	public String getSlt2() {
		return slt2;
	}

	public void setSlt2(String slt2) {
		this.slt2 = slt2;
	}

	public String getP3() {
		return p3;
	}

	public void setP3(String p3) {
		this.p3 = p3;
	}

	public String getSlt3() {
		return slt3;
	}

	public void setSlt3(String slt3) {
		this.slt3 = slt3;
	}

	public List<ImageVo> getClzp() {
		return clzp;
	}

	public void setClzp(List<ImageVo> clzp) {
		this.clzp = clzp;
	}

	public List<ImageVo> getXyzp() {
		return xyzp;
	}

	public void setXyzp(List<ImageVo> xyzp) {
		this.xyzp = xyzp;
	}

	public List<FenJiuKhdaVo.DisplayListInfo> getDisplay() {
		return display;
	}

	public void setDisplay(List<FenJiuKhdaVo.DisplayListInfo> display) {
		this.display = display;
	}
}
