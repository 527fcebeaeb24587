/*
 * Carries a sub-task completion callback: a list of field code strings and a node type held as a
 * String, with plain accessors and a toString that shows both.
 */
package com.ixvato.das.vo.base;

import java.util.List;

/**
 * 
 * 子任务完成回调. 
 *
 */
public class SubTaskCompletedVO {
	
    /**
     * 子任务对应的字任务字段Code
     */
	private List<String> contents;
	
	/**
	 * 流程对应字任务的节点类型.
	 */
	private String itemContentType;

	public List<String> getContents() {
		return contents;
	}

	public void setContents(List<String> contents) {
		this.contents = contents;
	}

	/**
	 * The type is text here, unlike the int itemContentType in TaskItemContentValueVO.
	 */
	public String getItemContentType() {
		return itemContentType;
	}

	public void setItemContentType(String itemContentType) {
		this.itemContentType = itemContentType;
	}

	@Override
	public String toString() {
		return "SubTaskCompletedVO [contents=" + contents
				+ ", itemContentType=" + itemContentType + "]";
	}
	
	
}
