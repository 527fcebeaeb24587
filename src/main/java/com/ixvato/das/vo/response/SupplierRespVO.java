/*
 * Carries a supplier list response: a StateVO status and a list of SupplierVO entries, set and
 * read through plain accessors.
 */
package com.ixvato.das.vo.response;

import com.ixvato.das.vo.base.StateVO;
import com.ixvato.das.vo.base.SupplierVO;

import java.util.List;

/**
 * Description: 获取供应商列表响应值对象
 */
public class SupplierRespVO {

    private StateVO stateVO;
    /**
     * Holds SupplierVO entries under the dealerVOList name, and the accessors keep that name, so
     * callers reach the supplier list through getDealerVOList and setDealerVOList.
     */
    private List<SupplierVO> dealerVOList;

    public StateVO getStateVO() {
        return stateVO;
    }

    public void setStateVO(StateVO stateVO) {
        this.stateVO = stateVO;
    }

    public List<SupplierVO> getDealerVOList() {
        return dealerVOList;
    }

    public void setDealerVOList(List<SupplierVO> dealerVOList) {
        this.dealerVOList = dealerVOList;
    }

    @Override
    public String toString() {
        return "SupplierRespVO [stateVO=" + stateVO + ", dealerVOList=" + dealerVOList + "]";
    }
}
