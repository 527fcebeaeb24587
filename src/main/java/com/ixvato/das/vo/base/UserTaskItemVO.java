/*
 * Describes one task item through a product id, a task item id, a name, an icon URL, an integer
 * type, a map of content objects keyed by string, and a boxed page type. Values go in through
 * setters and come out through getters and toString. toString prints the map through the map's own
 * toString, which prints each value's toString.
 */
package com.ixvato.das.vo.base;

import java.util.Map;

public class UserTaskItemVO
{
	/**
	 * 产品ID(任务类型ID.).
	 */
	private String productId;
	
	private long taskItemId;
	
    private String taskName;
	
    /**
     * Starts as an empty string rather than null, so toString shows '' until a URL is set; the
     * setter can still store null.
     */
    private String taskIconUrl="";
	
    private int taskType;
	
    /**
     * Despite List in its name, this is a Map from string keys to TaskItemContentVO.
     */
    private Map<String, TaskItemContentVO> taskItemContentVOList;
    

	/**
	 * 采购..分销等标识
	 */
	private Integer pageType;
	public String getProductId()
	{
		return productId;
	}

	public void setProductId(String productId)
	{
		this.productId = productId;
	}

	public long getTaskItemId()
	{
		return taskItemId;
	}

	public void setTaskItemId(long taskItemId)
	{
		this.taskItemId = taskItemId;
	}

	public String getTaskName()
	{
		return taskName;
	}

	public void setTaskName(String taskName)
	{
		this.taskName = taskName;
	}

	public String getTaskIconUrl()
	{
		return taskIconUrl;
	}

	public void setTaskIconUrl(String taskIconUrl)
	{
		this.taskIconUrl = taskIconUrl;
	}

	public int getTaskType()
	{
		return taskType;
	}

	public void setTaskType(int taskType)
	{
		this.taskType = taskType;
	}

	public Map<String, TaskItemContentVO> getTaskItemContentVOList()
	{
		return taskItemContentVOList;
	}

	public void setTaskItemContentVOList(Map<String, TaskItemContentVO> taskItemContentVOList)
	{
		this.taskItemContentVOList = taskItemContentVOList;
	}

	/**
	 * Returns the boxed value, which stays null until set; unboxing it into an int would then
	 * throw.
	 */
	public Integer getPageType() {
		return pageType;
	}

	public void setPageType(Integer pageType) {
		this.pageType = pageType;
	}

	@Override
	public String toString()
	{
		return "UserTaskItemVO{" +
				"productId='" + productId + '\'' +
				", taskItemId=" + taskItemId +
				", taskName='" + taskName + '\'' +
				", taskIconUrl='" + taskIconUrl + '\'' +
				", taskType=" + taskType +
				", taskItemContentVOList=" + taskItemContentVOList +
				", pageType=" + pageType +
				'}';
	}

}
