/*
 * Carries a task-completion response: a StateVO status and a list of TaskCompletedVO entries, one
 * per reported task.
 */
package com.ixvato.das.vo.response;

import com.ixvato.das.vo.base.StateVO;
import com.ixvato.das.vo.base.TaskCompletedVO;

import java.util.List;

/**
 * Description: 任务完成情况响应值对象
 */
public class TaskCompleteRespVO {

    private StateVO stateVO;
    /**
     * Null until set; the setter keeps the given list itself rather than a copy, so changes made
     * by the caller show through the getter.
     */
    private List<TaskCompletedVO> completedVOs;

    public StateVO getStateVO() {
        return stateVO;
    }

    public void setStateVO(StateVO stateVO) {
        this.stateVO = stateVO;
    }

    public List<TaskCompletedVO> getCompletedVOs() {
        return completedVOs;
    }

    public void setCompletedVOs(List<TaskCompletedVO> completedVOs) {
        this.completedVOs = completedVOs;
    }

    @Override
    public String toString() {
        return "TaskCompleteRespVO [stateVO=" + stateVO + ", completedVOs=" + completedVOs + "]";
    }
}
