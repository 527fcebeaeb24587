/*
 * Carries a dealer-list response: a StateVO status plus a list of DealerVO entries, exposed
 * through plain getters and setters that neither copy nor check what they hold.
 */
package com.ixvato.das.vo.response;

import com.ixvato.das.vo.base.DealerVO;
import com.ixvato.das.vo.base.StateVO;

import java.util.List;

/**
 * Description: 获取经销商列表响应值对象
 */
public class DealerRespVO {

    private StateVO stateVO;
    /**
     * Null until set; to callers a missing list and an empty one are different states, so both
     * need handling.
     */
    private List<DealerVO> dealerVOList;

    public StateVO getStateVO() {
        return stateVO;
    }

    public void setStateVO(StateVO stateVO) {
        this.stateVO = stateVO;
    }

    public List<DealerVO> getDealerVOList() {
        return dealerVOList;
    }

    public void setDealerVOList(List<DealerVO> dealerVOList) {
        this.dealerVOList = dealerVOList;
    }

    @Override
    public String toString() {
        return "DealerRespVO{" +
                "stateVO=" + stateVO +
                ", dealerVOList=" + dealerVOList +
                '}';
    }
}
