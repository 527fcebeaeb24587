/*
 * Serializable record of one task run. It holds an icon URL and a task name, plus a count and a
 * time kept as strings. It also holds the upload payload as a JSON string, an upload-success flag,
 * a product picture and four photo-related strings. It is filled by setters or by the
 * thirteen-argument constructor, and toString prints every field.
 */
package com.ixvato.das.vo.myvo;

import java.io.Serializable;

public class NewTaskRecordVO implements Serializable {

    private long _id;
    /**
     * Empty only for instances from the no-argument constructor; the full constructor overwrites
     * it with its argument, which may be null.
     */
    private String taskIconUrl = "";
    private String taskName;
    /**
     * Count and time are plain strings, so this class does no parsing or range check on them.
     */
    private String taskCount;
    private String taskTime;
    private String userName;
    /**
     * Kept as raw JSON text that nothing here parses or checks; toString prints it whole, so a
     * large payload makes a long string.
     */
    private String uploadDataJSON;
    /**
     * Defaults to false. The accessors are isUpLoadSuccess and setUpLoadSuccess, so bean tools
     * that derive names from them see a property called upLoadSuccess.
     */
    private boolean isUpLoadSuccess;
    private String productPic;

    /**
     * currentPhotoDic and the three lettered variants a, b and c are independent strings; nothing
     * here links them or checks them against each other.
     */
    private String currentPhotoDic;
    private String currentTaskPhotoDic_a;
    private String currentTaskPhotoDic_b;
    private String currentTaskPhotoDic_c;

    public NewTaskRecordVO() {
    }

    /**
     * Eleven of the thirteen parameters are Strings, in the same order as the field declarations,
     * so two swapped text arguments compile without error.
     */
    public NewTaskRecordVO(long _id, String taskIconUrl, String taskName, String taskCount, String taskTime, String userName, String uploadDataJSON, boolean isUpLoadSuccess, String productPic, String currentPhotoDic, String currentTaskPhotoDic_a, String currentTaskPhotoDic_b, String currentTaskPhotoDic_c) {
        this._id = _id;
        this.taskIconUrl = taskIconUrl;
        this.taskName = taskName;
        this.taskCount = taskCount;
        this.taskTime = taskTime;
        this.userName = userName;
        this.uploadDataJSON = uploadDataJSON;
        this.isUpLoadSuccess = isUpLoadSuccess;
        this.productPic = productPic;
        this.currentPhotoDic = currentPhotoDic;
        this.currentTaskPhotoDic_a = currentTaskPhotoDic_a;
        this.currentTaskPhotoDic_b = currentTaskPhotoDic_b;
        this.currentTaskPhotoDic_c = currentTaskPhotoDic_c;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getTaskIconUrl() {
        return taskIconUrl;
    }

    public void setTaskIconUrl(String taskIconUrl) {
        this.taskIconUrl = taskIconUrl;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(String taskCount) {
        this.taskCount = taskCount;
    }

    public String getTaskTime() {
        return taskTime;
    }

    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUploadDataJSON() {
        return uploadDataJSON;
    }

    public void setUploadDataJSON(String uploadDataJSON) {
        this.uploadDataJSON = uploadDataJSON;
    }

    public boolean isUpLoadSuccess() {
        return isUpLoadSuccess;
    }

    /**
     * Assigns without this., which works because the parameter name upLoadSuccess differs from the
     * field name isUpLoadSuccess.
     */
    public void setUpLoadSuccess(boolean upLoadSuccess) {
        isUpLoadSuccess = upLoadSuccess;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getCurrentPhotoDic() {
        return currentPhotoDic;
    }

    public void setCurrentPhotoDic(String currentPhotoDic) {
        this.currentPhotoDic = currentPhotoDic;
    }

    public String getCurrentTaskPhotoDic_a() {
        return currentTaskPhotoDic_a;
    }

    public void setCurrentTaskPhotoDic_a(String currentTaskPhotoDic_a) {
        this.currentTaskPhotoDic_a = currentTaskPhotoDic_a;
    }

    public String getCurrentTaskPhotoDic_b() {
        return currentTaskPhotoDic_b;
    }

    public void setCurrentTaskPhotoDic_b(String currentTaskPhotoDic_b) {
        this.currentTaskPhotoDic_b = currentTaskPhotoDic_b;
    }

    public String getCurrentTaskPhotoDic_c() {
        return currentTaskPhotoDic_c;
    }

    public void setCurrentTaskPhotoDic_c(String currentTaskPhotoDic_c) {
        this.currentTaskPhotoDic_c = currentTaskPhotoDic_c;
    }

    @Override
    public String toString() {
        return "NewTaskRecordVO{" +
                "_id=" + _id +
                ", taskIconUrl='" + taskIconUrl + '\'' +
                ", taskName='" + taskName + '\'' +
                ", taskCount='" + taskCount + '\'' +
                ", taskTime='" + taskTime + '\'' +
                ", userName='" + userName + '\'' +
                ", uploadDataJSON='" + uploadDataJSON + '\'' +
                ", isUpLoadSuccess=" + isUpLoadSuccess +
                ", productPic='" + productPic + '\'' +
                ", currentPhotoDic='" + currentPhotoDic + '\'' +
                ", currentTaskPhotoDic_a='" + currentTaskPhotoDic_a + '\'' +
                ", currentTaskPhotoDic_b='" + currentTaskPhotoDic_b + '\'' +
                ", currentTaskPhotoDic_c='" + currentTaskPhotoDic_c + '\'' +
                '}';
    }
}
