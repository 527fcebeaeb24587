/*
 * Serializable, flat form of a task item. It keeps the scalar fields of UserTaskItemVO, leaves out
 * the content map, and adds a long _id and a user name. It can be built empty, with taskIconUrl
 * defaulting to an empty string, or in one step through the eight-argument constructor.
 */
package com.ixvato.das.vo.myvo;

import java.io.Serializable;

public class NewTaskItemVO implements Serializable {
    private long _id;
    /**
     * 产品ID(任务类型ID.).
     */
    private String productId;

    private long taskItemId;

    private String taskName;

    /**
     * Empty only for instances from the no-argument constructor; the full constructor assigns
     * whatever it is given, null included.
     */
    private String taskIconUrl = "";

    private int taskType;

    /**
     * 采购..分销等标识
     */
    private Integer pageType;
    private String userName;

    public NewTaskItemVO() {
    }

    /**
     * Parameter order is _id, productId, taskItemId, taskName, taskIconUrl, taskType, pageType,
     * userName. pageType is an Integer, so null may be passed for it.
     */
    public NewTaskItemVO(long _id, String productId, long taskItemId, String taskName, String taskIconUrl, int taskType, Integer pageType, String userName) {
        this._id = _id;
        this.productId = productId;
        this.taskItemId = taskItemId;
        this.taskName = taskName;
        this.taskIconUrl = taskIconUrl;
        this.taskType = taskType;
        this.pageType = pageType;
        this.userName = userName;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getTaskItemId() {
        return taskItemId;
    }

    public void setTaskItemId(long taskItemId) {
        this.taskItemId = taskItemId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskIconUrl() {
        return taskIconUrl;
    }

    public void setTaskIconUrl(String taskIconUrl) {
        this.taskIconUrl = taskIconUrl;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    /**
     * May return null when no page type was set; unboxing the result to int then throws
     * NullPointerException.
     */
    public Integer getPageType() {
        return pageType;
    }

    public void setPageType(Integer pageType) {
        this.pageType = pageType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "NewTaskItemVO{" +
                "_id=" + _id +
                ", productId='" + productId + '\'' +
                ", taskItemId=" + taskItemId +
                ", taskName='" + taskName + '\'' +
                ", taskIconUrl='" + taskIconUrl + '\'' +
                ", taskType=" + taskType +
                ", pageType=" + pageType +
                ", userName='" + userName + '\'' +
                '}';
    }
}
