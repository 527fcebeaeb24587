/*
 * Carries the response for a scan-record count: a StateVO status together with the count itself.
 */
package com.ixvato.das.vo.response;

import com.ixvato.das.vo.base.StateVO;

/**
 * Description: 获取二维码扫码记录数量响应值对象
 */
public class CodeScanNumRespVO {

    private StateVO stateVO;

    /**
     * Kept as a String, so callers must parse it before any arithmetic and must handle null or
     * non-numeric text.
     */
    private String codedNum; // 扫码记录数量


    public StateVO getStateVO() {
        return stateVO;
    }

    public void setStateVO(StateVO stateVO) {
        this.stateVO = stateVO;
    }

    public String getCodedNum() {
        return codedNum;
    }

    public void setCodedNum(String codedNum) {
        this.codedNum = codedNum;
    }

    @Override
    public String toString() {
        return "CodeScanNumRespVO [stateVO=" + stateVO + ", codedNum=" + codedNum + "]";
    }
}
