/*
 * Holds the product code number found for a scanned QR code.
 */
package com.ixvato.das.vo.base;

/**
 * 二维码对应的产品编号.
 */
public class QrcodeEntityVO {
	private String codeNo;

	public String getCodeNo() {
		return codeNo;
	}

	public void setCodeNo(String codeNo) {
		this.codeNo = codeNo;
	}
}
