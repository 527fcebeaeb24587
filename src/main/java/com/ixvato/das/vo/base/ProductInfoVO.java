/*
 * Plain bean for one product: id, name, factory id and picture URL, all strings with matching
 * getters and setters.
 */
package com.ixvato.das.vo.base;

/**
 * 产品信息.
 */
public class ProductInfoVO {
	/**
	 * No field has a default, so each reads null until set.
	 */
	private String productId;
	private String productName;
	private String factoryId;
	private String picUrl;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getFactoryId() {
		return factoryId;
	}

	public void setFactoryId(String factoryId) {
		this.factoryId = factoryId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
