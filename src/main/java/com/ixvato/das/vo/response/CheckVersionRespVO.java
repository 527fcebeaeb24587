/*
 * Carries a version-check response: a StateVO with the call status and an UpdateVO with the update
 * details, both set and read through plain accessors.
 */
package com.ixvato.das.vo.response;

import com.ixvato.das.vo.base.StateVO;
import com.ixvato.das.vo.base.UpdateVO;

/**
 * Description: 版本更新响应值对象
 */
public class CheckVersionRespVO {

    private StateVO  stateVO;
    private UpdateVO updateVO;

    private boolean refreshCache = false;

    public StateVO getStateVO() {
        return stateVO;
    }

    public void setStateVO(StateVO stateVO) {
        this.stateVO = stateVO;
    }

    public UpdateVO getUpdateVO() {
        return updateVO;
    }

    public void setUpdateVO(UpdateVO updateVO) {
        this.updateVO = updateVO;
    }


    @Override
    public String toString() {
        // Prints only stateVO and updateVO; refreshCache does not appear in the output.
        return "CheckVersionRespVO{" +
                "stateVO=" + stateVO +
                ", updateVO=" + updateVO +
                '}';
    }
}
