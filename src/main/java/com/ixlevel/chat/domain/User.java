/*
 * Carries one contact between the server's user list, the uers table and the screens. UserDao
 * copies every field except header and unreadMsgCount into table columns, rebuilds header when
 * reading, and leaves unreadMsgCount at its default of 0.
 */
package com.ixlevel.chat.domain;

import java.io.Serializable;

/**
 * A contact: one row of the uers table, or one user of the server's user list.
 */
public class User implements Serializable {
	/**
	 * The key UserDao looks contacts up and updates them by.
	 */
	private String username;
	private String nick;
	/**
	 * Section letter for the contact list, set by UserDao.headerOf on each read and never stored.
	 */
	private String header;
	private String login;
	private String name;
	private String phone;
	private String telephone;
	private String email;
	private String qq;
	private String adds;
	private String groupUserName;
	private String F_dept;
	/**
	 * Primitive, so a user never given a department reads as 0.
	 */
	private long F_deptid;
	private String F_Head;
	private String F_ServiceState;
	private String F_StartServiceTime;
	private String F_EndServiceTime;
	private String systemRole;
	/**
	 * Boxed so it can be null; UserDao writes the current time in its place when it is null.
	 */
	private Long updateTime;
	/**
	 * Kept only in memory; UserDao neither saves nor reads it.
	 */
	private int unreadMsgCount;

	public User() {
	}

	/**
	 * UserDao builds each row's User through this constructor, setting the key before the other
	 * fields.
	 */
	public User(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getAdds() {
		return adds;
	}

	public void setAdds(String adds) {
		this.adds = adds;
	}

	public String getGroupUserName() {
		return groupUserName;
	}

	public void setGroupUserName(String groupUserName) {
		this.groupUserName = groupUserName;
	}

	public String getF_dept() {
		return F_dept;
	}

	public void setF_dept(String F_dept) {
		this.F_dept = F_dept;
	}

	public long getF_deptid() {
		return F_deptid;
	}

	public void setF_deptid(long F_deptid) {
		this.F_deptid = F_deptid;
	}

	public String getF_Head() {
		return F_Head;
	}

	public void setF_Head(String F_Head) {
		this.F_Head = F_Head;
	}

	public String getF_ServiceState() {
		return F_ServiceState;
	}

	public void setF_ServiceState(String F_ServiceState) {
		this.F_ServiceState = F_ServiceState;
	}

	public String getF_StartServiceTime() {
		return F_StartServiceTime;
	}

	public void setF_StartServiceTime(String F_StartServiceTime) {
		this.F_StartServiceTime = F_StartServiceTime;
	}

	public String getF_EndServiceTime() {
		return F_EndServiceTime;
	}

	public void setF_EndServiceTime(String F_EndServiceTime) {
		this.F_EndServiceTime = F_EndServiceTime;
	}

	public String getSystemRole() {
		return systemRole;
	}

	public void setSystemRole(String systemRole) {
		this.systemRole = systemRole;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}
}
