/*
 * Carries a product task-item response: a StateVO status and a list of UserTaskItemVO entries,
 * with accessors that pass references straight through.
 */
package com.ixvato.das.vo.response;

import com.ixvato.das.vo.base.StateVO;
import com.ixvato.das.vo.base.UserTaskItemVO;

import java.util.List;

/**
 * Description: 产品任务子项响应值对象
 */
public class ProductTaskItemRespVO {

    private StateVO stateVO;
    /**
     * Declared with package-private access rather than private, so classes in the same package can
     * read or replace the list directly without going through the setter.
     */
    List<UserTaskItemVO> taskItemVOs;

    public List<UserTaskItemVO> getTaskItemVOs() {
        return taskItemVOs;
    }

    public void setTaskItemVOs(List<UserTaskItemVO> taskItemVOs) {
        this.taskItemVOs = taskItemVOs;
    }

    public StateVO getStateVO() {
        return stateVO;
    }

    public void setStateVO(StateVO stateVO) {
        this.stateVO = stateVO;
    }

    @Override
    public String toString() {
        return "ProductTaskItemRespVO [stateVO=" + stateVO + ", taskItemVOs=" + taskItemVOs + "]";
    }
}
