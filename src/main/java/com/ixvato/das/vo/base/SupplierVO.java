/*
 * Bean for one supplier row: name, contact and address with getters and setters, plus a user name
 * that can only be set.
 */
package com.ixvato.das.vo.base;

/**
 * 供应商表.
 */
public class SupplierVO {
	/**
	 * _id has no getter or setter in this class.
	 */
	private int _id;
	private String supplierName;
	private String supplierContact;
	private String supplierAddress;
	private String userName;

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getSupplierContact() {
		return supplierContact;
	}

	public void setSupplierContact(String supplierContact) {
		this.supplierContact = supplierContact;
	}

	public String getSupplierAddress() {
		return supplierAddress;
	}

	public void setSupplierAddress(String supplierAddress) {
		this.supplierAddress = supplierAddress;
	}

	/**
	 * There is no matching getter; from this class's side the user name is write-only.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
