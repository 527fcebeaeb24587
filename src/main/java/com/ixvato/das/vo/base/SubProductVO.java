package com.ixvato.das.vo.base;

/**
 * 子产品 (配件) 表.
 */
public class SubProductVO {
	private int _id;
	private String subProductName;
	private String supplierName;
	private long supProductRefId;
	private String userName;

	public String getSubProductName() {
		return subProductName;
	}

	public void setSubProductName(String subProductName) {
		this.subProductName = subProductName;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public long getSupProductRefId() {
		return supProductRefId;
	}

	public void setSupProductRefId(long supProductRefId) {
		this.supProductRefId = supProductRefId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
