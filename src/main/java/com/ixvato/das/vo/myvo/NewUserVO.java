/*
 * Flat user record with a long _id, a boxed userId, user and real names, a current process number,
 * and picture and background URLs. It also holds an electronic-tag update date and count as
 * strings, and a password. It is built empty, with both URLs defaulting to empty strings, or by
 * the ten-argument constructor. Unlike the task VOs in this package, it does not implement
 * Serializable.
 */
package com.ixvato.das.vo.myvo;

public class NewUserVO {
    /**
     * Separate from userId: _id is a primitive long starting at zero, while userId is a Long that
     * stays null until set.
     */
    private long _id;
    /**
     * 用户ID.
     */
    private Long userId;

    /**
     * 用户名.
     */
    private String userName;
    /**
     * 真实姓名.
     */
    private String realName;

    /**
     * 当前流程号.
     */
    private String currentProNo;

    /**
     * 头像地址
     */
    private String picUrl ="";

    /**
     * 头部背景显示地址
     */
    private String bgUrl ="";

    /**
     * 电子标签更新时间
     */

    private String codeInDate;
    /**
     * 电子标签更新数量
     */
    private String codeCount;

    /**
     * 用户密码
     */
    private String password;

    public NewUserVO() {
    }

    /**
     * Argument order differs from field order: bgUrl comes last, after password, rather than next
     * to picUrl. Both URL defaults are replaced by whatever is passed, null included.
     */
    public NewUserVO(long _id, Long userId, String userName, String realName, String currentProNo, String picUrl, String codeInDate, String codeCount, String password, String bgUrl) {
        this._id = _id;
        this.userId = userId;
        this.userName = userName;
        this.realName = realName;
        this.currentProNo = currentProNo;
        this.picUrl = picUrl;
        this.codeInDate = codeInDate;
        this.codeCount = codeCount;
        this.password = password;
        this.bgUrl = bgUrl;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * Accepts null; a caller that unboxes getUserId into a long gets a NullPointerException when
     * the id was never set.
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCurrentProNo() {
        return currentProNo;
    }

    public void setCurrentProNo(String currentProNo) {
        this.currentProNo = currentProNo;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * codeInDate and codeCount are strings, so no date or number parsing happens here.
     */
    public String getCodeInDate() {
        return codeInDate;
    }

    public void setCodeInDate(String codeInDate) {
        this.codeInDate = codeInDate;
    }

    public String getCodeCount() {
        return codeCount;
    }

    public void setCodeCount(String codeCount) {
        this.codeCount = codeCount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    @Override
    public String toString() {
        return "NewUserVO{" +
                "_id=" + _id +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", realName='" + realName + '\'' +
                ", currentProNo='" + currentProNo + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", codeInDate='" + codeInDate + '\'' +
                ", codeCount='" + codeCount + '\'' +
                ", password='" + password + '\'' +
                ", bgUrl='" + bgUrl + '\'' +
                '}';
    }
}
