/*
 * Status part of a reply: an int code and a message, each with a getter and setter.
 */
package com.ixvato.das.vo.base;

/**
 * 响应状态: code 0 成功, -1 失败; msg 提示信息.
 */
public class StateVO {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
