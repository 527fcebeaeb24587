/*
 * Holds one locally recorded task as a flat set of mutable fields: a numeric _id plus strings for
 * the user, task name, creation date, item content type, two content values, three photo
 * references, the JSON payload to upload, an upload flag and four photo directories. Values arrive
 * either all at once through the full constructor or one by one through setters after the
 * no-argument constructor, and are read back through matching getters. Nothing is checked, copied
 * or defaulted, so unset strings stay null and _id stays 0. The class is Serializable, and
 * toString prints every field.
 */
package com.ixvato.das.vo.myvo;

import java.io.Serializable;

/**
 * Description: 本地任务记录的值对象
 */
public class TaskRecordVO implements Serializable{
    /**
     * An int rather than a nullable type, so a record built with the no-argument constructor
     * reports 0 until set_id is called, and callers cannot tell an unset id from a real 0.
     */
    private int    _id;
    private String userName;
    private String operatePic;
    private String productPic;
    private String taskName;
    /**
     * Kept as a String; no date format is parsed or enforced anywhere in this class.
     */
    private String createDate;
    private String itemContentType;
    private String content_a;
    private String content_b;
    private String photo_a;
    private String photo_b;
    private String photo_c;
    /**
     * Stored as raw text and never parsed or validated here, so a malformed payload is only
     * noticed by whoever reads it back.
     */
    private String uploadDataJSON;        //需要上传的数据json字符串
    /**
     * A String rather than a boolean, so the stored marker is compared as text by callers, and
     * null means it was never set.
     */
    private String isUpLoadSuccess;       //是否上传服务器
    private String currentPhotoDic;       //当前扫码类型图片存储目录
    private String currentTaskPhotoDic_a; //当前废柴现场图片存储目录
    private String currentTaskPhotoDic_b; //当前处理后现场图片存储目录
    private String currentTaskPhotoDic_c; //扫码图片存储目录

    /**
     * Leaves every String field null and _id at 0; the record must then be filled through the
     * setters.
     */
    public TaskRecordVO(){
    }

    /**
     * Takes all 18 fields in declaration order. Since 17 of them are Strings, two swapped
     * arguments still compile, so check each position against the parameter list when calling.
     */
    public TaskRecordVO(int _id, String userName, String operatePic, String productPic, String taskName, String createDate, String itemContentType, String content_a, String content_b, String photo_a, String photo_b, String photo_c, String uploadDataJSON, String isUpLoadSuccess, String currentPhotoDic, String currentTaskPhotoDic_a, String currentTaskPhotoDic_b, String currentTaskPhotoDic_c) {
        this._id = _id;
        this.userName = userName;
        this.operatePic = operatePic;
        this.productPic = productPic;
        this.taskName = taskName;
        this.createDate = createDate;
        this.itemContentType = itemContentType;
        this.content_a = content_a;
        this.content_b = content_b;
        this.photo_a = photo_a;
        this.photo_b = photo_b;
        this.photo_c = photo_c;
        this.uploadDataJSON = uploadDataJSON;
        this.isUpLoadSuccess = isUpLoadSuccess;
        this.currentPhotoDic = currentPhotoDic;
        this.currentTaskPhotoDic_a = currentTaskPhotoDic_a;
        this.currentTaskPhotoDic_b = currentTaskPhotoDic_b;
        this.currentTaskPhotoDic_c = currentTaskPhotoDic_c;
    }

    /**
     * This getter and every accessor below pass values straight through with no validation or
     * copying, and their names keep the field names' underscores, as in get_id and getContent_a.
     */
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOperatePic() {
        return operatePic;
    }

    public void setOperatePic(String operatePic) {
        this.operatePic = operatePic;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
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

    public String getItemContentType() {
        return itemContentType;
    }

    public void setItemContentType(String itemContentType) {
        this.itemContentType = itemContentType;
    }

    public String getContent_a() {
        return content_a;
    }

    public void setContent_a(String content_a) {
        this.content_a = content_a;
    }

    public String getContent_b() {
        return content_b;
    }

    public void setContent_b(String content_b) {
        this.content_b = content_b;
    }

    public String getPhoto_a() {
        return photo_a;
    }

    public void setPhoto_a(String photo_a) {
        this.photo_a = photo_a;
    }

    public String getPhoto_b() {
        return photo_b;
    }

    public void setPhoto_b(String photo_b) {
        this.photo_b = photo_b;
    }

    public String getPhoto_c() {
        return photo_c;
    }

    public void setPhoto_c(String photo_c) {
        this.photo_c = photo_c;
    }

    public String getUploadDataJSON() {
        return uploadDataJSON;
    }

    public void setUploadDataJSON(String uploadDataJSON) {
        this.uploadDataJSON = uploadDataJSON;
    }

    public String getIsUpLoadSuccess() {
        return isUpLoadSuccess;
    }

    public void setIsUpLoadSuccess(String isUpLoadSuccess) {
        this.isUpLoadSuccess = isUpLoadSuccess;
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
        // Wraps each String field in single quotes, so null prints as 'null' and an empty string
        // as ''. uploadDataJSON is printed in full, so a large payload gives a long line.
        return "TaskRecordVO{" +
                "_id=" + _id +
                ", userName='" + userName + '\'' +
                ", operatePic='" + operatePic + '\'' +
                ", productPic='" + productPic + '\'' +
                ", taskName='" + taskName + '\'' +
                ", createDate='" + createDate + '\'' +
                ", itemContentType='" + itemContentType + '\'' +
                ", content_a='" + content_a + '\'' +
                ", content_b='" + content_b + '\'' +
                ", photo_a='" + photo_a + '\'' +
                ", photo_b='" + photo_b + '\'' +
                ", photo_c='" + photo_c + '\'' +
                ", uploadDataJSON='" + uploadDataJSON + '\'' +
                ", isUpLoadSuccess='" + isUpLoadSuccess + '\'' +
                ", currentPhotoDic='" + currentPhotoDic + '\'' +
                ", currentTaskPhotoDic_a='" + currentTaskPhotoDic_a + '\'' +
                ", currentTaskPhotoDic_b='" + currentTaskPhotoDic_b + '\'' +
                ", currentTaskPhotoDic_c='" + currentTaskPhotoDic_c + '\'' +
                '}';
    }
}
