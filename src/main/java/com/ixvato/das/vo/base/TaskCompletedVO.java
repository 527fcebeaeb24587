/*
 * Describes a finished task: its name, creation date, product and operation pictures, and its list
 * of finished sub-tasks; SubTaskCompletedVO is used from this package without an import.
 */
package com.ixvato.das.vo.base;

import java.util.List;

/**
 * 已完成任务.
 */
public class TaskCompletedVO {
	private String productPic;
	private String operatePic;
	private String taskName;
	private String createDate;
	private List<SubTaskCompletedVO> subTaskCompletedVOs;

	public String getProductPic() {
		return productPic;
	}

	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}

	public String getOperatePic() {
		return operatePic;
	}

	public void setOperatePic(String operatePic) {
		this.operatePic = operatePic;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * Returns the stored list itself, so a caller that changes it changes this object's sub-tasks;
	 * it is null until set.
	 */
	public List<SubTaskCompletedVO> getSubTaskCompletedVOs() {
		return subTaskCompletedVOs;
	}

	public void setSubTaskCompletedVOs(List<SubTaskCompletedVO> subTaskCompletedVOs) {
		this.subTaskCompletedVOs = subTaskCompletedVOs;
	}
}
