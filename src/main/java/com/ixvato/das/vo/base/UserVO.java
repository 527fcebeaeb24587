/*
 * Holds the user data returned by a login: id, user name, real name, picture URL, two string
 * fields about codes and the current product number.
 */
package com.ixvato.das.vo.base;

/**
 * 登录返回的用户信息.
 */
public class UserVO {
	/**
	 * A boxed Long, so it can be null, unlike the primitive long ids in the other beans.
	 */
	private Long userId;
	private String userName;
	private String realName;
	private String picUrl;
	/**
	 * codeCount and codeInDate are kept as strings; nothing here parses them as a number or a
	 * date.
	 */
	private String codeCount;
	private String codeInDate;
	private String currentProNo;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getCodeCount() {
		return codeCount;
	}

	public void setCodeCount(String codeCount) {
		this.codeCount = codeCount;
	}

	public String getCodeInDate() {
		return codeInDate;
	}

	public void setCodeInDate(String codeInDate) {
		this.codeInDate = codeInDate;
	}

	public String getCurrentProNo() {
		return currentProNo;
	}

	public void setCurrentProNo(String currentProNo) {
		this.currentProNo = currentProNo;
	}
}
