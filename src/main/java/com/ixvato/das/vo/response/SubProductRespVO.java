/*
 * Carries a sub-product list response: a StateVO status and a list of SubProductVO entries, held
 * and returned as given.
 */
package com.ixvato.das.vo.response;

import com.ixvato.das.vo.base.StateVO;
import com.ixvato.das.vo.base.SubProductVO;

import java.util.List;

public class SubProductRespVO {

    private StateVO stateVO;
    private List<SubProductVO> subProductVOs;

    public StateVO getStateVO() {
        return stateVO;
    }

    public void setStateVO(StateVO stateVO) {
        this.stateVO = stateVO;
    }

    public List<SubProductVO> getSubProductVOs() {
        return subProductVOs;
    }

    public void setSubProductVOs(List<SubProductVO> subProductVOs) {
        this.subProductVOs = subProductVOs;
    }

    @Override
    public String toString() {
        // Prints both fields, with each SubProductVO rendered by its own toString, so long lists
        // give long output.
        return "SubProductRespVO [stateVO=" + stateVO + ", subProductVOs=" + subProductVOs + "]";
    }
}
