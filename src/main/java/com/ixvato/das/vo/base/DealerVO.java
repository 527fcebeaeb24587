/*
 * Plain bean for one dealer row: name, contact and address, each with a getter and setter.
 */
package com.ixvato.das.vo.base;

/**
 * 经销商表.
 */
public class DealerVO {
	/**
	 * _id has no getter or setter in this class.
	 */
	private int _id;
	private String dealerName;
	private String dealerContact;
	private String dealerAddress;

	public String getDealerName() {
		return dealerName;
	}

	public void setDealerName(String dealerName) {
		this.dealerName = dealerName;
	}

	public String getDealerContact() {
		return dealerContact;
	}

	public void setDealerContact(String dealerContact) {
		this.dealerContact = dealerContact;
	}

	public String getDealerAddress() {
		return dealerAddress;
	}

	public void setDealerAddress(String dealerAddress) {
		this.dealerAddress = dealerAddress;
	}
}
