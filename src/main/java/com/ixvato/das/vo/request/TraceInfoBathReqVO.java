/*
 * Bundles one batch submission request: base data, the current product number and product id, the
 * operator's name and id, a QR code object and a list of per-item content values. Callers fill it
 * through setters and read it through getters. No field is checked, defaulted or copied, so the
 * list given to setTaskItemContentValueVOList is the same list that its getter later returns, and
 * changes made through either reference are visible through the other.
 */
package com.ixvato.das.vo.request;

import com.ixvato.das.vo.base.BaseDataVO;
import com.ixvato.das.vo.base.QrcodeVO;
import com.ixvato.das.vo.base.TaskItemContentValueVO;

import java.util.List;

/**
 * Description: 请求批量提交信息的值对象
 */
public class TraceInfoBathReqVO {

    private BaseDataVO                  baseDataVO;               // 基础数据
    private String                      currentProNo;             // 当前关联产品编号
    private String                      userName;                 // 当前操作者姓名
    /**
     * Null, not empty, until the setter is called, so readers must check for null before iterating
     * over the item values.
     */
    private List<TaskItemContentValueVO> taskItemContentValueVOList; // 子项详情列表
    private QrcodeVO                    qrcodeVO;
    private String                     userId;
    private String                     productId;

    public BaseDataVO getBaseDataVO() {
        return baseDataVO;
    }
    public void setBaseDataVO(BaseDataVO baseDataVO) {
        this.baseDataVO = baseDataVO;
    }
    public String getCurrentProNo() {
        return currentProNo;
    }
    public void setCurrentProNo(String currentProNo) {
        this.currentProNo = currentProNo;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public List<TaskItemContentValueVO> getTaskItemContentValueVOList() {
        return taskItemContentValueVOList;
    }
    public void setTaskItemContentValueVOList(List<TaskItemContentValueVO> taskItemContentValueVOList) {
        this.taskItemContentValueVOList = taskItemContentValueVOList;
    }
    public QrcodeVO getQrcodeVO() {
        return qrcodeVO;
    }
    public void setQrcodeVO(QrcodeVO qrcodeVO) {
        this.qrcodeVO = qrcodeVO;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        // The output order differs from the declaration order: user id, user name, product id and
        // product number come first, then the nested base data, item list and QR code, each
        // printed through its own toString.
        return "TraceInfoBathReqVO [userId=" + userId + ", userName=" + userName
                + ", productId=" + productId + ", currentProNo=" + currentProNo + ", baseDataVO=" + baseDataVO
                + ", taskItemContentValueVOList=" + taskItemContentValueVOList + ", qrcodeVO=" + qrcodeVO + "]";
    }
}
