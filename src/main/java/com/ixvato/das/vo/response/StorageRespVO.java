/*
 * Carries a storage-location list response: a StateVO status and a list of StorageVO entries,
 * exposed through plain getters and setters.
 */
package com.ixvato.das.vo.response;

import com.ixvato.das.vo.base.StateVO;
import com.ixvato.das.vo.base.StorageVO;

import java.util.List;

/**
 * Description: 获取库位列表响应值对象
 */
public class StorageRespVO {

    private StateVO stateVO;
    /**
     * Null until set; the setter keeps the given list itself, so later changes to it show through
     * the getter.
     */
    private List<StorageVO> storageVOs;

    public StateVO getStateVO() {
        return stateVO;
    }

    public void setStateVO(StateVO stateVO) {
        this.stateVO = stateVO;
    }

    public List<StorageVO> getStorageVOs() {
        return storageVOs;
    }

    public void setStorageVOs(List<StorageVO> storageVOs) {
        this.storageVOs = storageVOs;
    }

    @Override
    public String toString() {
        return "StorageRespVO [stateVO=" + stateVO + ", storageVOs=" + storageVOs + "]";
    }
}
