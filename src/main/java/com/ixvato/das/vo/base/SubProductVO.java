/*
 * Bean for one part row, mapped by the @Table annotation to the table SubProductVO_a; it records
 * the part and supplier names, a long reference id, and the user name and product id the row was
 * saved for.
 */
package com.ixvato.das.vo.base;

import com.ixvato.das.afinal.annotation.sqlite.Table;

/**
 * 子产品 (配件) 表. Rows carry their productId, so they go to a table of their own: one made
 * before that column would not take them.
 */
@Table(name = "SubProductVO_a")
public class SubProductVO {
	/**
	 * _id has no getter or setter in this class.
	 */
	private int _id;
	private String subProductName;
	private String supplierName;
	private long supProductRefId;
	private String userName;
	private String productId;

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

	/**
	 * userName and productId can be set but have no getter here, so only other code reading the
	 * fields directly sees them.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
