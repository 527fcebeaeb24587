/*
 * Holds what a version update offers: a URL, a title and a description, each with a getter and
 * setter.
 */
package com.ixvato.das.vo.base;

/**
 * 版本更新信息.
 */
public class UpdateVO {
	private String url;
	private String title;
	private String desc;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
