/*
 * Groups one request. It holds a list of TaskItemContentValueVO entries, a QrcodeVO with code
 * values and a BaseDataVO, plus the user id, user name, product id and current process number as
 * strings. Setters store the given objects directly, so later changes to a passed list show
 * through this object. toString nests each part's own toString.
 */
package com.ixvato.das.vo.myvo;

import com.ixvato.das.vo.base.BaseDataVO;
import com.ixvato.das.vo.base.QrcodeVO;
import com.ixvato.das.vo.base.TaskItemContentValueVO;

import java.util.List;

public class NewTraceInfoBathReqVO {

    private List<TaskItemContentValueVO> taskItemContentValueVOList;
    private QrcodeVO qrcodeVO;
    private String userName;
    private String userId;
    private String productId;
    private String currentProNo;
    private BaseDataVO baseDataVO;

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
        // The printed label is TraceInfoBathReqVO rather than this class's own name. Fields print
        // in a different order from their declarations, with the user and product fields first.
        return "TraceInfoBathReqVO [userId=" + userId + ", userName=" + userName + ", productId=" + productId
                + ", currentProNo=" + currentProNo + ", baseDataVO=" + baseDataVO + ", taskItemContentValueVOList="
                + taskItemContentValueVOList + ", qrcodeVO=" + qrcodeVO + "]";
    }
}
