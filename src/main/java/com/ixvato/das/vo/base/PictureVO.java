/*
 * Carries one picture URL, as returned for an upload, with a getter and setter.
 */
package com.ixvato.das.vo.base;

/**
 * 上传图片返回的图片地址.
 */
public class PictureVO {
	private String pictureUrl;

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
}
