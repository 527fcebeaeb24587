/*
 * Carries a submit response that holds only a StateVO status, and it has no toString of its own.
 */
package com.ixvato.das.vo.response;

import com.ixvato.das.vo.base.StateVO;

/**
 * Description: 请求提交信息响应值对象
 */
public class TraceSubmitRespVO {

    private StateVO stateVO;

    public StateVO getStateVO() {
        return stateVO;
    }

    public void setStateVO(StateVO stateVO) {
        this.stateVO = stateVO;
    }
}
