/*
 * Reply to a QR code lookup, pairing a StateVO with the outcome and a QrcodeEntityVO with the
 * product code number; both are null until set.
 */
package com.ixvato.das.vo.response;

import com.ixvato.das.vo.base.QrcodeEntityVO;
import com.ixvato.das.vo.base.StateVO;

/**
 * Description: 二维码查询产品编号响应值对象
 */
public class CheckCodeCountRespVO {
    private StateVO stateVO;
    private QrcodeEntityVO qrcodeEntityVO;

    public StateVO getStateVO() {
        return stateVO;
    }

    public void setStateVO(StateVO stateVO) {
        this.stateVO = stateVO;
    }

    public QrcodeEntityVO getQrcodeEntityVO() {
        return qrcodeEntityVO;
    }

    public void setQrcodeEntityVO(QrcodeEntityVO qrcodeEntityVO) {
        this.qrcodeEntityVO = qrcodeEntityVO;
    }
}
