/*
 * Holds the data common to a submitted task: the address with its lat and lng, the operation date
 * and user, the referenced task item id and the operator picture; it has only fields with plain
 * getters and setters and no logic.
 */
package com.ixvato.das.vo.base;

/**
 * 提交任务的基础数据 (地点, 时间, 操作人).
 */
public class BaseDataVO {
	private String address;
	private double lat;
	private double lng;
	private String opDate;
	private String opUser;
	/**
	 * A primitive long, so an unset id reads as 0 rather than null.
	 */
	private long refTaskItemId;
	private String operatorPic;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getOpDate() {
		return opDate;
	}

	public void setOpDate(String opDate) {
		this.opDate = opDate;
	}

	public String getOpUser() {
		return opUser;
	}

	public void setOpUser(String opUser) {
		this.opUser = opUser;
	}

	public long getRefTaskItemId() {
		return refTaskItemId;
	}

	public void setRefTaskItemId(long refTaskItemId) {
		this.refTaskItemId = refTaskItemId;
	}

	public String getOperatorPic() {
		return operatorPic;
	}

	public void setOperatorPic(String operatorPic) {
		this.operatorPic = operatorPic;
	}
}
